/*
 * Selects whether the restore brush erases or recovers; there are exactly two modes.
 */
package com.renvozo.picchi.business.aldedex.model

enum class RestoreBrushBrushMode {
    Erase, Recover
}
