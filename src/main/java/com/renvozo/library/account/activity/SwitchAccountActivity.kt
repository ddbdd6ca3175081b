/*
 * Lists the signed-in user's remembered accounts so the user can switch to one, remove entries in
 * an edit mode, or start another login. onCreate joins the account adapter held by the view model
 * with a hint adapter in a ConcatAdapter. The top-bar right title and the back key both flip the
 * same inEditMode flag and keep the title, hint row and login-other button in step with it.
 * Picking an account either logs in with its stored device password or shows an error dialog, and
 * each path can lead to loginOther, which picks an email, platform or phone login page.
 * AccountStatisApi.enterSwitchProcess is set once onCreate passes its login check and is cleared
 * in onDestroy.
 */
package com.renvozo.library.account.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.main.MainApplication
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.activity.viewmodel.HintAdapter
import com.renvozo.library.account.activity.viewmodel.OnItemClickListener
import com.renvozo.library.account.activity.viewmodel.SwitchAccountAdapter
import com.renvozo.library.account.activity.viewmodel.SwitchAccountViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.protocol.AccountSdkSwitchAccount
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountImageSpan
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import ui.display.DisplayUtils

class SwitchAccountActivity : BaseAccountLoginRegisterActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, onlyShowVip: Boolean) {
            val intent = getIntent(context, false).apply {
                putExtra("only_show_vip", onlyShowVip)
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(
                    R.anim.accountsdk_slide_in_right,
                    R.anim.accountsdk_slide_out_left
                )
            }
        }

        /**
         * onCreate reads editable. When it is false, the right title is set to an empty string, so
         * the edit toggle shows no label.
         */
        fun getIntent(context: Context, editable: Boolean): Intent =
            Intent(context, SwitchAccountActivity::class.java).apply { putExtra("editable", editable) }
    }

    /**
     * Scoped to this activity. Its adapter field is assigned in onCreate before anything else
     * reads it.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SwitchAccountViewModel::class.java] }
    private val loginViewModel by lazy {
        // screenNameVar is set only on first access. Every later use shares this configured
        // instance.
        ViewModelProvider(this).get(AccountSdkRecentViewModel::class.java).apply {
            this.screenNameVar = ScreenName.SWITCH
        }
    }
    /**
     * These lazy lookups must not run before setContentView, or findViewById returns null and the
     * !! calls throw.
     */
    private val accountSdkNewTopBar by lazy { findViewById<AccountSdkNewTopBar>(R.id.account_sdk_new_top_bar) }
    /**
     * Same view as the loginOtherButton local in onCreate. onBackPressed uses this field because
     * it cannot reach that local.
     */
    private val btnLoginOtherAccount by lazy { findViewById<TextView>(R.id.btn_login_other_account) }
    private val hintAdapter = HintAdapter()
    /**
     * Time of the last login-other tap that was let through. Starting at 0 means the first tap
     * always passes the 1000 ms check.
     */
    private var clickTime: Long = 0L

    /**
     * Matches the "15" page code passed to every AccountStatisApi call in this class.
     */
    override fun pageTag(): Int {
        return 15
    }

    override fun exitPage(): Int {
        return 15
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A signed-out user gets nothing: the screen closes before the layout is set, and
        // enterSwitchProcess is left untouched.
        if (!MTAccount.isLogin()) {
            finish()
            return
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        AccountStatisApi.enterSwitchProcess = true
        setContentView(R.layout.account_sdk_switch_account_activity)
        // requireViewById throws if the layout lacks the id, rather than returning null.
        val recyclerView: RecyclerView = requireViewById(R.id.recycler_view)
        val loginOtherButton: TextView = requireViewById(R.id.btn_login_other_account)

        val editable = intent.getBooleanExtra("editable", false)
        if (!editable) accountSdkNewTopBar!!.setRightTitle("")
        viewModel.adapter = SwitchAccountAdapter(this)
        viewModel.getAvailableHistoryBeanList(
            intent.getBooleanExtra("only_show_vip", false)
        )
        accountSdkNewTopBar!!.setOnBackClickListener(ClickRouter(this, 0))
        accountSdkNewTopBar!!.setOnRightTitleClickListener {
            // The old state is read before the flip at the end. This way the UI branch and the
            // statistics code both follow the mode being left: leaving edit mode sends
            // "C15A2L1S3", and entering it sends "C15A2L1S2".
            val inEditMode = viewModel.adapter.inEditMode
            if (inEditMode) {
                accountSdkNewTopBar!!.setRightTitle(getString(R.string.account_edit))
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.SWITCH,
                    "done"
                )
                hintAdapter.showHint = false
                loginOtherButton.visibility = View.VISIBLE
            } else {
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.SWITCH,
                    "edit"
                )
                // The hint appears only when more than one account row exists. For example, an
                // itemCount of 1 gives no hint.
                hintAdapter.showHint = viewModel.adapter.itemCount > 1
                accountSdkNewTopBar!!.setRightTitle(getString(R.string.accountsdk_crop_complete))
                loginOtherButton.visibility = View.GONE
            }
            AccountStatisApi.requestStatics(
                this, SceneType.FULL_SCREEN,
                "15",
                "2",
                if (inEditMode) "C15A2L1S3" else "C15A2L1S2"
            )
            viewModel.adapter.inEditMode = !viewModel.adapter.inEditMode
        }
        // Account rows come first, then the hint rows. The default config keeps each adapter's
        // view types apart.
        val concatAdapter = ConcatAdapter(
            ConcatAdapter.Config.DEFAULT,
            listOf(viewModel.adapter, hintAdapter)
        )
        recyclerView.adapter = concatAdapter
        viewModel.adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClearClick(accountSdkUserHistoryBean: AccountSdkUserHistoryBean) {
                AccountStatisApi.requestStatics(
                    this@SwitchAccountActivity, SceneType.FULL_SCREEN,
                    "15",
                    "2",
                    "C15A2L1S7"
                )
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.SWITCH,
                    "clear"
                )
                // The persisted entry is cleared before the row is removed, and the hint is then
                // rechecked against the new count. Removing down to one row hides the hint.
                AccountSdkPersistentHistoryUserUtil.clearHistoryUserInfo(accountSdkUserHistoryBean)
                viewModel.adapter.removeItem(accountSdkUserHistoryBean)
                hintAdapter.showHint = viewModel.adapter.itemCount > 1
            }

            override fun onItemClick(accountSdkUserHistoryBean: AccountSdkUserHistoryBean) {
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.SWITCH,
                    "login"
                )
                // A stored device password allows a direct login. The callback passed here reports
                // "C15A2L2S1" and opens loginOther. Without a password, the error dialog's
                // callback opens loginOther.
                if (!accountSdkUserHistoryBean.devicePassword.isNullOrEmpty()) {
                    loginViewModel.loginByDevicePassword(
                        this@SwitchAccountActivity,
                        accountSdkUserHistoryBean,
                        null,
                        {
                            AccountStatisApi.requestStatics(
                                this@SwitchAccountActivity, SceneType.FULL_SCREEN,
                                "15",
                                "2",
                                "C15A2L2S1"
                            )
                            loginOther()
                        })
                } else {
                    loginViewModel.showAccountErrorStatusDialog(this@SwitchAccountActivity) {
                        loginOther()
                    }
                }
                // Sent on every item click, after whichever branch was called.
                AccountStatisApi.requestStatics(
                    this@SwitchAccountActivity, SceneType.FULL_SCREEN,
                    "15",
                    "2",
                    "C15A2L1S4"
                )
            }
        }
        // The leading space in the text is the slot for the icon. An image span over index 0 to 1
        // replaces it with a 36 dp square drawable. If the drawable is null, the button keeps its
        // layout text.
        val drawable = getDrawable(R.drawable.icon_account_add_white)
        if (drawable != null) {
            val dpToPx = DisplayUtils.dpToPx(MainApplication.instance, 36f)
            drawable.setBounds(0, 0, dpToPx, dpToPx)
            var text: String = " ${getString(R.string.accountsdk_login_other_account)}"
            val spannableText = SpannableString(text)
            spannableText.setSpan(
                AccountImageSpan(drawable), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            loginOtherButton.text = spannableText
        }
        loginOtherButton.setOnClickListener {
            // The statistic is sent on every tap, but loginOther runs only when more than 1000 ms
            // have passed since the last accepted tap. For example, taps at 5000 and 5600 ms both
            // report, but only the first opens a login.
            AccountStatisApi.requestStatics(
                this@SwitchAccountActivity, SceneType.FULL_SCREEN,
                "15",
                "2",
                "C15A2L1S6"
            )
            if (System.currentTimeMillis() - clickTime > 1000) {
                clickTime = System.currentTimeMillis()
                loginOther()
            }
            AccountAnalytics.userClickInFullScreen(
                ScreenName.SWITCH,
                "login_other"
            )
        }

        AccountStatisApi.accessPageStatics(
            this, "15", null,
            "C15A1L1", null
        )
        // This result is replaced by the one set in finish.
        setResult(RESULT_OK, intent)
        if (!AccountLanauageUtil.isCurrentChinese()) {
            // Outside a Chinese locale, the button text is set to 14 sp.
            loginOtherButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        AccountAnalytics.accessPage(
            AccountAccessPage(
                SceneType.FULL_SCREEN,
                ScreenName.SWITCH
            )
        )
    }

    override fun onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the screen. It mirrors the
        // right-title "done" branch and sends the same "C15A2L1S3" code. Otherwise it reports
        // "C15A2L1S1" and closes. The "key_back" analytics event fires in both cases.
        if (viewModel.adapter.inEditMode) {
            hintAdapter.showHint = false
            btnLoginOtherAccount!!.visibility = View.VISIBLE
            accountSdkNewTopBar!!.setRightTitle(getString(R.string.account_edit))
            AccountStatisApi.requestStatics(
                this, SceneType.FULL_SCREEN,
                "15",
                "2",
                "C15A2L1S3"
            )
            viewModel.adapter.inEditMode = !viewModel.adapter.inEditMode
        } else {
            AccountStatisApi.requestStatics(
                this, SceneType.FULL_SCREEN,
                "15",
                "2",
                "C15A2L1S1"
            )
            super.onBackPressed()
        }
        AccountAnalytics.userClickInFullScreen(
            ScreenName.SWITCH,
            "key_back"
        )
    }

    /**
     * The page is chosen from the history entry returned by readHistoryUserInfoByPlatform. With no
     * entry, abroad users get the platform login and everyone else gets the phone login. With an
     * entry, a non-third-party entry with an email and no phone opens the email login. An abroad
     * user with a third-party entry, or an entry with neither phone nor email, gets the platform
     * login. Every other case, such as a domestic third-party entry, falls through to the phone
     * login prefilled with the bound phone.
     */
    internal fun loginOther() {
        val loginSession = LoginSession(LoginBuilder(UI.HALF_SCREEN).apply { setFirstPage(true) })
        loginSession.setFromScene("switch")
        val historyUserInfo = AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoByPlatform()
        if (historyUserInfo == null) { //历史用户为空
            if (MTAccount.isAbroad()) {
                AccountSdkLoginRouter.platformLogin(this, loginSession, null)
            } else {
                loginSession.setCurrentPhone(MTAccount.getUserBindPhone())
                AccountSdkLoginRouter.phoneLoginWithHistory(this, loginSession, null)
            }
            return
        }

        val phoneEmpty = TextUtils.isEmpty(historyUserInfo.phone)
        val emailEmpty = TextUtils.isEmpty(historyUserInfo.email)
        val thirdLogin = AccountSdkPlatform.isThirdLogin(
            historyUserInfo.platform,
            MTAccount.getH5AccountConfigs()
        )

        if (!thirdLogin && !emailEmpty && phoneEmpty) {//上次登录为Email登录
            AccountSdkLoginRouter.emailLogin(this, loginSession)
        } else if (MTAccount.isAbroad() && (thirdLogin || (phoneEmpty && emailEmpty))) {
            AccountSdkLoginRouter.platformLogin(this, loginSession, null)
        } else {
            loginSession.setCurrentPhone(MTAccount.getUserBindPhone())
            AccountSdkLoginRouter.phoneLoginWithHistory(this, loginSession, null)
        }
    }

    override fun finish() {
        // Overrides the result set in onCreate, so callers receive the intent built by
        // AccountSdkSwitchAccount.getIntent.
        val finishIntent = AccountSdkSwitchAccount.getIntent(intent)
        setResult(RESULT_OK, finishIntent)
        super.finish()
        // The slide-out exit animation is skipped when
        // AccountActivityStackManager.isDialogThemeTopActivity reports true for this activity.
        if (!AccountActivityStackManager.isDialogThemeTopActivity(this)) {
            overridePendingTransition(0, R.anim.accountsdk_slide_out_right)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs even when onCreate finished early, so the flag is always left false after this
        // screen is gone.
        AccountStatisApi.enterSwitchProcess = false
    }

}
