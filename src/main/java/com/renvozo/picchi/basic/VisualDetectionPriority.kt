/*
 * Ranks detection callers, with rank rising from background output work to interactive prechecks.
 */
package com.renvozo.picchi.basic

enum class VisualDetectionPriority(val rank: Int) {
    OUTPUT_BACKGROUND(0),
    CANVAS_WARMUP(1),
    ALBUM_SELECTION(2),
    INTERACTIVE_PRECHECK(3)
}
