/*
 * Opens the non-member page with the product and banner lists of the chosen tab, then runs the
 * red-envelope promotion pricing over each tab's product list, using the business code of the
 * matching category config entry. The tab and banner lists are shared companion state.
 * categoryConfigList.data must be non-null and hold at least two entries.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import androidx.fragment.app.FragmentActivity
import app.pricing.ProductPriceFormatter

/**
 * 应用商品价格格式化并展示对应页签内容。
 */
internal fun LanveBexNonmemberActivity.Companion.applyProductPriceFormatting(
    activeTabIndex: Int,
    talneNixWindowConfig: TalneNixWindowConfigForServe,
    fragmentActivity: FragmentActivity
) {
    SSLog.d("Dispatchers.Main", "fragment.show(")
    val dataList = categoryConfigList.data

    // 显示对应页签的内容
    when (activeTabIndex) {
        // Index 2 pairs cachedPopupData with the second banners and index 3 uses the third set;
        // every other value, 0 and 1 included, falls to the first tab's data.
        2 -> {
            openNonmemberPage(cachedPopupData, bannerListSecond, talneNixWindowConfig, fragmentActivity)
        }
        3 -> {
            openNonmemberPage(productListsThird, bannerListThird, talneNixWindowConfig, fragmentActivity)
        }
        else -> {
            openNonmemberPage(firstProductsData, bannerListFirst, talneNixWindowConfig, fragmentActivity)
        }
    }

    // TAB1: 第一个tab的卡片
    firstProductsData = firstProductsData.also {
        // also returns the list it was given, so the assignment keeps the same reference; a null
        // dataList or a missing entry at index 0 throws here.
        ProductPriceFormatter.applyRedEnvelopePromotion(it, dataList!![0].entrance_biz_code)
    }
    // TAB2: 第二个tab的卡片
    cachedPopupData = cachedPopupData.also {
        ProductPriceFormatter.applyRedEnvelopePromotion(it, dataList!![1].entrance_biz_code)
    }
    // TAB3: 第三个tab的卡片（如果存在）
    if (dataList!!.size > 2) {
        productListsThird = productListsThird.also {
            ProductPriceFormatter.applyRedEnvelopePromotion(it, dataList[2].entrance_biz_code)
        }
    }
    SSLog.d("Dispatchers.Main", "fragment.show(")
}
