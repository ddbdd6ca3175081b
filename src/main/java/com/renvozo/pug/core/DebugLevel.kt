package com.renvozo.pug.core

/**
 * Levels of Pug's scale (0 = v, 1 = d, 2 = i, 3 = w, 4 = e). NONE lies above every level, so a
 * threshold set to NONE lets no line through.
 */
object DebugLevel {
    const val NONE = 5
}
