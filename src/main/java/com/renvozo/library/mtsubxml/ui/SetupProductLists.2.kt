/*
 * Opens the product list activity for the preselected tab. Then, for each category tab, it applies
 * the red-envelope promotion to that tab's stored product lists using the category's biz code and
 * rebuilds the tab's flat product list. All state is read from and written back to
 * LanveBexMixedMemberActivity fields.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListData.ListData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import app.pricing.ProductPriceFormatter
import kotlin.jvm.internal.Ref

internal fun setupProductLists(defaultSelectIndex: Ref.IntRef, config: TalneNixWindowConfigForServe, activity: FragmentActivity) {
    SSLog.d("Dispatchers.Main", "fragment.show(")
    // Categories come from entranceCategoryConfig, and the code below needs at least two of them:
    // index 0 goes with the first lists and index 1 with the second. The !! throws if data is
    // null.
    val dataList = LanveBexMixedMemberActivity.entranceCategoryConfig.data
    // Tab index is 1-based: first, second and third product lists
    when (defaultSelectIndex.element) {
        1 -> LanveBexMixedMemberActivity.openProductListActivity(
            LanveBexMixedMemberActivity.firstProductLists,
            LanveBexMixedMemberActivity.firstItems,
            config,
            activity
        )
        2 -> LanveBexMixedMemberActivity.openProductListActivity(
            LanveBexMixedMemberActivity.secondProductLists,
            LanveBexMixedMemberActivity.meidouItems,
            config,
            activity
        )
        3 -> LanveBexMixedMemberActivity.openProductListActivity(
            LanveBexMixedMemberActivity.altProductLists,
            LanveBexMixedMemberActivity.meiyeItems,
            config,
            activity
        )
    }
    val firstProductLists = LanveBexMixedMemberActivity.firstProductLists
    ProductPriceFormatter.applyRedEnvelopePromotion(
        firstProductLists,
        dataList!![0].entrance_biz_code
    )
    LanveBexMixedMemberActivity.firstProductLists = firstProductLists
    // The flat list holds only the products of the first group in product_list; with no groups it
    // is an empty list, not null.
    LanveBexMixedMemberActivity.firstProductList = ProductListData(
        firstProductLists.product_list.firstOrNull()?.products ?: ArrayList<ListData>()
    )
    val secondProductLists = LanveBexMixedMemberActivity.secondProductLists
    ProductPriceFormatter.applyRedEnvelopePromotion(
        secondProductLists,
        dataList[1].entrance_biz_code
    )
    LanveBexMixedMemberActivity.secondProductLists = secondProductLists
    LanveBexMixedMemberActivity.secondProductList = ProductListData(
        secondProductLists.product_list.firstOrNull()?.products ?: ArrayList<ListData>()
    )
    // A third category is optional: with only two entries, the alternate lists and
    // thirdProductList keep their earlier values.
    if (dataList.size >= 3) {
        val altProductLists = LanveBexMixedMemberActivity.altProductLists
        ProductPriceFormatter.applyRedEnvelopePromotion(
            altProductLists,
            dataList[2].entrance_biz_code
        )
        LanveBexMixedMemberActivity.altProductLists = altProductLists
        LanveBexMixedMemberActivity.thirdProductList = ProductListData(
            altProductLists.product_list.firstOrNull()?.products ?: ArrayList<ListData>()
        )
    }
    SSLog.d("Dispatchers.Main", "fragment.show(")
}
