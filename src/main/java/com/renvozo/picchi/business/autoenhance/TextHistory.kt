package com.renvozo.picchi.business.autoenhance

import kotlin.collections.ArrayDeque

class TextHistory(initialTexts: List<String>) {
    /**
     * Copied so that later changes to initialTexts do not show up in currentStage.
     */
    var currentStage: List<String> = initialTexts.toList()
    val pendingStages = ArrayDeque<List<String>>()
    var index = 0
    var stageFinished = true
}
