/*
 * Shows a half-screen one-tap carrier login page around an ad image. In onViewCreated it reads the
 * AdLoginSession that the host put in the activity-scoped AdLoginSessionViewModel, loads the ad
 * with Glide and styles the login button from that session. It then detects the mobile operator
 * and shows the phone number for it. A login tap goes through the agreement check in
 * AccountSdkRuleViewModel, then fetches a carrier token and either logs in or offers to switch
 * method. The switch button and both failure paths reach AccountSdkLoginRouter.adLogin through
 * loginOther, while close and the back key finish the activity.
 * QuickLoginNetworkMonitor.quickLoginOrBindShowing is true from onCreateView until onDestroyView.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.base.BaseAccountLoginFragment
import com.renvozo.library.account.activity.delegate.PlatformLoginDelegate
import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.AdLoginSessionViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountPolicyBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginFactory
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.MobileOperatorUtil
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import java.util.ArrayList

/**
 * 广告半屏 一键登录界面
 * */
class AdQuickLoginFragment : BaseAccountLoginFragment<AccountQuickLoginViewModel>(), OnKeyDownHandler {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException,
     * and the lazy rule view model below depends on it.
     */
    private lateinit var adLoginSession: AdLoginSession
    /**
     * Stays null if no operator is detected, but then the activity finishes before any click
     * listener is attached, so the later non-null assertions only run once it is set.
     */
    private var currentOperator: MobileOperator? = null

    public override fun pageTag(): Int = 10

    /**
     * Scoped to this fragment; its first read happens only in onViewCreated after adLoginSession
     * is assigned, or later in click handlers.
     */
    private val accountSdkRuleViewModel: AccountSdkRuleViewModel by lazy {
        (ViewModelProvider(this).get(AccountSdkRuleViewModel::class.java)).apply {
            init(SceneType.AD_HALF_SCREEN, 3)
            // When the session names an agreement, the policy list is replaced by a single entry
            // built from that name and URL; otherwise whatever init set up is kept.
            if (!adLoginSession.agreementName.isNullOrEmpty()) {
                accountPolicyList = arrayListOf(
                        AccountPolicyBean(
                            adLoginSession.agreementName, adLoginSession.agreementUrl, adLoginSession.agreementName
                        )
                    )
            }
        }
    }

    /**
     * One shared callback, passed as the switch-method action both when no token arrives and to
     * quickLogin.
     */
    private val onDialogItemClick: () -> Unit = {
        loginOther()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Reset in onDestroyView, so the flag covers exactly the lifetime of this view.
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = true
        return inflater.inflate(R.layout.account_sdk_ad_quick_login, container, false)
    }

    override val loginViewModelClass: Class<AccountQuickLoginViewModel>
        get() = AccountQuickLoginViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adImageView: ImageView = view.requireViewById(R.id.ad_image)
        val btnClose: ImageView = view.requireViewById(R.id.btn_close)
        val btnLogin: TextView = view.requireViewById(R.id.btn_login)

        // Throws NullPointerException if the host did not store a session before this view was
        // created.
        adLoginSession = ViewModelProvider(requireActivity()).get(AdLoginSessionViewModel::class.java).adLoginSession!!

        Glide.with(this).asBitmap().load(adLoginSession.adUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed ad load closes the whole activity, so the page never shows without
                    // its image.
                    finishActivity()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(adBitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    val layoutParams = adImageView.layoutParams
                    val width = layoutParams.width
                    // Width must be a fixed size; MATCH_PARENT (-1) and WRAP_CONTENT (-2) skip
                    // resizing. With width 600 and a 1000x500 bitmap, the height becomes
                    // 500*600/1000.0 = 300, keeping the aspect ratio; adding 0.0f forces a float
                    // division.
                    if (width > 0) {
                        layoutParams.height = (adBitmap.height * width / (adBitmap.width + 0.0f)).toInt()
                        adImageView.layoutParams = layoutParams
                    }
                    adImageView.setImageBitmap(adBitmap)
                }
            })

        // Zero means the layout's own color is kept.
        if (adLoginSession.btnTextColor != 0) {
            btnLogin.setTextColor(adLoginSession.btnTextColor)
        }
        if (adLoginSession.btnTitle.isNotEmpty()) {
            btnLogin.text = adLoginSession.btnTitle
        }

        adLoginSession.btnBackgroundDrawable?.let {
            btnLogin.background = it
        }

        if (adLoginSession.closeIcon.isNotEmpty()) {
            Glide.with(this).load(adLoginSession.closeIcon).into(btnClose)
        }

        // With no detected operator the activity finishes and onViewCreated returns, so listeners,
        // analytics and the agreement fragment are never set up.
        val provider = MobileOperatorUtil.getMobileOperator(activity) ?: return finishActivity()
        currentOperator = provider
        view.findViewById<TextView>(R.id.tv_login_quick_number)!!.text = QuickLoginFactory.get(provider).securityPhone

        btnClose.setOnClickListener {
            onBack()
            AccountAnalytics.userClickInADLoginScreen(ScreenName.QUICK, "close", accountSdkRuleViewModel.isAgreed(), MobileOperator.getStaticsOperatorName(currentOperator))
        }

        btnLogin.setOnClickListener {
            // Returns quietly when the fragment is detached; a host activity of another type would
            // throw ClassCastException.
            val activity = activity as BaseAccountSdkActivity? ?: return@setOnClickListener
            // The login work lives in the block handed to showAgreeTip, while the click analytics
            // after it is logged on every tap.
            accountSdkRuleViewModel.showAgreeTip(activity) {
                AccountStatisApi.requestStatics(activity, SceneType.AD_HALF_SCREEN, "10", "2", "C10A2L1S1", MobileOperator.getStaticsOperatorName(currentOperator))
                val tokenLiveData = loginViewModel.getToken(activity, currentOperator!!, "activity_pop_up")
                // Tied to viewLifecycleOwner, so results that arrive after the view is destroyed
                // are not delivered.
                tokenLiveData.observe(viewLifecycleOwner) { baseToken ->
                    // 没有取到 token 时提示切换其他登录方式
                    if (baseToken == null) {
                        loginViewModel.showSwitchLoginMethod(activity, onDialogItemClick)
                    } else {
                        loginViewModel.quickLogin(activity, currentOperator!!, baseToken, null, false, onDialogItemClick)
                    }
                }
            }
            AccountAnalytics.userClickInADLoginScreen(ScreenName.QUICK, "login", accountSdkRuleViewModel.isAgreed(), MobileOperator.getStaticsOperatorName(currentOperator))
        }

        view.findViewById<View>(R.id.btn_switch)!!.setOnClickListener {
            loginOther()
            AccountAnalytics.userClickInADLoginScreen(ScreenName.QUICK, "phone", accountSdkRuleViewModel.isAgreed(), MobileOperator.getStaticsOperatorName(currentOperator))
        }

        AccountAnalytics.accessPage(
            AccountAccessPage(SceneType.AD_HALF_SCREEN, ScreenName.QUICK)
                .carrierName(
                    MobileOperator.getStaticsOperatorName(
                        currentOperator
                    )
                )
                .agreePolicy(accountSdkRuleViewModel.isAgreed())
                .firstPage(arguments?.getBoolean("first_page"))
        )

        AccountStatisApi.requestStatics(
            activity,
            SceneType.AD_HALF_SCREEN,
            "10",
            "1",
            "C10A1L1",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )

        // The operator is set on the shared rule view model before the agreement fragment is
        // attached.
        accountSdkRuleViewModel.currentOperator = provider
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
            .commitAllowingStateLoss()
        initPlatformView(view)
    }

    private fun initPlatformView(view: View) {
        val layout: LinearLayout = view.requireViewById(R.id.other_platforms)
        layout.visibility = View.VISIBLE
        val platformLoginDelegate = PlatformLoginDelegate(requireActivity(), this, layout, accountSdkRuleViewModel, null)
        val platforms = ArrayList<AccountSdkPlatform>()
        // Only SMS and phone-password login are offered as alternatives here.
        platforms.add(AccountSdkPlatform.SMS)
        platforms.add(AccountSdkPlatform.PHONE_PASSWORD)
        platformLoginDelegate.initData(0, platforms)
    }

    private fun loginOther() {
        AccountStatisApi.requestStatics(activity, SceneType.AD_HALF_SCREEN, "10", "2", "C10A2L1S3", MobileOperator.getStaticsOperatorName(currentOperator))
        // Throws if the fragment is detached; the same session is passed on to the next login
        // screen.
        AccountSdkLoginRouter.adLogin(activity!!, adLoginSession, 3)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountAnalytics.userClickInADLoginScreen(ScreenName.QUICK, "key_back", accountSdkRuleViewModel.isAgreed(), MobileOperator.getStaticsOperatorName(currentOperator))
            onBack()
        }
        // Returns false even after handling back, so the caller treats the key as not consumed.
        return false
    }
    /**
     * 返回
     * */
    private fun onBack() {
        AccountStatisApi.requestStatics(activity, SceneType.AD_HALF_SCREEN, "10", "1", "C10A2L1S4", MobileOperator.getStaticsOperatorName(currentOperator))
        finishActivity()
    }

    companion object {
        @JvmStatic
        fun newFragment(isFirstPage: Boolean): AdQuickLoginFragment {
            // The "first_page" flag is read back for the page-access analytics; without arguments,
            // null is passed to firstPage.
            return AdQuickLoginFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("first_page", isFirstPage)
                }
            }
        }
    }
}
