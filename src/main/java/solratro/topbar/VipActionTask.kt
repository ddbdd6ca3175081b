/*
 * Runs one of several deferred actions chosen by kind, casting target to the type that kind
 * expects, so a mismatched pair throws ClassCastException. Kinds 0 to 2 forward to a callback. Any
 * other kind starts a purchase for a CustomSubscriptionActivity, whose result comes back through
 * StoreResultCallback kind 2.
 */
package solratro.topbar

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.api.b_2
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.onboarding.CustomSubscriptionActivity
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.toLabel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.NetworkMonitor
import com.renvozo.picchi.foundation.util.SafeLogger
import subscription.store.StoreResultCallback
import java.util.concurrent.ConcurrentHashMap

class VipActionTask(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (target as (NavBtnType) -> Unit).invoke(NavBtnType.Home)
            1 -> {
                val callback = target as b_2
                SSLog.d("LanveBexApiHelper", "getEntranceProductsGroup->onSubRequestComplete")
                callback.a()
            }
            2 -> (target as () -> Unit).invoke()
            else -> {
                val activity = target as CustomSubscriptionActivity
                // The purchase stops early in three cases: already purchased, with nothing
                // reported; no network, through handleLoadFailure; or no product data, through
                // onSubscriptionFinished with purchased false.
                if (activity.purchased) return
                val canPurchase = NetworkMonitor.anyConnected
                if (!canPurchase) {
                    activity.handleLoadFailure()
                    return
                }
                val product = activity.listData
                if (product == null) {
                    SafeLogger.instance.warn(tag = "CustomSubscriptionActivity", msg = "无商品数据，跳过购买")
                    activity.onSubscriptionFinished(purchased = false)
                    return
                }
                SafeLogger.instance.debug(tag = "CustomSubscriptionActivity", msg = "购买商品: ${product.product_id}")
                // StoreResultCallback kind 2 hides this loading HUD when the purchase reports
                // back.
                LoadingHudState.show(forceShowTime = 3)
                val params = ConcurrentHashMap<String, Any>()
                params["app_version"] = "2.0.0"
                params["gid"] = Teemo.getGid()
                params["country_code"] = RegionHelper.resolveRegion()
                params["virtual_coin_appid"] = "YOUR_VIRTUAL_COIN_APP_ID"
                params["location"] = 4.toString()
                val vipManager = VipManager
                params["vip_level_now"] = toLabel(VipManager.getVipMemberType())
                params["pay_window_type"] = 2
                // Product type 4 always sends sub_period "0"; other types send their own
                // sub_period as text, so 12 becomes "12".
                params["sub_period"] = (if (product.product_type != 4) product.sub_period else 0).toString()
                // 埋点参数在公共参数基础上追加点击信息
                val eventParams = params.toMutableMap()
                // eventParams is a separate copy, so the click fields added here do not go into
                // params.
                eventParams["touch_type"] = 4
                eventParams["product_id"] = product.product_id
                eventParams["source"] = "2"
                AnalyticsUtil.trackEvent("vip_halfwindow_pay_click", eventParams)
                // Kind 2 of StoreResultCallback casts target back to CustomSubscriptionActivity
                // and reads the result as a Boolean purchase outcome.
                vipManager.buyProduct(product, activity, source = 3, callback = StoreResultCallback(activity, kind = 2))
            }
        }
    }
}
