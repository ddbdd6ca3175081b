/*
 * Bridges the callback-based TalneNix category-group request into a suspended coroutine, resuming
 * its continuation exactly once per callback with either the category list or a failed Result.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class CategoryConfigCallback(
    private val continuation: CancellableContinuation<Result<List<EntranceCategoryConfigListByGroupData.CategoryConfigList>>>
) : TalneNix.RequestCallback<EntranceCategoryConfigListByGroupData> {
    override fun onCallback(requestBody: EntranceCategoryConfigListByGroupData) {
        // A null data field resumes with an empty list, so callers see success with no categories
        // rather than a failure.
        continuation.resume(Result.success(requestBody.data ?: emptyList()))
    }

    override fun onFailure(error: ErrorData) {
        SafeLogger.w("VipManager", "获取 LoRA 订阅分类组失败: ${error.message}")
        continuation.resume(Result.failure(IllegalStateException(error.message)))
    }
}
