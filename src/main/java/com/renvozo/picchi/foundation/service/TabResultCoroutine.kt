/*
 * Wraps a single category fetch in the suspend (CoroutineScope) shape that async accepts,
 * delegating to VipManager.fetchLoraSubscriptionTab. The given scope is ignored.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import kotlinx.coroutines.CoroutineScope

/**
 * 拉取单个分类的订阅 Tab。
 */
internal class TabResultCoroutine(
    private val category: EntranceCategoryConfigListByGroupData.CategoryConfigList,
) : suspend (CoroutineScope) -> Result<LoraSubscriptionTabData?> {

    override suspend fun invoke(scope: CoroutineScope): Result<LoraSubscriptionTabData?> {
        return VipManager.fetchLoraSubscriptionTab(category)
    }
}
