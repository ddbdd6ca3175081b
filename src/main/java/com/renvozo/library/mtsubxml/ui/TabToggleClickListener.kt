/*
 * Toggles a dialog between two product tabs on each click. It flips fragment.currentTabType
 * between 1 and 2, sets the title text, show_rights and the presenter's product list from the tabs
 * entries, refreshes VIP info from AccountsUtil's cache, and reports a
 * vip_halfwindow_recharge_type_click event. tabs needs at least two entries, or the index reads
 * throw.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.widget.TextView
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import app.subscription.AccountsUtil

class TabToggleClickListener(val fragment: LanveBexDialogFragment, val titleView: TextView, val tabs: List<ProductListsData.ProductList>) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only the value 1 takes this branch; 2 or any other value falls to the else branch and
        // becomes 1.
        if (fragment.currentTabType == 1) {
            fragment.currentTabType = 2
            var tabTitleView = titleView
            var productList = tabs
            var intValue = 0
            var listElement = productList[intValue]
            var tabTitle = listElement.tab_title
            // The title shows entry 0's tab_title, while show_rights and products come from entry
            // 1; the else branch mirrors this with the indices swapped.
            tabTitleView.text = tabTitle
            fragment.showRights = productList[1].show_rights
            var productListData = ProductListData(productList[1].products)
            fragment.presenter.updateProductList(productListData)
            var vipInfoByEntrance = AccountsUtil.getCachedVipInfo()
            fragment.updateVipInfo(vipInfoByEntrance)
            var mutableMap = HashMap<String, String>()
            var pointArgs = fragment.config.pointArgs
            mutableMap.put("click_type", "1")
            // customParams is added after click_type, so a customParams entry keyed click_type
            // replaces "1".
            mutableMap.putAll(pointArgs.customParams)
            StatisticsUtils.vipCommonDialogEvent("vip_halfwindow_recharge_type_click", customParams = mutableMap)
        } else {
            fragment.currentTabType = 1
            var tabTitleView = titleView
            var productList = tabs
            var intValue = 1
            var listElement = productList[intValue]
            var tabTitle = listElement.tab_title
            tabTitleView.text = tabTitle
            fragment.showRights = productList[0].show_rights
            var productListData = ProductListData(productList[0].products)
            fragment.presenter.updateProductList(productListData)
            var vipInfoByEntrance = AccountsUtil.getCachedVipInfo()
            fragment.updateVipInfo(vipInfoByEntrance)
            var mutableMap = HashMap<String, String>()
            var pointArgs = fragment.config.pointArgs
            mutableMap.put("click_type", "2")
            mutableMap.putAll(pointArgs.customParams)
            StatisticsUtils.vipCommonDialogEvent("vip_halfwindow_recharge_type_click", customParams = mutableMap)
        }
    }
}
