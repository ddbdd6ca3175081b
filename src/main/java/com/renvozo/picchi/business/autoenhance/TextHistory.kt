package com.renvozo.picchi.business.autoenhance

import kotlin.collections.ArrayDeque

class TextHistory(initialTexts: ArrayList<String>) {
    /**
     * Copied so that later changes to initialTexts do not show up in texts.
     */
    var texts: List<String> = initialTexts.toList()
    val history = ArrayDeque<List<String>>()
    var index = 0
    var canUndo = true
}
