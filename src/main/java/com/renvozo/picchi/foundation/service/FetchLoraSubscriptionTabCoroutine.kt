/*
 * Builds one subscription tab for a category by loading its product list and marketing module at
 * the same time in the caller's scope, then combining them into LoraSubscriptionTabData. A failed
 * product load makes the result a failure. A product list with no paid products gives success with
 * null. Otherwise the category's name, codes and default flag are packed with the products and the
 * first banner video URL.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 按分类异步拉取：商品列表 + 顶部横幅营销
 */
internal class FetchLoraSubscriptionTabCoroutine(
    private val category: EntranceCategoryConfigListByGroupData.CategoryConfigList,
) : suspend (CoroutineScope) -> Result<LoraSubscriptionTabData?> {

    override suspend fun invoke(scope: CoroutineScope): Result<LoraSubscriptionTabData?> {
        val productDeferred = scope.async {
            loadProductList(category)
        }
        val marketingDeferred = scope.async {
            loadMarketingModule(category)
        }

        // Both loads are awaited before folding, so the result waits for marketing even when
        // products failed. Marketing only feeds the banner field.
        val products = productDeferred.await()
        val marketing = marketingDeferred.await()

        return products.fold(
            onSuccess = { data ->
                if (!hasPaidProducts(data.product_list)) {
                    // Success with null marks a category that has nothing paid to offer, kept
                    // apart from a load error.
                    Result.success<LoraSubscriptionTabData?>(null)
                } else {
                    // default_select is true only when the config value is exactly 1; 0 or 2 both
                    // give false.
                    Result.success<LoraSubscriptionTabData?>(
                        LoraSubscriptionTabData(
                            category_name = category.category_name,
                            entrance_biz_code = category.entrance_biz_code,
                            scene_biz_code = category.scene_biz_code,
                            default_select = category.default_select == 1,
                            product_list_data = data,
                            // 取顶部横幅第一个素材的地址，为空白时视为没有
                            top_banner_video = marketing?.marketing_info?.top_banner_position?.material_list
                                ?.firstOrNull()?.file_url?.takeIf { !it.isBlank() }
                        )
                    )
                }
            },
            onFailure = { error ->
                Result.failure<LoraSubscriptionTabData?>(error)
            }
        )
    }
}
