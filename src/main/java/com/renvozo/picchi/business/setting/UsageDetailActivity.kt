/*
 * Shows the usage detail screen from the view model's state flow and sends its buttons to
 * handleAction. That method opens the VIP subscription flow or the token recharge screen, but only
 * when the network is available. The view model refreshes on every resume, and a page_leave
 * analytics event is sent on every stop.
 */
package com.renvozo.picchi.business.setting

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.basecompose.BaseActivity
import com.renvozo.picchi.R
import com.renvozo.picchi.business.subscription.TokenRechargeActivity
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.NetworkMonitor
import toast.ToastUtil

class UsageDetailActivity : BaseActivity() {

    private val viewModel: UsageDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseContent { innerPadding ->
            val state by viewModel.state.collectAsState()
            UsageDetailScreen(
                uiState = state,
                iconRes = viewModel.upgradeIconRes,
                innerPadding = innerPadding,
                onBack = { finish() },
                onRefresh = viewModel::refresh,
                onToastShown = viewModel::clearToast,
                onAction = ::handleAction
            )
        }
    }

    private fun handleAction(action: UsageDetailAction) {
        // Both actions need the network; when it is unavailable, neither screen opens and a toast
        // is shown.
        if (NetworkMonitor.isNetworkAvailable()) {
            when (action) {
                UsageDetailAction.UPGRADE -> {
                    VipManager.showSubscriptionForVip(this, 10)
                }

                UsageDetailAction.QUOTA_PACK -> {
                    VipManager.configService
                    startActivity(
                        Intent(this, TokenRechargeActivity::class.java)
                            .putExtra("biz_code", "Picchi_TokenTab")
                            .putExtra("touch_type", 10)
                    )
                }
            }
        } else {
            ToastUtil.show(R.string.Network_None_Errror)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after onCreate, so returning from the
        // subscription or recharge screens loads fresh data.
        viewModel.refresh()
    }

    override fun onStop() {
        super.onStop()
        // onStop also runs when the subscription or recharge screen covers this one, so the event
        // is sent then as well.
        AnalyticsUtil.trackEventWithParams(
            "page_leave", hashMapOf("from_page" to "credit_page")
        )
    }
}
