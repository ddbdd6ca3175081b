/*
 * Holds computed card pixel widths and whether the row scrolls horizontally.
 */
package app.addon

internal data class Layout(
    val cardWidthsPx: List<Int>,
    val canScrollHorizontally: Boolean,
)
