/*
 * Opens the product list screen for the chosen entrance, then applies the red envelope promotion
 * to each entrance and caches each entrance's first product group. Lists, selections and biz codes
 * all come from companion state.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import app.pricing.ProductPriceFormatter

// 打开默认入口的商品列表，并为各入口的商品列表应用促销
internal fun LanveBexMixedMemberActivity.Companion.setupProductLists(defaultSelectIndex:Int, configForServe: TalneNixWindowConfigForServe, activity: FragmentActivity) {
    // Reads the companion's stored config rather than configForServe, so the !! and dataList[1]
    // below require non-null data with at least two entries.
    val dataList = entranceCategoryConfig.data
    
    // 根据默认选择的入口打开对应的商品列表页面
    when (defaultSelectIndex) {
        1 -> {
            openProductListActivity(
                productLists = firstProductLists,
                selectedItems = firstItems,
                configForServe = configForServe,
                activity=activity
            )
        }
        2 -> {
            openProductListActivity(
                productLists = secondProductLists,
                selectedItems = meidouItems,
                configForServe = configForServe,
                activity=activity
            )
        }
        3 -> {
            openProductListActivity(
                productLists = altProductLists,
                selectedItems = meiyeItems,
                configForServe = configForServe,
                activity=activity
            )
        }
    }
    ProductPriceFormatter.applyRedEnvelopePromotion(firstProductLists, dataList!![0].entrance_biz_code)
    // Only the first group of product_list is kept, and an empty product_list gives an empty
    // ProductListData.
    firstProductList = ProductListData(firstProductLists.product_list.firstOrNull()?.products ?: mutableListOf())
    ProductPriceFormatter.applyRedEnvelopePromotion(secondProductLists, dataList[1].entrance_biz_code)
    secondProductList = ProductListData(secondProductLists.product_list.firstOrNull()?.products ?: mutableListOf())
    // A third entrance is optional; with fewer entries, thirdProductList keeps its earlier value.
    if (dataList.size >= 3) {
        ProductPriceFormatter.applyRedEnvelopePromotion(altProductLists, dataList[2].entrance_biz_code)
        thirdProductList = ProductListData(altProductLists.product_list.firstOrNull()?.products ?: mutableListOf())
    }
}
