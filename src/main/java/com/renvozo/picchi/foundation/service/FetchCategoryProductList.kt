/*
 * Fetches one category's product list through VipManager.fetchProductListResult, keyed by its
 * entrance_biz_code. The Result is returned unchanged, so failures reach the caller.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.NewProductListsData

/** 拉取单个分类的商品列表。 */
suspend fun fetchCategoryProductList(category: EntranceCategoryConfigListByGroupData.CategoryConfigList): Result<NewProductListsData> {
    return VipManager.fetchProductListResult(category.entrance_biz_code)
}
