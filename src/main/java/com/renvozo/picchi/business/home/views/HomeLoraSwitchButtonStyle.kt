/*
 * Lists the two styles, Bright and Soft, that a switch button can use.
 */
package com.renvozo.picchi.business.home.views

internal enum class HomeLoraSwitchButtonStyle {
    Bright,
    Soft
}
