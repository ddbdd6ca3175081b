/*
 * Loads a compare bitmap from the cache and hands it to the compare manager, recycling the bitmap
 * it replaces only once it is safe to do so.
 */
package com.renvozo.picchi.business.aldedex.usecase

import android.graphics.Bitmap
import com.renvozo.core.util.CacheUtil

internal class CompareActionDownBlock(
    private val comparePath: String,
    private val useCase: AldeDexRenderUseCase,
    private val generation: Long,
) {
    suspend operator fun invoke() {
        val newBitmap = CacheUtil.cache2aBitmap(comparePath) ?: return
        // A changed version means a newer request started after this one, so this stale bitmap is
        // discarded.
        if (useCase.compareVersion.get() != generation) {
            newBitmap.recycle()
            return
        }
        val oldBitmap = useCase.compareBitmap
        useCase.compareBitmap = newBitmap
        val compareManager = useCase.manager?.compareManager
        // With no manager, nothing can show the bitmap, so both the new and the old bitmap are
        // recycled.
        if (compareManager == null) {
            // Clears the field only if no other call has replaced it in the meantime.
            if (useCase.compareBitmap === newBitmap) {
                useCase.compareBitmap = null
            }
            newBitmap.recycle()
            oldBitmap.recycleIfNeeded()
            return
        }
        compareManager.setCompareImageASync(newBitmap, false) {
            // 对比图异步设置完成后再回收旧图。
            oldBitmap.recycleIfNeeded()
        }
    }

    private fun Bitmap?.recycleIfNeeded() {
        if (this != null && !isRecycled) {
            recycle()
        }
    }
}
