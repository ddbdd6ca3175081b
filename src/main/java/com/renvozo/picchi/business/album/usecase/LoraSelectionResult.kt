/*
 * Outcome of a LoRA photo selection: a selected item, a deselection carrying an index pair, or an
 * error message.
 */
package com.renvozo.picchi.business.album.usecase

import app.album.mode.LoraPhotoItem

/**
 * LoRA图片选择结果
 */
sealed class LoraSelectionResult {
    data class Success(val item: LoraPhotoItem) : LoraSelectionResult()
    data class Deselected(val loraIndex: Pair<Int, Int>) : LoraSelectionResult()
    data class Error(val message: String) : LoraSelectionResult()
}
