/*
 * The next step carried by CommercialSelectionResult: allow, require upgrade, or unsupported
 * media.
 */
package com.renvozo.picchi.businessv2.album

enum class CommercialNextStep {
    ALLOW,
    REQUIRE_UPGRADE,
    UNSUPPORTED_MEDIA,
}
