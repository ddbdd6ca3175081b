/*
 * Reports the result of a LoRA selection: a chosen media item, a deselection keyed by an index
 * pair, or an error message.
 */
package com.renvozo.picchi.business.album.usecase

import albummodel.MediaItem

/**
 * LoRA 选择事件
 */
sealed class LoraSelectionEvent {
   data class Success(val item: MediaItem) : LoraSelectionEvent()
   data class Deselected(val loraIndex: Pair<Int, Int>) : LoraSelectionEvent()
   data class Error(val message: String) : LoraSelectionEvent()
}
