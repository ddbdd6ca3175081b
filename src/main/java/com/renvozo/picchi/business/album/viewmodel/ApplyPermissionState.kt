/*
 * Reacts to a permission result by loading media when granted. For LoRA album mode it then pads
 * the selected groups to maxGroupCount and picks which slot to focus. A parsed "group,slot" index
 * is kept if a retry task id is set or that slot is empty. Otherwise the first empty slot wins,
 * falling back to (0,0). Groups and index are written to uiState in one update.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.mode.AlbumMode
import app.album.mode.LoraPhotoItem
import com.renvozo.lib.videocache3.dispatch.YieldDispatcher
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.helper.LoraDetectorPlatform
import kotlinx.coroutines.flow.update

/**
 * 权限结果变化时，同步更新相册数据和 LoRA 的初始选中位置。
 */
internal suspend fun AlbumViewModel.applyPermissionState(granted: Boolean) {
    YieldDispatcher.delayIfIndexedPerf()
    if (granted) {
        loadMedia()
    }
    // Other modes stop here, so platform config and LoRA state stay untouched.
    val albumMode = params.mode as? AlbumMode.LoraAlbumMode ?: return
    loraUseCase.loraDetector.platformConfig = ConfigConvertHelper.configFor(LoraDetectorPlatform.ANDROID)
    // 按最大分组数补齐，缺失的分组用空槽位填充
    val maxGroupCount = albumMode.maxGroupCount
    val selectedGroups = albumMode.selectedGroups
    val safeGroups = ArrayList<Pair<LoraPhotoItem?, LoraPhotoItem?>>(maxGroupCount)
    for (groupIndex in 0 until maxGroupCount) {
        // Example: maxGroupCount 3 with one selected group gives [g0, (null,null), (null,null)].
        // Selected groups beyond maxGroupCount are dropped.
        safeGroups.add(if (groupIndex < selectedGroups.size) selectedGroups[groupIndex] else Pair(null, null))
    }
    // loraIndex 格式为 "分组下标,槽位下标"，越界或格式错误时视为无效
    val parsed = albumMode.loraIndex?.let { indexString ->
        val parts = indexString.split(",")
        val candidate = if (parts.size == 2) {
            try {
                // A non-numeric part such as "1,x" throws on toInt and becomes null.
                parts[0].toInt() to parts[1].toInt()
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // The slot must be 0 or 1, meaning first or second of the pair. With 3 groups, "3,0" is
        // rejected.
        candidate?.takeIf { (groupIndex, slot) -> groupIndex in 0 until safeGroups.size && slot in 0 until 2 }
    }
    val resolvedIndex = if (parsed != null &&
        (albumMode.retryTaskId != null ||
            run {
                val (groupIndex, slot) = parsed
                groupIndex < safeGroups.size &&
                    (if (slot == 0) safeGroups[groupIndex].first == null else safeGroups[groupIndex].second == null)
            })
    ) {
        parsed
    } else {
        // Example: [(a,b),(c,null)] yields (1,1). All slots filled yields (0,0).
        safeGroups.withIndex().firstNotNullOfOrNull { (groupIndex, pair) ->
            if (pair.first == null) groupIndex to 0
            else if (pair.second == null) groupIndex to 1
            else null
        } ?: (0 to 0)
    }
    uiState.update { it.copy(selectedLoraGroups = safeGroups, currentLoraIndex = resolvedIndex) }
}
