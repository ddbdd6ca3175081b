/*
 * Resolves the product list for one entrance category. An entry already in the map under the
 * category's biz code wins. Otherwise the list is fetched through LanveBexApiHelper. Category
 * types 2 and 3 use getMeiDouEntranceProducts with only the app id, biz code and trace id. Every
 * other type uses fetchEntranceProducts, which also takes the VIP group, the Google subscription
 * channel flag, and the default biz code and product id that DefaultProductSelector resolves.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import app.pricing.DefaultProductSelector

internal suspend fun productTasks(
    config: Map<String, ProductListsData>,
    config2: EntranceCategoryConfigListByGroupData.CategoryConfigList,
    config3: TalneNixWindowConfigForServe
): ProductListsData? {
    // The biz code is the map key, so a stored entry skips the network request.
    val cached = config.get(config2.entrance_biz_code)
    if (cached != null) {
        return cached
    } else {

        // 根据 category_type 选择接口：2/3=美豆，其他为普通会员
        val type = config2.category_type
        // For example, category_type 3 takes the first branch, while 0 or 1 takes the regular
        // member request.
        return if (type == 2 || type == 3) {
            LanveBexApiHelper.getMeiDouEntranceProducts(
                config3.getAppId(),
                config2.entrance_biz_code,
                config3.getPointArgs().traceId
            )
        } else {
            // 默认：普通（会员）商品
            LanveBexApiHelper.fetchEntranceProducts(
                config3.getAppId(),
                config2.entrance_biz_code,
                config3.vipGroupId,
                RuntimeInfo.isGoogleSubChannel(),
                config3.getPointArgs().traceId,
                DefaultProductSelector.resolveBizCode(
                    config2.entrance_biz_code,
                    config3.getDefaultProductSelections()
                ),
                DefaultProductSelector.resolveProductId(
                    config2.entrance_biz_code,
                    config3.defaultProductId,
                    config3.getDefaultProductSelections()
                )
            )
        }
    }
}
