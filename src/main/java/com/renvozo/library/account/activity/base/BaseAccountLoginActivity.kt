/*
 * Base for full-screen login activities that reads a LoginSession extra in onCreate and finishes
 * if it is absent. Otherwise it binds the subclass layout with loginViewModel and calls initView.
 * When the access page is the first page, it decorates the page with the configured background
 * image or video, a close icon and the slogan. Subclasses expose their views by overriding the
 * nullable view properties, and the base class skips any view left null. Back navigation is
 * governed by showCanGoBackIcon, and lifecycle callbacks are forwarded to the media background
 * view.
 */
package com.renvozo.library.account.activity.base

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.BR
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountActivityStackManager
import com.renvozo.library.account.activity.login.AccountSdkLoginBaseActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountLiveEvent
import com.renvozo.library.account.util.AccountSdkImageLoadUtils
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.AccountSloganView
import com.renvozo.library.account.widget.AccountVerticalScrimDrawable

abstract class BaseAccountLoginActivity<D : ViewDataBinding, VM : BaseLoginRegisterViewModel> :
    AccountSdkLoginBaseActivity<VM>() {

    /**
     * Assigned in onCreate only after the session check, so it is uninitialized if the activity
     * finished early for a missing session.
     */
    protected lateinit var dataBinding: D

    /**
     * accessPage reads this lazily, so accessPage must not be touched before onCreate assigns the
     * session.
     */
    lateinit var loginSession: LoginSession

    /**
     * The apply block runs once per activity instance, including when the provider hands back an
     * existing ViewModel after recreation.
     */
    val accountSdkRuleViewModel: AccountSdkRuleViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkRuleViewModel::class.java).apply {
            init(SceneType.FULL_SCREEN, this@BaseAccountLoginActivity.pageTag())
        }
    }
    /**
     * First evaluated in onCreate, which also forces creation of accountSdkRuleViewModel.
     */
    val accessPage: AccountAccessPage by lazy {
        AccountAccessPage(
            SceneType.FULL_SCREEN,
            accountSdkRuleViewModel.screenName
        ).firstPage(loginSession.firstPage)
    }

    /**
     * Defaults to null; a subclass overrides this to opt its view into the first-page background
     * setup, and null skips that step.
     */
    open val backgroundView: ImageView? = null

    open val backgroundMediaView: AccountMediaBackgroundView? = null

    open val accountSdkNewTopBar: AccountSdkNewTopBar? = null

    open val accountSloganView: AccountSloganView? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Resolves one theme attribute as a colour, giving transparent when it has no colour value;
     * recycle in finally releases the TypedArray even if getColor throws.
     */
    fun resolveThemeColor(@AttrRes attrRes: Int): Int {
        val typedArray = theme.obtainStyledAttributes(intArrayOf(attrRes))
        return try {
            typedArray.getColor(0, Color.TRANSPARENT)
        } finally {
            typedArray.recycle()
        }
    }

    fun applyBottomMaskBackground(
        maskView: View,
        @AttrRes colorAttr: Int = R.attr.color_background_global_footAgreement
    ) {
        maskView.background = AccountVerticalScrimDrawable(
            resolveThemeColor(colorAttr)
        )
    }

    /**
     * 应用登录页 Slogan 的布局配置
     */
    fun applySloganLayoutConfig() {
        accountSloganView?.applyLayoutConfig(AccountSdkUiManager.getLoginSloganLayoutConfig())
    }

    /**
     * Video wins over image: with both set only loadVideo runs, with only an image loadImage runs,
     * and with neither the image is cleared and the view hidden. Each branch clears the
     * render-start and error listeners first.
     */
    open fun bindBackgroundMedia(sloganBackgroundImage: String?, sloganBackgroundVideo: String?) {
        val mediaView = backgroundMediaView ?: return
        when {
            !TextUtils.isEmpty(sloganBackgroundVideo) -> {
                mediaView.visibility = View.VISIBLE
                mediaView.setVideoRenderStartListener(null)
                mediaView.setVideoErrorListener(null)
                mediaView.loadVideo(sloganBackgroundVideo, null, 0)
            }
            !TextUtils.isEmpty(sloganBackgroundImage) -> {
                mediaView.visibility = View.VISIBLE
                mediaView.setVideoRenderStartListener(null)
                mediaView.setVideoErrorListener(null)
                mediaView.loadImage(sloganBackgroundImage, 0)
            }
            else -> {
                mediaView.setVideoRenderStartListener(null)
                mediaView.setVideoErrorListener(null)
                mediaView.loadImage(null, 0)
                mediaView.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a missing session the activity finishes before any binding, so initView never runs.
        val loginSession: LoginSession? = intent.getParcelableExtra("login_session")
        if (loginSession == null) {
            finish()
            return
        }
        this.loginSession = loginSession
        // The view model gets the session before the layout is bound, so binding expressions can
        // read it.
        loginViewModel.loginSession = loginSession
        @Suppress("UNCHECKED_CAST")
        dataBinding = DataBindingUtil.setContentView<ViewDataBinding>(this, getLayoutId()) as D
        dataBinding.setVariable(BR.loginViewModel, loginViewModel)
        initView(loginSession)

        // The first-page decoration runs after initView, so subclass views are already set up when
        // it is applied.
        if (accessPage.isFirstPage()) {
            backgroundView?.apply {
                val backgroundUrl = AccountSdkConfig.getBackgroundImage()
                if (TextUtils.isEmpty(backgroundUrl)) {
                    setImageResource(R.drawable.account_login_bg)
                } else {
                    AccountSdkImageLoadUtils.loadBitmap(this, backgroundUrl, R.drawable.account_login_bg)
                }
            }
            bindBackgroundMedia(
                AccountSdkConfig.getBackgroundImage(),
                AccountSdkConfig.getBackgroundVideo()
            )
            accountSdkNewTopBar?.apply {
                setLeftImageResource(AccountSdkUiManager.getTopBarCloseResId())
            }
            accountSloganView?.visibility = View.VISIBLE
            applySloganLayoutConfig()
        }
        // Evaluated on every create, including non-first pages, so the back icon stays consistent
        // with onBackPressed.
        if (!showCanGoBackIcon()) {
            accountSdkNewTopBar?.hideGoBackIcon()
        }
    }

    /**
     * The first of these ids found in the current layout wins; super is used only when none exist.
     */
    override fun getDefaultNavigationBarInsetTarget(): View? {
        return findViewById(R.id.cly_bottom)
            ?: findViewById(R.id.cly_quick_login)
            ?: findViewById(R.id.fragment_agree_rule_content)
            ?: findViewById(R.id.fragment_content)
            ?: super.getDefaultNavigationBarInsetTarget()
    }

    /**
     * Returns false only when the user is logged out, a UI client exists with its flag off, and
     * exactly one login activity is counted. For example, logged out, flag off and a count of 1
     * gives false, while a count of 2 gives true.
     */
    fun showCanGoBackIcon(): Boolean {
        val accountUIClient = MTAccount.getAccountUiClient()
        val isLogin = MTAccount.isLogin()
        val activityCount = AccountActivityStackManager.getLoginActivityCount(this)
        return isLogin || accountUIClient == null || accountUIClient.isShowCanGoBackIcon || activityCount != 1
    }

    abstract fun initView(loginSession: LoginSession)

    /**
     * When going back is not allowed, event 17 is posted with this activity instead of closing it.
     */
    override fun onBackPressed() {
        if (!showCanGoBackIcon()) {
            MTAccount.subscribe().setValue(AccountLiveEvent(17, this))
            return
        }
        super.onBackPressed()
    }

    override fun exitPage(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        backgroundMediaView?.onHostResume()
    }

    /**
     * The media view is paused and destroyed before super runs, mirroring onResume, which resumes
     * it after super.
     */
    override fun onPause() {
        backgroundMediaView?.onHostPause()
        super.onPause()
    }

    override fun onDestroy() {
        backgroundMediaView?.onHostDestroy()
        super.onDestroy()
    }

}
