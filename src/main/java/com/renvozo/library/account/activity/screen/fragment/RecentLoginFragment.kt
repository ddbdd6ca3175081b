/*
 * Shows recent logins as a horizontal list on a half-screen page, and routes taps to
 * device-password history login, SSO login, clearing the history or logging in another way.
 * onViewCreated first gives the shared AccountSdkRecentViewModel this screen's scene, screen name
 * and session, then asks it for the list adapter. It then wires listeners that each send
 * analytics, and for login actions they wait for the agreement tip before calling the view model.
 * The history-login callback removes this fragment and routes to phone login with the same
 * session.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountSdkLoginScreenRecentFragmentBinding
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import com.renvozo.library.account.util.login.LoginSession

class RecentLoginFragment :
    BaseBindingAccountLoginFragment<AccountSdkLoginScreenRecentFragmentBinding, AccountSdkRecentViewModel>(),
    OnKeyDownHandler {

    companion object {
        @JvmStatic
        fun newFragment(loginSession: LoginSession): RecentLoginFragment {
            val fragment = RecentLoginFragment()
            Bundle().apply {
                // The session goes into the fragment arguments under "login_session", which the
                // framework keeps when it re-creates the fragment.
                putParcelable("login_session", loginSession)
                fragment.arguments = this
            }
            return fragment
        }
    }

    /**
     * Does nothing unless the host activity implements OnFragmentTransaction.
     */
    private fun removeCurrent() {
        val hostActivity = activity
        if (hostActivity is OnFragmentTransaction) {
            hostActivity.remove(this)
        }
    }

    private fun startHistoryLogin(
        fragmentActivity: BaseAccountSdkActivity,
        historyBean: AccountSdkUserHistoryBean
    ) {
        // The trailing lambda first removes this screen from the host, then opens phone login with
        // the current session.
        loginViewModel.loginByDevicePassword(
            fragmentActivity, historyBean, null
        ) {
            removeCurrent()
            AccountSdkLoginRouter.phoneLogin(fragmentActivity, this, loginSession)
        }
    }

    override fun getLayoutId(): Int = R.layout.account_sdk_login_screen_recent_fragment

    override val loginViewModelClass: Class<AccountSdkRecentViewModel>
        get() = AccountSdkRecentViewModel::class.java

    override fun pageTag(): Int {
        return 14
    }

    /**
     * Sends the same statistics code as the close button, then returns false, so the key event is
     * reported as not consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AccountStatisApi.requestStatics(
            activity,
            SceneType.HALF_SCREEN,
            "14",
            "2",
            "C14A2L1S1"
        )
        AccountAnalytics.userClickInHalfScreen(ScreenName.RECENT, "key_back", accountSdkRuleViewModel.isAgreed())
        return false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // On the first page, the back icon is swapped for the close icon supplied by
        // AccountSdkUiManager.
        if (accessPage.isFirstPage()) {
            dataBinding.titleView.setBackImageResource(AccountSdkUiManager.getTopBarCloseResId())
        }
        dataBinding.titleView.setSubTitle(getString(R.string.account_sdk_click_rect_to_login))
        // These fields are set before initAdapter and before any listener below can fire.
        loginViewModel.sceneType = SceneType.HALF_SCREEN
        loginViewModel.screenNameVar = ScreenName.RECENT
        loginViewModel.loginSession = loginSession
        // The returned adapter is kept so the clear handler can check whether it still holds
        // entries.
        val adapter = loginViewModel.initAdapter(loginSession.onlyShowVip)
        dataBinding.recyclerView.setAdapter(adapter)
        dataBinding.tvClearHistory.setOnClickListener { v: View? ->
            val activity = activity as BaseAccountSdkActivity? ?: return@setOnClickListener
            // If the adapter is empty, this screen is removed before clearHistoryLogin runs.
            if (adapter.dataBeans.size == 0) {
                removeCurrent()
            }
            loginViewModel.clearHistoryLogin(activity, this, loginSession)
            // Re-read after the clear, so the button stays enabled only while
            // clearHistoryLoginBean is still non-null.
            dataBinding.tvClearHistory.isEnabled = loginViewModel.clearHistoryLoginBean != null
            AccountAnalytics.userClickInHalfScreen(ScreenName.RECENT, "clear", accountSdkRuleViewModel.isAgreed())
        }
        // Initial state: the clear button is enabled only while clearHistoryLoginBean is non-null.
        dataBinding.tvClearHistory.isEnabled = loginViewModel.clearHistoryLoginBean != null
        dataBinding.tvLoginOther.setOnClickListener { v: View? ->
            val activity = activity as BaseAccountSdkActivity? ?: return@setOnClickListener
            AccountAnalytics.userClickInHalfScreen(ScreenName.RECENT, "login_other",accountSdkRuleViewModel.isAgreed())
            loginViewModel.loginOther(activity, this, loginSession)
        }
        dataBinding.titleView.setOnCloseListener {
            AccountStatisApi.requestStatics(
                activity,
                SceneType.HALF_SCREEN,
                "14",
                "2",
                "C14A2L1S1"
            )
            // The close button finishes the whole activity rather than only removing this
            // fragment.
            finishActivity()
            AccountAnalytics.userClickInHalfScreen(ScreenName.RECENT, "back", accountSdkRuleViewModel.isAgreed())
        }
        loginViewModel.setOnHistoryLoginClickListener(object : AccountSdkRecentViewModel.OnHistoryLoginClickListener {
            override fun onClick(historyBean: AccountSdkUserHistoryBean) {
                AccountStatisApi.requestStatics(
                    activity,
                    SceneType.HALF_SCREEN,
                    "14",
                    "2",
                    "C14A2L1S2"
                )
                AccountAnalytics.userClickInHalfScreen(ScreenName.RECENT, "history",accountSdkRuleViewModel.isAgreed())
                // The events above are sent before this check, so they are recorded even when the
                // host is not a BaseAccountSdkActivity.
                val activity = activity as BaseAccountSdkActivity? ?: return
                // The history login runs only inside the showAgreeTip callback, after the
                // agreement step that call manages.
                accountSdkRuleViewModel.showAgreeTip(activity) { startHistoryLogin(activity, historyBean) }
            }
        })
        loginViewModel.setOnSsoItemClickListener(object : AccountSdkRecentViewModel.OnSsoItemClickListener {
            override fun onItemClick(ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean) {
                AccountAnalytics.userClickInHalfScreen(ScreenName.RECENT, "sso", accountSdkRuleViewModel.isAgreed(), loginAppName = ssoLoginData.app_name)
                AccountStatisApi.requestStatics(
                    activity,
                    SceneType.HALF_SCREEN,
                    "14",
                    "2",
                    "C14A2L1S3"
                )
                // As with history login, the SSO login starts only from the agreement tip
                // callback, with null and false passed through to loginBySso.
                val activity = activity as BaseAccountSdkActivity? ?: return
                accountSdkRuleViewModel.showAgreeTip(activity) {
                    loginViewModel.loginBySso(
                        activity, ssoLoginData, null,
                        false
                    )
                }
            }
        })
        AccountAnalytics.accessPage(accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed()))

        AccountStatisApi.accessHalfPageStatics(
            activity,
            "14",
            null,
            "C14A1L1",
            null
        )

        // A horizontal layout whose prefetch reach depends on how close the list is to its start.
        dataBinding.recyclerView.layoutManager =
            object : LinearLayoutManager(
                view.context, LinearLayoutManager.HORIZONTAL,
                false
            ) {
                // Lay out extra screen widths ahead while near the start of the list
                override fun calculateExtraLayoutSpace(
                    state: RecyclerView.State,
                    extraLayoutSpace: IntArray
                ) {
                    super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                    val firstVisibleItemPosition = findFirstVisibleItemPosition()
                    // Index 1 is the extra space at the layout's end. With first visible item 0,
                    // that is 3 screen widths, and with item 2 it is 1. NO_POSITION (-1), meaning
                    // nothing visible, gives 4 widths. From position 3 on, the default from super
                    // is kept.
                    if (firstVisibleItemPosition < 3) {
                        extraLayoutSpace[1] =
                            (3 - firstVisibleItemPosition) * resources.displayMetrics.widthPixels
                    }
                }
            }
        // replace leaves only one agreement fragment in the container if the view is created
        // again. Allowing state loss avoids the exception thrown when committing after the state
        // is saved.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        }.commitAllowingStateLoss()
    }
}
