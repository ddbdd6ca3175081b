/*
 * After a delay, reloads media when permission is granted. Only in live-photo mode does it then
 * build the group list and choose the selected slot. A parsed index from the mode is kept when it
 * names an empty slot; otherwise the first empty slot is used, falling back to (0, 0). Both
 * results are written to the UI state together.
 */
package com.renvozo.picchi.business.album.viewmodel

import albummodel.BottomSelectionMode
import albummodel.MediaItem
import kotlinx.coroutines.flow.update
import timing.delay2

private suspend fun syncLoraSelection(model: AlbumViewModel, hasPermission: Boolean) {
    delay2()
    if (hasPermission) {
        model.loadMedia()
    }

    val mode = model.config.mode
    if (mode is BottomSelectionMode.LivePhoto) {
        val keys = mode.groups
        // Pads or trims the groups to groupCount: with a count of 3 and one stored pair, slots 1
        // and 2 become (null, null).
        val links = List(mode.groupCount) { i -> keys.getOrElse(i) { Pair<MediaItem?, MediaItem?>(null, null) } }

        // 索引格式为 "组索引,位置"，位置 0 表示组内第一张，1 表示第二张
        val indexString = mode.indexString
        // A null string, a wrong part count or non-integer text gives null, for example "1" or
        // "a,1".
        val selectedPhotoIndexAndNullableInt2 = if (indexString != null) {
            val parts = indexString.split(",")
            if (parts.size == 2) {
                try {
                    Pair(parts[0].toInt(), parts[1].toInt())
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
        // The index is valid only when the group index is below the list size and the named slot
        // is empty. Any position other than 0 checks the second slot.
        val validInput = selectedPhotoIndexAndNullableInt2 != null &&
                selectedPhotoIndexAndNullableInt2.first < links.size &&
                if (selectedPhotoIndexAndNullableInt2.second == 0) {
                    links[selectedPhotoIndexAndNullableInt2.first].first == null
                } else {
                    links[selectedPhotoIndexAndNullableInt2.first].second == null
                }
        val firstEmptyIndexAndNullableInt = if (!validInput) {
            // 查找第一个为空的位置
            run {
                var result: Pair<Int, Int>? = null
                for (index in links.indices) {
                    val (first, second) = links[index]
                    when {
                        first == null -> {
                            result = Pair(index, 0)
                            break
                        }
                        second == null -> {
                            result = Pair(index, 1)
                            break
                        }
                    }
                }
                result
            }
        } else null
        // Example: groups [(A,B),(C,null)] with no index give (1,1); when every slot is filled the
        // result is (0,0).
        val currentSelectedPhotoIndex: Pair<Int, Int> = if (validInput && selectedPhotoIndexAndNullableInt2 != null) {
            selectedPhotoIndexAndNullableInt2
        } else if (firstEmptyIndexAndNullableInt != null) {
            firstEmptyIndexAndNullableInt
        } else Pair(0, 0)
        model.uiState.update { currentState ->
            currentState.copy(
                loraGroups = links,
                selectedPhotoIndex = currentSelectedPhotoIndex
            )
        }
    }
}
