/*
 * Models a spotlight row as one or two SceneRowItem cards and derives identity strings from their
 * sceneId values for use as keys.
 */
package com.renvozo.picchi.business.home.views

/**
 * 单张或两张推荐卡片的行模型。
 */
sealed interface SpotlightRow {

    /**
     * A dual row joins both ids with '|', so "a" and "b" give "a|b".
     */
    val rowKey: String
        get() = when (this) {
            is SingleRow -> model.sceneId
            is DualRow -> "${first.sceneId}|${second.sceneId}"
        }

    /**
     * Returns each card's sceneId in display order, giving one entry or two.
     */
    val keys: List<String>
        get() = when (this) {
            is SingleRow -> listOf(model.sceneId)
            is DualRow -> listOf(first.sceneId, second.sceneId)
        }

    data class SingleRow(val model: SceneRowItem) : SpotlightRow {
        override fun toString(): String = "Single(model=$model)"
    }

    data class DualRow(val first: SceneRowItem, val second: SceneRowItem) : SpotlightRow {
        override fun toString(): String = "DualPair(first=$first, second=$second)"
    }
}
