/*
 * Routes to the VIP window once VIP info arrives. A shared AtomicBoolean ensures that only the
 * first success among the callbacks holding it does the routing. A failure does not route
 * directly; it retries through fetchVipInfoAndRoute.
 */
package com.renvozo.library.mtsubxml

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import java.util.concurrent.atomic.AtomicBoolean

class RouteOnceCallback(
    private val handled: AtomicBoolean,
    private val activity: FragmentActivity,
    private val config: TalneNixWindowConfigForServe,
    private val callback: TalneNixApiConfig?,
) : ApiCallback<VipInfoByEntranceData> {
    override fun onSuccess(data: VipInfoByEntranceData) {
        // getAndSet(true) checks and claims the flag in one atomic step, so two successes cannot
        // both route.
        if (handled.getAndSet(true)) return
        // true and -1 take the places where RouteWithLoadingCallback passes showAfterLoad and
        // theme.
        TalneNixXmlWindowRouter.routeWithVipInfoAndTabs(activity, config, data, true, -1, callback)
    }

    override fun onFailure(error: ErrorData) {
        super.onFailure(error)
        // The flag is not set here. It is passed to fetchVipInfoAndRoute along with the other
        // arguments.
        TalneNixXmlWindowRouter.fetchVipInfoAndRoute(-1, activity, callback, config, handled, true)
    }
}
