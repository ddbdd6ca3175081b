/*
 * Abstract base for full-screen cloud-disk login screens. onCreate reads a CloudDiskLoginSession
 * from the "login_session" intent extra and finishes if the extra is absent; otherwise it stores
 * the session and passes it to the subclass's initView. Subclasses call initCommonView to fill a
 * shared binding with background media, the app icon, the title and an HTML subtitle whose links
 * become clickable spans. The background view follows the host's pause, resume and destroy
 * callbacks, and a keyboard flag set on pause lets resume reopen the keyboard. Resources are
 * forced to the Chinese locale, and pages that return true from isOauth observe cloud-disk events
 * so they can close themselves.
 */
package com.renvozo.library.account.activity.clouddisk

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText

import androidx.lifecycle.ViewModelProvider

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkContextWrapper
import com.renvozo.library.account.activity.login.AccountSdkLoginBaseActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.CommonCloudDiskBinding
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.event.CloudDiskEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.open.livedata.AccountEventListener
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkKeyboardManager
import com.renvozo.library.account.util.AccountSdkNetUtils
import com.renvozo.library.account.util.AccountSdkTipsUtil
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.CloudDiskLoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSdkClickableBaseSpan

import java.util.Locale

abstract class BaseCloudDiskLoginActivity<VM : BaseLoginRegisterViewModel> :
    AccountSdkLoginBaseActivity<VM>(), AccountSdkCaptchaUtil.OnKeyboardCallback {

    /**
     * Registered only when isOauth() is true; finishes this page for any cloud-disk event whose
     * source activity is a different instance, so only the sending page stays open.
     */
    val listener: AccountEventListener = object : AccountEventListener() {
        override fun cloudDiskEvent(cloudDiskEvent: CloudDiskEvent) {
            super.cloudDiskEvent(cloudDiskEvent)
            if (cloudDiskEvent.activity != this@BaseCloudDiskLoginActivity) {
                finish()
            }
        }
    }

    /**
     * Assigned in onCreate before initView; reading it earlier, or after onCreate returned early
     * for a missing extra, throws because it is lateinit.
     */
    lateinit var loginSession: CloudDiskLoginSession
    private var backgroundMediaView: AccountMediaBackgroundView? = null
    /**
     * Holds the result of forceCloseKeyboard from hideKeyboard; showKeyboard reopens the keyboard
     * only when it is true, then resets it to false.
     */
    private var mShowKeyboard = false

    /**
     * Lazy and built from loginSession, so the first access must come after onCreate has assigned
     * the session.
     */
    val accountSdkRuleViewModel: AccountSdkRuleViewModel by lazy {
        ViewModelProvider(this)[AccountSdkRuleViewModel::class.java].apply {
            init(SceneType.FULL_SCREEN, this@BaseCloudDiskLoginActivity.pageTag())
            accountPolicyList = this@BaseCloudDiskLoginActivity.loginSession.policyList
            zhMode = true
        }
    }
    /**
     * Also lazy; first access forces accountSdkRuleViewModel, whose screenName it uses.
     */
    val accessPage: AccountAccessPage by lazy {
        AccountAccessPage(SceneType.FULL_SCREEN, accountSdkRuleViewModel.screenName)
            .firstPage(loginSession.isFirstPage)
    }

    private val locale: Locale
        get() {
            val lan = AccountLanauageUtil.AccountLanuage.ZHCN
            return Locale(lan.lanCode, lan.countryCode)
        }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Compares only the language code; when it differs, the Resources object is updated in
        // place to the Chinese locale, so later calls skip the update.
        if (resources.configuration.locale.language != AccountLanauageUtil.AccountLanuage.ZHCN.lanCode) {
            resources.updateConfiguration(
                AccountSdkContextWrapper.getConfiguration(resources, locale),
                resources.displayMetrics
            )
        }
        return resources
    }

    /**
     * 隐藏掉软键盘
     */
    override fun hideKeyboard() {
        val focus = currentFocus
        // Skips closing while an earlier close is still waiting to be reopened, so a second pause
        // cannot overwrite the flag with false.
        if (focus is EditText && !mShowKeyboard) {
            mShowKeyboard = AccountSdkKeyboardManager.forceCloseKeyboard(this, focus)
        }
    }

    override fun isForceLightTheme(): Boolean {
        return true
    }

    /**
     * 是否监听云盘事件，收到其他页面发出的事件时关闭本页面
     */
    open fun isOauth(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // observeForever is not tied to the lifecycle, so onDestroy must remove the listener under
        // the same isOauth() check.
        if (isOauth()) {
            MTAccount.getCloudDiskLiveData().observeForever(listener)
        }
        val loginSession =
            intent?.getParcelableExtra<CloudDiskLoginSession>("login_session")
        // Without a session the page closes before initView runs and loginSession stays
        // uninitialized.
        if (loginSession == null) {
            finish()
            return
        }
        this.loginSession = loginSession
        initView(loginSession)
    }

    override fun onDestroy() {
        // Null if initCommonView was never called; the media view is told before the superclass
        // tears down.
        backgroundMediaView?.onHostDestroy()
        super.onDestroy()
        if (isOauth()) {
            MTAccount.getCloudDiskLiveData().removeObserver(listener)
        }
    }

    override fun onPause() {
        backgroundMediaView?.onHostPause()
        super.onPause()
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        backgroundMediaView?.onHostResume()
        showKeyboard()
    }

    abstract fun initView(loginSession: CloudDiskLoginSession)

    fun isSmallScreen(): Boolean {
        // Screen height in dp: for example, 1920 px at density 3.0 gives 640 dp, which is under
        // 720, so the screen counts as small.
        return resources.displayMetrics.heightPixels / resources.displayMetrics.density < 720
    }

    fun initCommonView(
        dataBinding: CommonCloudDiskBinding,
        mediaBgView: AccountMediaBackgroundView,
        loginSession: CloudDiskLoginSession,
        currentMobileOperator: MobileOperator? = null,
    ) {
        dataBinding.smallScreen = isSmallScreen()
        // The quick-login layout is chosen only by whether an operator was passed.
        dataBinding.quicklogin = currentMobileOperator != null
        this.backgroundMediaView = mediaBgView
        val backgroundVideo = AccountSdkConfig.getBackgroundVideo()
        // A configured video takes priority; otherwise the configured image is loaded together
        // with the bundled login background resource.
        if (!TextUtils.isEmpty(backgroundVideo)) {
            mediaBgView.loadVideo(
                backgroundVideo, null, 0
            )
        } else {
            mediaBgView.loadImage(
                AccountSdkConfig.getBackgroundImage(), R.drawable.account_login_bg
            )
        }
        dataBinding.accountSdkNewTopBar.removeTint()
        dataBinding.accountSdkNewTopBar.setLeftImageResource(R.drawable.ic_account_cloud_disk_back)
        val iconResId = AccountSdkUiManager.getAppIconResId()
        // Zero means no icon was configured, so the host application's own icon is shown.
        if (iconResId != 0) {
            dataBinding.ivAppIcon.setImageResource(iconResId)
        } else {
            dataBinding.ivAppIcon.setImageDrawable(applicationInfo.loadIcon(packageManager))
        }
        dataBinding.tvTitle.text = loginSession.title
        val spanned = Html.fromHtml(loginSession.subTitle, Html.FROM_HTML_MODE_COMPACT)
        val spannable = SpannableString(spanned)
        // Spans are read from the original Spanned while edits go to the SpannableString copy, so
        // start and end positions stay valid during the loop.
        val spans =
            spanned.getSpans(0, spanned.length, URLSpan::class.java)
        spans?.forEach {
            val start = spanned.getSpanStart(it)
            val end = spanned.getSpanEnd(it)
            val functionUrl = it.url
            val clickableBaseSpan = AccountSdkClickableBaseSpan(
                getColor(R.color.colorA3A3A3), true,
                ClickableBaseSpanClickListener(
                    this,
                    functionUrl
                )
            )
            // Each URLSpan is replaced by a grey clickable span over the same range, so taps go
            // through ClickableBaseSpanClickListener instead of the default URL handling.
            spannable.removeSpan(it)
            spannable.setSpan(clickableBaseSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        dataBinding.tvSubTitle.text = spannable
        // A transparent highlight hides the tap highlight on the link text.
        dataBinding.tvSubTitle.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the clickable spans would not receive clicks.
        dataBinding.tvSubTitle.movementMethod = LinkMovementMethod.getInstance()
        // 移动云盘自动登录界面显示“活动内容”
        if (currentMobileOperator === MobileOperator.CMCC) {
            dataBinding.tvActivity.text = loginSession.activityContent
        }
    }

    override fun showKeyboard() {
        val focus = currentFocus
        if (focus is EditText && mShowKeyboard) {
            // The reopen is posted on the focused view with a 100 ms delay.
            focus.postDelayed({
                AccountSdkKeyboardManager.forceOpenKeyboard(
                    this@BaseCloudDiskLoginActivity,
                    focus
                )
            }, 100)
        }
        // Cleared even when nothing was reopened, so each close allows at most one reopen.
        mShowKeyboard = false
    }

    class ClickableBaseSpanClickListener(
        activity: Activity,
        private val functionUrl: String
    ) :
        AccountSdkClickableBaseSpan.WeakActivityClickListener<AccountSdkClickableBaseSpan>(activity) {

        override fun onClick(widget: View, span: AccountSdkClickableBaseSpan) {
            // The listener holds the activity weakly; if it is gone, the click is ignored.
            val activity = activity as BaseCloudDiskLoginActivity<*>? ?: return
            // Opens the link in portrait only when networking is available; otherwise a toast is
            // shown.
            if (AccountSdkNetUtils.canNetworking(activity)) {
                AccountSdkTipsUtil.openUrlPortrait(activity, functionUrl)
            } else {
                activity.showToast("\u7f51\u7edc\u4fe1\u53f7\u627e\u4e0d\u5230\u4e86")
            }
        }
    }

}
