/*
 * Fetches one category's marketing module through VipManager.fetchMarketingModule, keyed by its
 * entrance_biz_code. A null result passes straight through.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.GetMarketingModule

/** 拉取单个分类的营销模块。 */
suspend fun fetchCategoryMarketingModule(category: EntranceCategoryConfigListByGroupData.CategoryConfigList): GetMarketingModule? {
    return VipManager.fetchMarketingModule(category.entrance_biz_code)
}
