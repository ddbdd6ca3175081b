/*
 * Backs a screen that lists recent accounts and signs the user in with one tap, either through SSO
 * data from other apps or through a stored device password. initAdapter builds the list from SSO
 * entries and saved history users, deduplicated by uid, and starts a background refresh of VIP
 * badges and the device-password state. ItemAdapter and ItemViewHolder render SSO rows first and
 * history rows after them, and hand clicks to the listeners the host registers. The host then
 * calls loginBySso or loginByDevicePassword, which show a loading dialog, call the model, and
 * route success or failure to the base class handlers. screenNameVar selects the statistics
 * category and labels used on success.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.main.MainApplication
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.fragment.LoginAuthenticatorDialogFragment
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.util.AccountSdkAppUtils
import com.renvozo.library.account.util.AccountSdkImageLoadUtils
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import com.renvozo.library.account.util.login.AccountSdkLoginSsoUtil
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog
import ui.display.DisplayUtils
import kotlinx.coroutines.launch

class AccountSdkRecentViewModel(application: Application) :
    BaseLoginRegisterViewModel(application) {

    private lateinit var ssoLabel: String

    private lateinit var devicePasswordLabel: String

    private lateinit var pageCategory: String

    /**
     * 登录前获取的历史用户信息，用于之后清除历史账号操作
     */
    var clearHistoryLoginBean: AccountSdkUserHistoryBean? = null

    /**
     * Assigned only by initAdapter, so initAdapter must run before loginOther, clearHistoryLogin
     * or checkVip's coroutines touch it.
     */
    lateinit var adapter: ItemAdapter

    /**
     * loginModel performs the SSO and device-password login requests, while commonModel checks the
     * device password and refreshes SSO data for the VIP badges.
     */
    val loginModel = AccountLoginModel(application)
    val commonModel = AccountCommonModel(application)

    /**
     * 横版item的宽度
     */
    val horizontalItemWidth =
        DisplayUtils.dpToPx(MainApplication.instance, 255f)

    /**
     * 横版item的左右间距
     */
    val leftRightMargin =
        DisplayUtils.dpToPx(MainApplication.instance, 8f)

    /**
     * 横版首尾item的边距
     */
    val firstLastMargin =
        DisplayUtils.dpToPx(MainApplication.instance, 48f)

    /**
     * The labels and pageCategory are lateinit and only set in this setter, and the initializer
     * does not run the setter, so screenNameVar must be assigned before loginSuccessStatistics or
     * showAccountErrorStatusDialog reads them. SSO leaves devicePasswordLabel unset, SWITCH and
     * HISTORY leave ssoLabel unset, and other screens set nothing.
     */
    override fun getScreenName(): ScreenName = screenNameVar

    /**
     * Every assignment reruns the when, but a branch only overwrites the labels it names. Going
     * from RECENT to SSO, for example, keeps devicePasswordLabel at the RECENT value.
     */
    var screenNameVar: ScreenName = ScreenName.RECENT
        set(value) {
            field = value
            when (field) {
                ScreenName.RECENT -> {
                    pageCategory = "14"
                    devicePasswordLabel = "C14A3L1" // 设备密码一键登录
                    ssoLabel = "C14A3L2"            // sso授权
                }

                ScreenName.SSO -> {
                    pageCategory = "5"
                    ssoLabel = "C5A3L1"            // sso授权
                }

                ScreenName.SWITCH -> {
                    pageCategory = "15"
                    devicePasswordLabel = "C15A3L1"   // 设备密码一键登录
                }

                ScreenName.HISTORY -> {
                    pageCategory = "6"
                    devicePasswordLabel = "C6A3L1"   // 设备密码一键登录
                }
                else -> {
                }
            }
        }

    /**
     * Runs two independent coroutines. The first rechecks the history user's device password and
     * redraws the last row, where that user sits after the SSO rows. The second asks the server
     * for current SSO data and copies changed VIP info into the shown beans.
     */
    private fun checkVip(
        historyLoginBean: AccountSdkUserHistoryBean?,
        dataBeans: ArrayList<AccountSdkLoginSsoCheckBean.DataBean>,
    ) {
        viewModelScope.launch {
            // A null history bean skips only the first coroutine, and the SSO refresh below still
            // runs.
            historyLoginBean?.let {
                if ((commonModel.checkDevicePassword(it))) {
                    adapter.notifyItemChanged(adapter.itemCount - 1)
                }
            } ?: return@launch
        }

        // With no SSO rows there is nothing to refresh, so the request is skipped.
        if (dataBeans.isEmpty()) {
            return
        }

        viewModelScope.launch {
            val result = commonModel.requestSsoLoginData(dataBeans)
            if (result.isSuccessful) {
                result.response?.access_token_list?.let {
                    // Returned tokens are matched to shown beans through indexOf, which relies on
                    // the beans' equality. Only rows whose vip actually differs are redrawn, and
                    // the fresh list is then stored for later getSsoLoginList calls.
                    for ((index, item) in dataBeans.withIndex()) {
                        val position = it.indexOf(item)
                        if (position != -1) {
                            if (item.vip != it[position].vip) {
                                item.vip = it[position].vip
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }
                    AccountSdkLoginSsoUtil.setSsoLoginData(it)
                }
            } else {
                return@launch
            }
        }
    }

    /**
     * Positions 0 to dataBeans.size - 1 are SSO rows and the rest are history rows. With 2 SSO
     * beans and 1 history bean, position 2 binds historyLoginBeans[0].
     */
    inner class ItemAdapter(
        val dataBeans: ArrayList<AccountSdkLoginSsoCheckBean.DataBean>,
        val historyLoginBeans: ArrayList<AccountSdkUserHistoryBean>,
    ) : RecyclerView.Adapter<ItemViewHolder>() {

        /**
         * Tallest nickname plus platform line count seen so far, starting at 2. Rows only grow it,
         * and clearHistory resets it.
         */
        private var maxLine = 2

        override fun getItemCount(): Int = dataBeans.size + historyLoginBeans.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.itemView.layoutParams = run {

                holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            }.apply {
                // Half-screen mode lays rows out side by side. With 3 items, position 0 gets 48dp
                // left and 8dp right margins, position 1 gets 8dp on both sides, and position 2
                // gets 8dp left and 48dp right. A single item fills the width with 48dp on both
                // sides.
                if (sceneType == SceneType.HALF_SCREEN) {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    width = if (itemCount > 1) {
                        horizontalItemWidth
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }

                    leftMargin = if (position == 0) {
                        firstLastMargin
                    } else {
                        leftRightMargin
                    }

                    // The position > 0 check keeps the first of several items from getting the end
                    // margin. itemCount <= 1 covers the lone item, which is both first and last.
                    rightMargin = if (itemCount - 1 == position && position > 0
                        || itemCount <= 1
                    ) {
                        firstLastMargin
                    } else {
                        leftRightMargin
                    }

                } else {
                    // Vertical mode spaces rows 8dp apart, and the last row has no bottom gap.
                    if (position == itemCount - 1) {
                        bottomMargin = 0
                    } else {
                        bottomMargin = DisplayUtils.dpToPx(
                            MainApplication.instance,
                            8f
                        )
                    }
                }
            }

            val size = dataBeans.size
            if (position < size) {
                holder.bindData(dataBeans[position])
            } else {
                holder.bindData(historyLoginBeans[position - size])
            }

            if (sceneType == SceneType.HALF_SCREEN) {
                // 行数超过当前最大行数时重新布局，使横版item高度一致
                holder.itemView.post {
                    // Line counts are only known after layout, so they are read in a posted
                    // runnable. requestLayout then lets later-measured rows pick up the larger
                    // height.
                    val lineCount = holder.tvNickname.lineCount + holder.tvPlatformName.lineCount
                    if (lineCount > maxLine) {
                        maxLine = lineCount
                        holder.itemView.requestLayout()
                    }
                }
            }
        }

        /**
         * History rows follow the SSO rows, so removal starts at dataBeans.size. With 2 SSO and 1
         * history row, one item is removed at position 2.
         */
        fun clearHistory() {
            val oldCount = historyLoginBeans.size
            historyLoginBeans.clear()
            maxLine = 2
            notifyItemRangeRemoved(dataBeans.size, oldCount)
        }

        /**
         * Only one layout is used, because both row kinds share ItemViewHolder and differ only in
         * which bindData runs.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(
                R.layout.account_sdk_recent_item,
                parent,
                false
            )

            return ItemViewHolder(root)
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivLoginPic: ImageView = itemView.requireViewById(R.id.iv_head)
        val tvNickname: TextView = itemView.requireViewById(R.id.tv_nick_name)
        val tvPlatformName: TextView = itemView.requireViewById(R.id.tv_platform_name)
        private val ivVipIcon: ImageView = itemView.requireViewById(R.id.iv_vip_icon)

        /**
         * The click listener reads onSsoItemClickListener when clicked, so
         * setOnSsoItemClickListener must be called before the user can tap a row.
         */
        fun bindData(dataBean: AccountSdkLoginSsoCheckBean.DataBean) {
            AccountSdkImageLoadUtils.loadAvatarWithBlur(ivLoginPic, dataBean.icon)

            itemView.setOnClickListener { onSsoItemClickListener.onItemClick(dataBean) }
            // The VIP icon is hidden when the icon URL is null or empty, including when vip itself
            // is null.
            if (dataBean.vip?.vipIcon.isNullOrEmpty()) {
                ivVipIcon.visibility = View.GONE
            } else {
                ivVipIcon.visibility = View.VISIBLE
                AccountSdkImageLoadUtils.loadVipIcon(ivVipIcon, dataBean.vip?.vipIcon)
            }
            tvNickname.text =
                AccountSdkAppUtils.getEncodeNickName(dataBean.screen_name)
            val context = tvPlatformName.context
            tvPlatformName.text =
                context.getString(R.string.account_sdk_login_by_app, dataBean.app_name)
        }

        /**
         * Same binding as the SSO row, but the click goes to onHistoryLoginClickListener.
         */
        fun bindData(historyLoginBean: AccountSdkUserHistoryBean) {
            AccountSdkImageLoadUtils.loadAvatarWithBlur(ivLoginPic, historyLoginBean.avatar)

            itemView.setOnClickListener { onHistoryLoginClickListener.onClick(historyLoginBean) }

            if (historyLoginBean.vip?.vipIcon.isNullOrEmpty()) {
                ivVipIcon.visibility = View.GONE
            } else {
                ivVipIcon.visibility = View.VISIBLE
                AccountSdkImageLoadUtils.loadVipIcon(ivVipIcon, historyLoginBean.vip?.vipIcon)
            }

            tvNickname.text =
                AccountSdkAppUtils.getEncodeNickName(historyLoginBean.screen_name)
            val context = tvPlatformName.context
            val application = getApplication<Application>()
            val loginHistory = historyLoginBean.loginHistory
            // Without a stored login-history text, the row shows the last-login string built from
            // this app's name.
            if (loginHistory.isNullOrEmpty()) {
                tvPlatformName.text = context.getString(R.string.account_sdk_last_login,
                    AccountSdkAppUtils.getAppName(application)
                )
            } else {
                tvPlatformName.text = historyLoginBean.loginHistory
            }
        }
    }

    /**
     * screenNames actually collects uids. Each uid is kept once, so the first SSO entry wins, and
     * history users whose uid already appears as an SSO row are dropped.
     */
    fun initAdapter(onlyShowVip: Boolean): ItemAdapter {
        val dataBeans = arrayListOf<AccountSdkLoginSsoCheckBean.DataBean>()
        val historyLoginBeans = arrayListOf<AccountSdkUserHistoryBean>()
        val screenNames = arrayListOf<Any?>()
        val ssoLoginList = AccountSdkLoginSsoUtil.getSsoLoginList(onlyShowVip)
        val historyHidden = AccountSdkLoginSsoUtil.isHistoryHidden()

        for (ssoLoginData in ssoLoginList) {
            if (!screenNames.contains(ssoLoginData.uid)) {
                dataBeans.add(ssoLoginData)
                screenNames.add(ssoLoginData.uid)
            }
        }

        // VIP-only mode takes every saved history user that is VIP and enabled, and it skips the
        // VIP refresh.
        if (onlyShowVip) {
            AccountSdkPersistentHistoryUserUtil.getAccountSdkUserHistoryBeans()?.let { list ->
                for (userHistoryBean in list) {
                    if (userHistoryBean.isVip && userHistoryBean.isEnabled && !screenNames.contains(userHistoryBean.uid)) {
                        historyLoginBeans.add(userHistoryBean)
                    }
                }
            }
        } else {
            // Otherwise at most one history user is shown. Silent login must be enabled, the user
            // must be marked for the recent list, and the user must hold a non-empty device
            // password.
            val historyLoginBean = AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoForLogin()
            if (AccountSdkConfig.isEnableSilentLogin() && historyLoginBean?.isShowInRecent == true
                && !historyLoginBean.devicePassword.isNullOrEmpty()
            ) {
                // This is remembered even when the row itself is hidden or duplicates an SSO uid,
                // so clearHistoryLogin can still erase the stored user.
                clearHistoryLoginBean = historyLoginBean
                if (!historyHidden && !screenNames.contains(historyLoginBean.uid)) {
                    historyLoginBeans.add(historyLoginBean)
                }
            }
            checkVip(clearHistoryLoginBean, dataBeans)
        }

        adapter = ItemAdapter(dataBeans, historyLoginBeans)
        return adapter
    }

    fun loginByDevicePassword(
        baseActivity: BaseAccountSdkActivity,
        userHistoryBean: AccountSdkUserHistoryBean,
        captcha: Map<String, String>?,
        block: () -> Unit,
    ) {
        // With no stored password, no request is made and the user goes straight to the error
        // dialog.
        if (userHistoryBean.devicePassword.isNullOrEmpty()) {
            showAccountErrorStatusDialog(baseActivity, block)
        } else {
            viewModelScope.launch {
                baseActivity.showLoadingDialog()
                val devicePasswordResult =
                    loginModel.devicePasswordLogin(userHistoryBean, captcha)
                if (devicePasswordResult.isSuccessful) {
                    handleLoginSuccess(
                        baseActivity,
                        "silence",
                        "silence",
                        devicePasswordResult.response!!
                    )
                } else {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType, screenNameVar,
                        "silence", null, devicePasswordResult.meta.code
                    )

                    // The retry lambda re-enters this method with the captcha that handleLoginFail
                    // collects, and it keeps the same block.
                    handleLoginFail(
                        baseActivity, devicePasswordResult.meta,
                        devicePasswordResult.response?.captchaData, "", "",
                    ) { handleCaptcha ->
                        loginByDevicePassword(baseActivity, userHistoryBean, handleCaptcha, block)
                    }
                    // For this code the stored device password is cleared, so the next attempt
                    // takes the empty-password branch above. The error dialog is then shown.
                    if (devicePasswordResult.meta.code == 43001) { //设备密码失效
                        AccountSdkPersistentHistoryUserUtil.clearDevicePassword(userHistoryBean)
                        showAccountErrorStatusDialog(baseActivity, block)
                    }
                }
                // Reached after both success and failure handling, so the loading dialog opened
                // above is always closed once the request returns.
                baseActivity.dismissLoadingDialog()
            }
        }
    }

    fun loginBySso(
        baseAccountSdkActivity: BaseAccountSdkActivity,
        ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean,
    ) {
        viewModelScope.launch {
            baseAccountSdkActivity.showLoadingDialog()
            val result = loginModel.ssoLogin(ssoLoginData, captcha, agreedAuthorization)
            if (result.isSuccessful) {
                handleLoginSuccess(
                    baseAccountSdkActivity,
                    "sso",
                    "sso",
                    result.response!!
                )
            } else {
                // This code raises an authenticator dialog instead of the generic failure
                // handling. Confirming it retries with agreedAuthorization set to true.
                if (45224 == result.meta.code) {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType, screenNameVar,
                        "sso", "sso", result.meta.code
                    )
                    // launchWhenResumed waits until the activity is resumed before showing the
                    // fragment dialog.
                    baseAccountSdkActivity.lifecycleScope.launchWhenResumed {
                        LoginAuthenticatorDialogFragment(
                            screenType = sceneType,
                            screenName = screenNameVar,
                            loginMethod = "sso",
                            loginPlatform = "sso",
                            message = result.meta.msg,
                            user = result.response?.user
                        ) {
                            loginBySso(baseAccountSdkActivity, ssoLoginData, captcha, true)
                        }.show(
                            baseAccountSdkActivity.supportFragmentManager,
                            "LoginAuthenticatorDialogFragment"
                        )

                    }

                } else {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType, screenNameVar,
                        "sso", "", result.meta.code
                    )
                    handleLoginFail(
                        baseAccountSdkActivity, result.meta, result.response?.captchaData,
                        "", "",
                    ) {
                        // The generic retry keeps the caller's agreedAuthorization and only adds
                        // the captcha.
                        loginBySso(baseAccountSdkActivity, ssoLoginData, it, agreedAuthorization)
                    }
                    // For this code the SSO entry is removed from stored SSO data after the
                    // failure handling runs.
                    if (result.meta.code == 40402) {
                        AccountSdkLoginSsoUtil.removeSSoLoginData(ssoLoginData)
                    }
                }

            }
            baseAccountSdkActivity.dismissLoadingDialog()
        }
    }

    /**
     * 其他登录方式
     */
    fun loginOther(activity: BaseAccountSdkActivity, fragment: Fragment?, loginSession: LoginSession) {
        // The event is sent with fixed category "14" whatever screenNameVar is.
        AccountStatisApi.requestStatics(
            activity,
            sceneType,
            "14",
            "2",
            "C14A2L1S5"
        )
        // Turning off SSO, history and VIP-only makes the next login screen offer neither the
        // recent accounts nor the VIP-only list.
        loginSession.enableSso = false
        loginSession.enableHistory = false
        loginSession.onlyShowVip = false
        // The first history user's phone, if any, is carried over to the next screen.
        if (adapter.historyLoginBeans.isNotEmpty()) {
            loginSession.currentPhone = adapter.historyLoginBeans[0].phone
        }
        AccountSdkLoginRouter.allLogin(activity, loginSession, fragment)
    }

    private lateinit var onSsoItemClickListener: OnSsoItemClickListener

    fun setOnSsoItemClickListener(listener: OnSsoItemClickListener) {
        onSsoItemClickListener = listener
    }

    private lateinit var onHistoryLoginClickListener: OnHistoryLoginClickListener

    fun setOnHistoryLoginClickListener(listener: OnHistoryLoginClickListener) {
        onHistoryLoginClickListener = listener
    }

    interface OnSsoItemClickListener {
        fun onItemClick(ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean)
    }

    interface OnHistoryLoginClickListener {
        fun onClick(historyBean: AccountSdkUserHistoryBean)
    }

    /**
     * The phone flag is computed once. SSO sends it inside eventMap, and the "silence"
     * device-password path sends it as a plain value. Other platforms send nothing.
     */
    override fun loginSuccessStatistics(
        activity: BaseAccountSdkActivity,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean,
    ) {
        val value =
            if (AccountSdkLoginThirdUtil.hasPhoneOnResponseData(loginSuccessBean)) "HasPhone" else "NoPhone"
        val eventMap = HashMap<String, String>()
        if (platform.isNotEmpty()) eventMap["value"] = value
        if ("sso" == platform) {
            AccountStatisApi.requestStatics(
                activity,
                sceneType,
                pageCategory,
                "3",
                ssoLabel,
                eventMap
            )
        } else if ("silence" == platform) {
            AccountStatisApi.requestStatics(
                activity,
                sceneType,
                pageCategory,
                "3", devicePasswordLabel, value
            )
        }

    }


    /**
     * The stored history user is erased only once, because the field is nulled before clearing, so
     * repeated calls skip storage.
     */
    fun clearHistoryLogin(
        activity: BaseAccountSdkActivity,
        fragment: Fragment?,
        loginSession: LoginSession,
    ) {
        AccountStatisApi.requestStatics(
            activity,
            sceneType,
            "14",
            "2",
            "C14A2L1S4"
        )
        clearHistoryLoginBean?.let {
            clearHistoryLoginBean = null
            AccountSdkPersistentHistoryUserUtil.clearHistoryUserInfo(it)
        }
        // With no SSO rows left, clearing history would leave an empty list, so the user is routed
        // to phone login instead.
        if (adapter.dataBeans.size == 0) {
            AccountSdkLoginRouter.phoneLogin(activity, fragment, loginSession)
        } else {
            adapter.clearHistory()
        }
    }

    /**
     * Only the confirm button runs block. The cancel button is hidden, and touching outside just
     * closes the dialog.
     */
    fun showAccountErrorStatusDialog(activity: BaseAccountSdkActivity, block: () -> Unit) {
        // The extra page-access event is sent only when screenNameVar set category "15", which is
        // the SWITCH screen.
        if ("15" == pageCategory) {
            AccountStatisApi.accessPageStatics(
                activity,
                "15",
                null,
                "C15A1L2"
            )
        }
        AccountSdkLoginBaseDialog.Builder(activity)
            .setCancelableOnTouch(true)
            .setContent(activity.getString(R.string.accountsdk_history_login_failed_tip))
            .showCancelButton(false)
            .setSure(activity.resources.getString(R.string.accountsdk_sure))
            .setItemClick(object : AccountSdkLoginBaseDialog.OnDialogItemClick {
                override fun onSureClick() {
                    block.invoke()
                }

                override fun onCancelClick() {

                }

                override fun onOtherClick() {
                }
            })
            .create().show()
    }
}
