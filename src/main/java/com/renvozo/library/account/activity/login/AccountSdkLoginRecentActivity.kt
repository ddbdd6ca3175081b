/*
 * Shows a full-screen login page that lists recently used accounts and lets the user log in with a
 * history entry or an SSO item, clear the history, or switch to other login methods. The static
 * start method builds the intent that carries the LoginSession. initView receives that session and
 * sizes the list by screen height. It then wires the buttons and gives the view model two listener
 * objects that call back into this activity. The view model owns the adapter and the history data,
 * and the activity reads clearHistoryLoginBean to decide whether the clear button stays enabled. A
 * scroll listener fades and hides a mask at the bottom of the list.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginRecentActivityBinding
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import app.main.MainApplication
import ui.display.DisplayUtils

class AccountSdkLoginRecentActivity :
    BaseAccountLoginActivity<AccountsdkLoginRecentActivityBinding, AccountSdkRecentViewModel>() {

    companion object {
        /**
         * 工具方法方便开发者在外部使用
         * 内部做如下处理：
         * 如果你是在activity中调用，照常显示，如果你在service等环境中调用，会自动加上NEW_TASK的flag
         */
        @JvmStatic
        fun start(context: Context, loginSession: LoginSession) {
            // The session is put under the "login_session" extra, so whatever reads it must use
            // the same key.
            val intent = Intent(context, AccountSdkLoginRecentActivity::class.java)
            intent.putExtra("login_session", loginSession)
            // Starting an activity from a non-Activity context such as a service throws unless
            // FLAG_ACTIVITY_NEW_TASK is set, so the flag is added only in that case.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.accountsdk_login_recent_activity
    }

    override fun getLoginViewModelClass(): Class<AccountSdkRecentViewModel> {
        return AccountSdkRecentViewModel::class.java
    }

    override val accountSdkNewTopBar: AccountSdkNewTopBar
        get() = dataBinding.accountsdkLoginTopBar

    override val backgroundMediaView: AccountMediaBackgroundView
        get() = dataBinding.bgMediaView

    override fun initView(loginSession: LoginSession) {
        loginViewModel.screenNameVar = ScreenName.RECENT
        applyBottomMaskBackground(dataBinding.vBottomMask)
        val adapter = loginViewModel.initAdapter(loginSession.onlyShowVip)
        //根据屏幕高度去设置recyclerView的高度
        val density = resources.displayMetrics.density
        // Converts the screen height from pixels to dp. For example, 2400 px at density 3 gives
        // 800 dp.
        val heightDip = resources.displayMetrics.heightPixels.toFloat() / density
        val mMinRecyclerViewHeight: Int
        // Below 640 dp the list gets 200 dp, above 700 dp it gets 290 dp, and from 640 to 700 dp
        // inclusive it gets 240 dp. The 800 dp example above therefore gets 290 dp.
        mMinRecyclerViewHeight = if (heightDip < 640) {
            DisplayUtils.dpToPx(
                MainApplication.instance,
                200f
            )
        } else if (heightDip > 700) {
            DisplayUtils.dpToPx(
                MainApplication.instance,
                290f
            )
        } else {
            DisplayUtils.dpToPx(
                MainApplication.instance,
                240f
            )
        }
        // The minimum and maximum height are set to the same value, so the list keeps a fixed
        // height whatever the number of rows.
        dataBinding.recyclerView.minimumHeight = mMinRecyclerViewHeight
        dataBinding.recyclerView.maxHeight = mMinRecyclerViewHeight
        dataBinding.recyclerView.adapter = adapter
        // These checks run after clearHistoryLogin returns. With three or fewer rows left, the
        // list collapses to zero height and the mask is hidden. When no data beans remain, the
        // page closes. finish() does not stop this handler, so the "clear" click is still
        // reported.
        dataBinding.tvClearHistory.setOnClickListener {
            loginViewModel.clearHistoryLogin(this, null, loginSession)
            if (adapter.itemCount <= 3) {
                dataBinding.recyclerView.maxHeight = 0
                dataBinding.recentMask.visibility = View.GONE
            }
            dataBinding.tvClearHistory.isEnabled =
                loginViewModel.clearHistoryLoginBean != null
            if (adapter.dataBeans.size == 0) {
                finish()
            }
            AccountAnalytics.userClickInFullScreen(
                ScreenName.RECENT, "clear", accountSdkRuleViewModel.isAgreed()
            )
        }
        // Sets the initial enabled state by the same rule the clear handler applies after each
        // clear.
        dataBinding.tvClearHistory.isEnabled = loginViewModel.clearHistoryLoginBean != null
        dataBinding.tvLoginOther.setOnClickListener {
            AccountAnalytics.userClickInFullScreen(
                ScreenName.RECENT, "login_other", accountSdkRuleViewModel.isAgreed()
            )
            loginViewModel.loginOther(this, null, loginSession)
        }
        // finish() only schedules the close, so the back click is still reported after it.
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener { v: View ->
            finish()
            AccountAnalytics.userClickInFullScreen(
                ScreenName.RECENT,
                "back", accountSdkRuleViewModel.isAgreed()
            )
        }
        // Both listeners keep a reference to this activity and reach its view models through it.
        loginViewModel.setOnHistoryLoginClickListener(
            AccountSdkLoginRecentActivityHistoryClickListener(
                this,
                loginSession
            )
        )
        loginViewModel.setOnSsoItemClickListener(AccountSdkLoginRecentActivitySsoItemClickListener(this))
        AccountAnalytics.accessPage(
            accessPage.agreePolicy(
                accountSdkRuleViewModel.isAgreed()
            )
        )
        // The page id "14" matches the value returned by pageTag.
        AccountStatisApi.accessPageStatics(this, "14", loginSession.fromScene, "C14A1L1", null)
        // Hosts the agreement fragment in fragment_agree_rule_content. commitAllowingStateLoss
        // avoids the exception a plain commit throws if the state has already been saved.
        val transaction = supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.fragment_agree_rule_content,
                AccountAgreeRuleFragment(),
                null as String?
            )
        }
        transaction.commitAllowingStateLoss()
        dataBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                changeMask()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                changeMask()
            }

            // When the last row is visible, the mask alpha is (row bottom − list bottom) / mask
            // height. For example, 560, 530 and a 60 px mask give 0.5. While the last row is off
            // screen, the alpha stays at 1. Visibility is decided separately: the mask is shown
            // only while the list can still scroll down.
            private fun changeMask() {
                val findLastVisibleItemPosition =
                    (dataBinding.recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (findLastVisibleItemPosition == adapter.itemCount - 1) {
                    val view =
                        (dataBinding.recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(
                            findLastVisibleItemPosition
                        ) ?: return
                    dataBinding.recentMask.alpha =
                        (view.bottom - dataBinding.recyclerView.bottom + 0f) / dataBinding.recentMask.height
                } else {
                    dataBinding.recentMask.alpha = 1f
                }
                if (dataBinding.recyclerView.canScrollVertically(1)) {
                    dataBinding.recentMask.visibility = View.VISIBLE
                } else {
                    dataBinding.recentMask.visibility = View.GONE
                }
            }
        })
    }

    override fun pageTag(): Int {
        return 14
    }

    /**
     * super runs first, then the "key_back" analytics and statistic code C14A2L1S1 are sent. The
     * history and SSO listeners use S2 and S3.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AccountAnalytics.userClickInFullScreen(
            ScreenName.RECENT, "key_back",
            accountSdkRuleViewModel.isAgreed()
        )
        AccountStatisApi.requestStatics(
            this,
            SceneType.FULL_SCREEN,
            "14",
            "2",
            "C14A2L1S1"
        )
    }

    override fun exitPage(): Int {
        return 0
    }
}
