/*
 * Turns a usage-detail action into navigation to a purchase screen, started from the given
 * activity. When the device is offline it only shows a network-error toast.
 */
package com.renvozo.picchi.business.setting

import android.content.Intent
import com.renvozo.picchi.R
import com.renvozo.picchi.business.subscription.TokenRechargeActivity
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.NetworkState
import toast.ToastUtil

internal class HandleActionFunction(
    private val activity: UsageDetailActivity
) : (UsageDetailAction) -> Unit {
    override fun invoke(action: UsageDetailAction) {
        // Connectivity is checked before the when, so neither branch runs while offline.
        if (!NetworkState.isConnected()) {
            ToastUtil.show(R.string.network_error)
            return
        }

        when (action) {
            UsageDetailAction.UPGRADE -> {
                // The upgrade branch hands its work to VipManager with the activity and the value
                // 10.
                VipManager.openVipPageKt(
                    activity,
                    10
                )
            }

            UsageDetailAction.QUOTA_PACK -> {
                // VIP info is refreshed before the recharge screen opens, and the intent carries a
                // fixed biz code and touch type.
                VipManager.refreshVipInfo()
                val intent = Intent(
                    activity,
                    TokenRechargeActivity::class.java
                )
                    .putExtra("biz_code", "Picchi_TokenTab")
                    .putExtra("touch_type", 10)
                activity.startActivity(intent)
            }
        }
    }
}
