package com.renvozo.picchi.business.album.usecase

import app.album.mode.LoraPhotoItem
import com.renvozo.picchi.business.lora.usecase.LoraDetector

/**
 * AI 查重 UseCase。
 *
 * 对传入的照片组合执行跨组查重，返回存在相似内容的组合序号（从 1 开始）。
 */
class AlbumLoraUseCase(
    private val loraDetector: LoraDetector,
) {
    /**
     * 检查各组合之间是否相似。
     * @param selectedGroups 每个元素为一个组合，两张图都不为空的组合才参与比较
     * @return 若存在相似组合，返回组号（从 1 开始，升序）；无相似组合返回空列表
     */
    suspend fun checkGroupsAreSame(
        selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>
    ): List<Int> {
        // Keep the original list index so reported group numbers match the caller's positions even
        // after incomplete groups are dropped.
        val indexedPairs = selectedGroups.mapIndexedNotNull { index, group ->
            val left = group.first
            val right = group.second
            if (left != null && right != null) {
                index to group
            } else {
                null
            }
        }
        // With fewer than two complete groups there is no pair to compare.
        if (indexedPairs.size < 2) return emptyList()

        val threshold = loraDetector.config.threshold.toFloat()
        val duplicates = mutableSetOf<Int>()

        for (i in indexedPairs.indices) {
            val (groupAIndex, groupA) = indexedPairs[i]
            for (j in i + 1 until indexedPairs.size) {
                val (groupBIndex, groupB) = indexedPairs[j]
                // The non-null assertions hold because only groups with both items survived the
                // filter above.
                val aLeftVec = groupA.first!!.ensureVector()
                val aRightVec = groupA.second!!.ensureVector()
                val bLeftVec = groupB.first!!.ensureVector()
                val bRightVec = groupB.second!!.ensureVector()

                // 任意一对向量相似度达到阈值即视为相似；缺少向量的一对跳过
                val isSame =
                    (aLeftVec != null && bLeftVec != null &&
                        loraDetector.cosineSimilarity(aLeftVec, bLeftVec) >= threshold) ||
                        (aLeftVec != null && bRightVec != null &&
                            loraDetector.cosineSimilarity(aLeftVec, bRightVec) >= threshold) ||
                        (aRightVec != null && bLeftVec != null &&
                            loraDetector.cosineSimilarity(aRightVec, bLeftVec) >= threshold) ||
                        (aRightVec != null && bRightVec != null &&
                            loraDetector.cosineSimilarity(aRightVec, bRightVec) >= threshold)

                if (isSame) {
                    // Both groups of a matching pair are reported; the set drops repeats when a
                    // group matches several others.
                    duplicates.add(groupAIndex + 1)
                    duplicates.add(groupBIndex + 1)
                }
            }
        }

        // Example: matching groups at indices 0 and 2 return [1, 3].
        return duplicates.sorted()
    }

    /**
     * A stored vector is used first; otherwise the detector computes one from the URI, and null
     * means neither produced one.
     */
    private suspend fun LoraPhotoItem.ensureVector(): FloatArray? {
        return featureVector?.toFloatArray()
            ?: loraDetector.getFeatureVectorForUri(toUri())
    }
}
