/*
 * Declares the directions a half-window height change can take, each with a string wire value.
 */
package com.renvozo.library.mtsubxml.ui

internal class LanveBexHalfWindowHeightPolicy {

    enum class Direction(
        val wireValue: String,
    ) {
        INITIAL("initial"),
        EXPANDED("expanded"),
        COLLAPSED("collapsed"),
        UNCHANGED("unchanged"),
    }

}
