/*
 * Picks photos for LoRA pairs, where each group holds two slots (first and second) and a slot is
 * addressed as (group index, column 0 or 1). The toggle method deselects a photo that is already
 * placed, or rejects it by size, or runs face detection against the photo in the other slot of the
 * current group. Each detection outcome maps to one localized message, and only a satisfied result
 * produces a LoraPhotoItem. Edits copy the list instead of changing the caller's list, and the
 * shared detector cache is cleared when an edit leaves every slot empty. Companion helpers locate
 * photos, choose the next empty slot, replace slots and prepare the groups for generation.
 */
package com.renvozo.picchi.business.album.usecase

import android.app.Application
import android.net.Uri
import app.album.mode.LoraPhotoItem
import app.album.mode.MediaItem
import com.renvozo.picchi.R
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.lora.usecase.LoraDetector
import com.renvozo.picchi.business.lora.usecase.LoraFaceDetectResult
import com.renvozo.picchi.business.main.lora.LoraCreateImage
import com.renvozo.picchi.business.main.lora.LoraCreateInputData
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.picchi.foundation.util.UriFileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min

/**
 * 相册 LoRA 人脸检测与图片选择用例
 *
 * 纯业务逻辑，不持有 UI 状态，不依赖 Activity。
 */
class AlbumLoraUseCase(
    private val application: Application,
    loraDetector: LoraDetector? = null
) {
    /**
     * Falls back to a new LoraDetector when none is passed in. Every instance method uses this one
     * detector, so its cache lasts across calls until one of the clearing methods empties it.
     */
    private val loraDetector: LoraDetector = loraDetector ?: LoraDetector()

    /**
     * 切换照片的 LoRA 选中状态，并检测是否满足 LoRA 要求
     */
    suspend fun toggleLoraPhotoSelection(
        mediaItem: MediaItem,
        selectedLoraGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>?,
        currentLoraIndex: Pair<Int, Int>?
    ): LoraSelectionResult {
        // A photo already placed in any slot is removed before the size check or detection runs,
        // so tapping a selected photo again always deselects it.
        val existingIndex = findPhotoIndex(mediaItem, selectedLoraGroups)
        //已选中，则取消选中
        if (existingIndex != null) {
            return LoraSelectionResult.DeselectedLora(existingIndex)
        }
        // Uses the shorter side, so an 800x1200 photo is compared as 800 against minImageSize and
        // can be rejected without running detection.
        val imageShortSide = min(mediaItem.width, mediaItem.height)
        if (imageShortSide < loraDetector.getConfig().minImageSize) {
            return LoraSelectionResult.SelectionError(
                application.getString(R.string.com_renvozo_vidpro_common_picks_pictures_tip)
            )
        }
        // Reference image is the other slot of the current group: column 1 reads the first slot
        // and any other column reads the second. It stays null when there is no current index, the
        // row is past the end of the list, or the partner slot is empty.
        var path1: Uri? = null
        if (selectedLoraGroups != null && currentLoraIndex != null) {
            val slotRow = currentLoraIndex.first
            val slotCol = currentLoraIndex.second
            if (slotRow < selectedLoraGroups.size) {
                val group = selectedLoraGroups[slotRow]
                val selectedItem: LoraPhotoItem? = if (slotCol == 1) group.first else group.second
                path1 = selectedItem?.toUri()
            }
        }
        // Every detector result is mapped to exactly one error string, except SATISFIED, which is
        // the only branch that can return success.
        val state = loraDetector.detectFace(mediaItem.uri, path1)
        return when (state) {
            LoraFaceDetectResult.IMAGE_TOO_SMALL -> {
                LoraSelectionResult.SelectionError(
                    application.getString(R.string.com_renvozo_vidpro_common_picks_pictures_tip)
                )
            }

            LoraFaceDetectResult.FACE_TOO_SMALL -> {
                LoraSelectionResult.SelectionError(
                    application.getString(R.string.com_renvozo_vidpro_choose_picture_tips)
                )
            }

            LoraFaceDetectResult.NOT_ANY_FACE -> {
                LoraSelectionResult.SelectionError(
                    application.getString(R.string.com_renvozo_vidpro_common_picks_pictures_tip_1)
                )
            }

            LoraFaceDetectResult.NOT_SINGLE_FACE -> {
                LoraSelectionResult.SelectionError(
                    application.getString(R.string.com_renvozo_vidpro_common_picks_pictures_tip_2)
                )
            }

            LoraFaceDetectResult.FACE_OCCLUSION -> {
                LoraSelectionResult.SelectionError(
                    application.getString(R.string.com_renvozo_vidpro_describe_picture_tips)
                )
            }

            LoraFaceDetectResult.NOT_THE_SAME_FACE -> {
                LoraSelectionResult.SelectionError(
                    application.getString(R.string.com_renvozo_vidpro_character_consistency_detect2)
                )
            }

            LoraFaceDetectResult.NOT_SIMILARITY -> {
                LoraSelectionResult.SelectionError(
                    application.getString(R.string.com_renvozo_vidpro_character_consistency_detect1)
                )
            }

            LoraFaceDetectResult.SAME_IMAGE -> {
                LoraSelectionResult.SelectionError(
                    application.getString(R.string.mttank_abstract_head_same_image)
                )

            }

            LoraFaceDetectResult.NON -> {
                LoraSelectionResult.SelectionError(
                    application.getString(R.string.com_renvozo_vidpro_common_picks_pictures_tip_surpport)
                )
            }

            LoraFaceDetectResult.SATISFIED -> {
                // Even after detection passes, a URI that cannot be turned into a file path is
                // logged and reported with the same unsupported-image text as NON.
                val path = UriFileUtil.uriToFilePath(mediaItem.uri)
                if (path == null) {
                    SafeLogger.instance.error(
                        "LoraUseCase",
                        "toggleLoraPhotoSelection 无法解析 path: id=${mediaItem.id}",
                        null
                    )
                    return LoraSelectionResult.SelectionError(
                        application.getString(R.string.com_renvozo_vidpro_common_picks_pictures_tip_surpport)
                    )
                }
                // The feature vector is kept on the item so that checkGroupsAreSame can compare
                // pairs later without detecting again. A null vector leaves faceFeature null.
                val faceStats = loraDetector.getFeatureVectorForUri(mediaItem.uri)
                LoraSelectionResult.SelectionSuccess(
                    LoraPhotoItem(
                        path = path,
                        mediaId = mediaItem.id,
                        creationTime = mediaItem.dateModified,
                        faceFeature = faceStats?.toList()
                    )
                )
            }
        }
    }

    /**
     * 清除选中列表中指定 slot 的人脸数据
     *
     * @param unsafeIndices 不满足要求的索引
     * @param selectedGroups 原始组列表（不修改）
     * @return 清除后的新列表
     */
    fun clearUnsafeLoraSelections(
        unsafeIndices: List<Pair<Int, Int>>,
        selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>
    ): List<Pair<LoraPhotoItem?, LoraPhotoItem?>> {
        // Returns the caller's own list and skips the cache check, even when every group is
        // already empty.
        if (unsafeIndices.isEmpty()) {
            return selectedGroups
        }
        // 复制列表，不直接修改原列表
        val group = mutableListOf<Pair<LoraPhotoItem?, LoraPhotoItem?>>().apply {
            addAll(selectedGroups)
        }
        // Pairs with a group index outside the list are skipped, and columns other than 0 and 1
        // clear nothing.
        unsafeIndices.forEach { (groupIndex, slotCol) ->
            if (groupIndex in group.indices) {
                val current = group[groupIndex]
                when (slotCol) {
                    0 -> {
                        group[groupIndex] = null to current.second
                    }

                    1 -> {
                        group[groupIndex] = current.first to null
                    }
                }
            }
        }

        // 检查是否清空
        val hasAny = group.any { pair ->
            !(pair.first == null && pair.second == null)
        }

        // 所有组都为空，清除检测缓存
        if (!hasAny) {
            // Runs only when no group keeps any photo, for example when [(A,null)] with unsafe
            // (0,0) becomes [(null,null)].
            loraDetector.clearCache()
        }

        return group
    }

    /**
     * 按索引取消选中 LoRA
     */
    fun deselectLora(
        deselectLoraIndex: Pair<Int, Int>,
        selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>
    ): List<Pair<LoraPhotoItem?, LoraPhotoItem?>> {
        val slotRow = deselectLoraIndex.first
        val slotCol = deselectLoraIndex.second
        // A row past the end returns the input unchanged. Unlike clearUnsafeLoraSelections, any
        // column other than 0 clears the second slot, so (2,5) empties group 2's second photo.
        if (slotRow < selectedGroups.size) {
            // 复制列表，不直接修改原列表
            val newGroup = mutableListOf<Pair<LoraPhotoItem?, LoraPhotoItem?>>().apply {
                addAll(selectedGroups)
            }
            val group = newGroup[slotRow]
            newGroup[slotRow] = when (slotCol) {
                0 -> null to group.second
                else -> group.first to null
            }
            val hasData = newGroup.any { it.first != null || it.second != null }
            if (!hasData) {
                loraDetector.clearCache()
            }
            return newGroup
        }
        return selectedGroups
    }

    /**
     * 错误消息本地化（按错误码序号映射提示文案）
     */
    fun resolveErrorMessage(errorCode: ErrorCode, defaultMessage: String): String {
        // Chooses the message by enum position, not by name, so reordering ErrorCode changes which
        // text appears. Positions 6 and 9 share the insufficient-count message.
        return when (errorCode.ordinal) {
            6, 9 -> {
                application.getString(R.string.album_lora_count_insufficient)
            }

            8 -> {
                application.getString(R.string.album_lora_not_safe_image)
            }

            else -> {
                // An empty default message falls back to the generic load-failure text. Any other
                // message is returned unchanged.
                if (defaultMessage.isEmpty()) {
                    application.getString(R.string.com_renvozo_vidpro_common_load_fails_hint)
                } else {
                    defaultMessage
                }
            }
        }
    }

    /**
     * Returns the indices of groups whose stored face features are rejected as dissimilar, or that
     * end in UNSUPPORTED_SAME_IMAGE, INTERNAL_ERROR or a null state. Missing features, no face,
     * several faces and approved pairs are not reported. The comparison runs on the IO dispatcher
     * with a new FaceSimilarityManager for each call.
     */
    suspend fun checkGroupsAreSame(groups: List<Pair<LoraPhotoItem, LoraPhotoItem>>): List<Int> {
        return withContext(Dispatchers.IO) {
            val faceDetector = FaceSimilarityManager()
            groups.mapNotNull { (a, b) ->
                when (faceDetector.compare(a.faceFeature, b.faceFeature).state) {
                    Similarity1v1State.BOTH_NO_FEATURE -> {
                        return@mapNotNull null
                    }

                    Similarity1v1State.SELF_NO_FEATURE -> {
                        return@mapNotNull null
                    }

                    Similarity1v1State.TARGET_NO_FEATURE -> {
                        return@mapNotNull null
                    }

                    Similarity1v1State.NOT_ANY_FACE -> {
                        return@mapNotNull null
                    }

                    Similarity1v1State.NOT_SINGLE_FACE -> {
                        return@mapNotNull null
                    }

                    Similarity1v1State.SIMILARITY_APPROVED -> {
                        return@mapNotNull null
                    }

                    Similarity1v1State.SIMILARITY_REJECTED -> {
                        // indexOf returns the first equal pair, so when a pair appears twice both
                        // matches report the earlier index.
                        return@mapNotNull groups.indexOf(a to b)
                    }

                    Similarity1v1State.UNSUPPORTED_SAME_IMAGE,
                    Similarity1v1State.INTERNAL_ERROR,
                    null -> {
                        return@mapNotNull groups.indexOf(a to b)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * 用新选择的 LoraPhotoItem 覆盖指定 LoRA index 的槽位
         */
        fun replaceSelectedItem(
            item: LoraPhotoItem,
            currentLoraIndex: Pair<Int, Int>,
            selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>
        ): List<Pair<LoraPhotoItem?, LoraPhotoItem?>> {
            val loraIndex1 = currentLoraIndex.first
            val loraIndex2 = currentLoraIndex.second
            // A row past the end returns the input. Column 0 replaces the first slot and any other
            // column replaces the second.
            if (loraIndex1 >= selectedGroups.size) return selectedGroups
            val mutableList = selectedGroups.toMutableList()
            val group = mutableList[loraIndex1]
            mutableList[loraIndex1] = if (loraIndex2 == 0) {
                item to group.second
            } else {
                group.first to item
            }
            return mutableList
        }

        /**
         * 构建 LoRA 选择参数列表（传给生成页）
         */
        fun buildLoraSelections(
            selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>
        ): ArrayList<LoraCreateInputData> {
            val result = arrayListOf<LoraCreateInputData>()
            selectedGroups.forEach {
                // Groups missing either photo are dropped, so the result can be shorter than
                // selectedGroups and its positions may not line up with group indices.
                val photo1 = it.first ?: return@forEach
                val photo2 = it.second ?: return@forEach
                val desc1 = LoraCreateImage(
                    imagePath = photo1.path,
                )
                val desc2 = LoraCreateImage(
                    imagePath = photo2.path,
                )
                result.add(
                    LoraCreateInputData(
                        image1 = desc1,
                        image2 = desc2,
                    )
                )
            }
            return result
        }

        /**
         * 查找已选中照片的位置索引
         *
         * @param photo 要查找的照片
         * @param selectedLoraGroups 当前选中的 LoRA 组列表
         * @return 找到的位置 (groupIndex, slotCol)，未找到返回 null
         */
        fun findPhotoIndex(
            photo: MediaItem,
            selectedLoraGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>?
        ): Pair<Int, Int>? {
            var groupIndex = 0
            selectedLoraGroups?.forEach { pair ->
                if (pair.first?.mediaId != null && pair.first?.mediaId == photo.id) {
                    return Pair(groupIndex, 0)
                }
                if (pair.second?.mediaId != null && pair.second?.mediaId == photo.id) {
                    return Pair(groupIndex, 1)
                }
                groupIndex++
            }
            return null
        }

        /**
         * 判断已选中的 LoRA 组是否达到最大数量
         */
        fun hasEnoughSelectedGroups(
            maxLoraCount: Int,
            selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>
        ): Boolean {
            // 判断已选中的组数是否达到最大
            val selectedCount = selectedGroups.count { it.first != null && it.second != null }
            // Only groups with both slots filled count, so [(A,B),(C,null)] counts 1 toward
            // maxLoraCount.
            return selectedCount >= maxLoraCount
        }

        /**
         * Searches from the current slot for the next empty one. It first tries the second slot of
         * the current group, then later rows below maxLoraCount, then wraps to earlier rows.
         * Example: current (1,1) with [(A,null),(B,C),(null,null)] and max 3 returns (2,0). With
         * max 2 it wraps and returns (0,1).
         */
        fun nextEmptySlot(
            currentLoraIndex: Pair<Int, Int>,
            selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>,
            maxLoraCount: Int,
        ): Pair<Int, Int> {
            val loraIndex1 = currentLoraIndex.first
            val loraIndex2 = currentLoraIndex.second
            // The current row's second slot is offered only when the cursor is on column 0. From
            // column 1, the row's first slot is never rechecked.
            if (loraIndex2 == 0
                //第一层
                && loraIndex1 < selectedGroups.size) {
                val item = selectedGroups[loraIndex1]
                if (item.second == null) {
                    return loraIndex1 to 1
                }
            }
            //后面的层
            for (i in loraIndex1 + 1 until maxLoraCount) {
                // Rows below maxLoraCount but beyond the list size are skipped, so an unfilled
                // group that is not yet in the list is never returned.
                if (i < selectedGroups.size) {
                    val item = selectedGroups[i]
                    if (item.first == null) {
                        return i to 0
                    }
                    if (item.second == null) {
                        return i to 1
                    }
                }
            }
            // 再从头开始扫描到当前位置之前（循环）
            for (i in 0 until loraIndex1) {
                if (i < selectedGroups.size) {
                    val item = selectedGroups[i]
                    if (item.first == null) {
                        return i to 0
                    }
                    if (item.second == null) {
                        return i to 1
                    }
                }
            }
            // 如果都没有，返回当前位置（表示需要重选）
            return currentLoraIndex
        }

        fun findMisorderedGroupIndices(
            selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>
        ): ArrayList<Int> {
            val misordered = arrayListOf<Int>()
            selectedGroups.forEachIndexed { idx, pair ->
                val item1 = pair.first ?: return@forEachIndexed
                val item2 = pair.second ?: return@forEachIndexed
                // creationTime comes from the media item's dateModified. A group is flagged when
                // its first photo is newer than its second, for example 200 against 100.
                val time1 = item1.creationTime
                val time2 = item2.creationTime
                // 返回的序号从 1 开始
                if (time1 != null && time2 != null && time1 > time2) {
                    // Reports positions starting at 1, so group index 0 appears as 1. Groups with
                    // a missing photo or a null time are never flagged.
                    misordered.add(idx + 1)
                }
            }
            return misordered
        }
    }
}
