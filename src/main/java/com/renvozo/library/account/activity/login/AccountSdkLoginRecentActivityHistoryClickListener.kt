/*
 * Handles a tap on a recent-account row. It reports a "history" click with the current agreement
 * state and statistic code C14A2L1S2, then hands device-password login for the tapped entry to
 * showAgreeTip as its action. The last lambda passed to loginByDevicePassword routes to phone
 * login with the same LoginSession and closes the recent page.
 */
package com.renvozo.library.account.activity.login

import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import com.renvozo.library.account.util.login.LoginSession

class AccountSdkLoginRecentActivityHistoryClickListener(
    private val activity: AccountSdkLoginRecentActivity,
    private val loginSession: LoginSession
) : AccountSdkRecentViewModel.OnHistoryLoginClickListener {
    override fun onClick(historyBean: AccountSdkUserHistoryBean) {
        AccountAnalytics.userClickInFullScreen(
            ScreenName.RECENT, "history", activity.accountSdkRuleViewModel.isAgreed()
        )
        AccountStatisApi.requestStatics(
            activity,
            SceneType.FULL_SCREEN,
            "14",
            "2",
            "C14A2L1S2"
        )
        // The login is not started directly; it is wrapped as the action given to showAgreeTip.
        activity.accountSdkRuleViewModel.showAgreeTip(
            activity,
            {
                activity.loginViewModel.loginByDevicePassword(
                    activity,
                    historyBean,
                    null,
                    {
                        // Reuses the session the page was opened with, so the phone login keeps
                        // the same scene settings.
                        AccountSdkLoginRouter.phoneLogin(
                            activity,
                            null, loginSession
                        )
                        // Closes the recent page once phone login has been started.
                        activity.finish()
                    }
                )
            }
        )
    }
}
