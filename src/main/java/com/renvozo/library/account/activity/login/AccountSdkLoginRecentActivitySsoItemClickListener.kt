/*
 * Handles a tap on an SSO entry in the recent list. It reports an "sso" click tagged with the
 * entry's app_name and sends statistic code C14A2L1S3. Unlike the history listener, it passes null
 * instead of the agreement state to analytics. The SSO login itself is handed to showAgreeTip as
 * its action.
 */
package com.renvozo.library.account.activity.login

import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.common.enums.SceneType

class AccountSdkLoginRecentActivitySsoItemClickListener(
    private val activity: AccountSdkLoginRecentActivity
) : AccountSdkRecentViewModel.OnSsoItemClickListener {
    override fun onItemClick(ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean) {
        AccountAnalytics.userClickInFullScreen(
            ScreenName.RECENT, "sso", null,
            null, null, ssoLoginData.app_name
        )
        AccountStatisApi.requestStatics(
            activity,
            SceneType.FULL_SCREEN,
            "14",
            "2",
            "C14A2L1S3"
        )
        // Passes the tapped DataBean unchanged to loginBySso.
        activity.accountSdkRuleViewModel.showAgreeTip(
            activity,
            { activity.loginViewModel.loginBySso(activity, ssoLoginData, null, false) }
        )
    }
}
