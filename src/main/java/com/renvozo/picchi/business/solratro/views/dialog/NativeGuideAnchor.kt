/*
 * Lists two anchor choices, ToHoleEnd and ToHoleStart, with no data or behavior.
 */
package com.renvozo.picchi.business.solratro.views.dialog

enum class NativeGuideAnchor {
    ToHoleEnd,
    ToHoleStart,
}
