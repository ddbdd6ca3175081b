/*
 * Acts as a no-argument function that starts a purchase for a single product from a
 * ProductPresenter's state. It builds a map of event parameters, may copy tracking fields into the
 * config's shared transferData, sets the cashier theme and then calls
 * LanveBexApiHelper.requestPay. The same eventParams map is handed to the pay request twice: once
 * inside PhotoPreviewData and once on its own.
 */
package com.renvozo.library.mtsubxml.ui

import billing.priceText
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import payenv.PayParamSource
import subutil.LoadingCallbackHolder
import subutil.PointArgsHelper
import java.util.concurrent.ConcurrentHashMap

class PayLaunchAction(
    private val listData: ProductListData.ListData,
    private val state: ProductPresenter
) : () -> Unit {
    override fun invoke() {
        state.apply {
            // A purchase that is already running makes the call return before any callback, theme
            // or parameter is changed.
            if (payInProgress.get()) return
            TalneNix.setCustomLoadingCallback(LoadingCallbackHolder.callback)
            LoadingCallbackHolder.attach(loadingTarget)

            val config = windowConfig
            // eventParams is a new map seeded from customParams, so the product keys written below
            // do not change customParams itself.
            val eventParams =
                ConcurrentHashMap(config.pointArgs.customParams)
            eventParams["product_type"] = listData.product_type.toString()
            eventParams["product_id"] = listData.product_id
            eventParams["price"] = listData.priceText(6)
            eventParams["business_trace_id"] = config.pointArgs.traceId
            eventParams["money_unit"] =
                listData.promote_product_price?.money_symbol ?: ""
            // The position is 1-based. The third product in the list gives "3", and a product
            // missing from the list gives -1 + 1 = "0".
            eventParams["position_id"] = (products.indexOf(listData) + 1).toString()
            eventParams["sub_period"] = listData.sub_period.toString()
            PointArgsHelper.fillProductParams(eventParams, config.pointArgs, listData)
            // These writes go into config.pointArgs.transferData, which belongs to the config, so
            // the values stay there for later pay calls.
            if (config.isFillBigData) {
                config.pointArgs.transferData["material_id"] =
                    config.pointArgs.materialId
                config.pointArgs.transferData["model_id"] = config.pointArgs.modelId
                config.pointArgs.transferData["function_id"] =
                    config.pointArgs.functionId
                config.pointArgs.transferData["source"] =
                    config.pointArgs.source.toString()
                config.pointArgs.transferData["touch_type"] =
                    config.pointArgs.touch.toString()
                config.pointArgs.transferData["location"] =
                    config.pointArgs.location.toString()
                config.pointArgs.transferData["activity"] =
                    config.pointArgs.activity
            }
            if (config.isFillBigDataAll) {
                // This copy runs after the named fields above, so a custom key such as "source"
                // replaces the value written there.
                for (entry in config.pointArgs.customParams.entries) {
                    config.pointArgs.transferData[entry.key] = entry.value
                }
            }
            // The theme is set before requestPay is called.
            TalneNix.setCashierTheme(config.themePathInt)
            LanveBexApiHelper.requestPay(
                activity,
                listData,
                PayParamSource.current(),
                config.pointArgs.transferData,
                PhotoPreviewData(
                    this,
                    eventParams,
                    listData
                ),
                config.appId,
                config.payCheckDelayTime,
                null,
                eventParams,
                traceId = config.pointArgs.traceId
            )
        }
    }
}
