/*
 * Shows a half-screen ad login page that hosts an SMS login flow in a child container. On view
 * creation it reads the ad session from an activity-scoped view model, loads the ad image and
 * optional close icon, configures the SMS view model and shows the phone input page. Live data
 * from that view model moves the child container between the input page and the verify page, and
 * the visibility of the platform row records which page is current. Back presses and the close
 * button first go to the current child page, then either return to the input page or close the
 * screen.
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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginFragment
import com.renvozo.library.account.activity.delegate.PlatformLoginDelegate
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.activity.viewmodel.AdLoginSessionViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountPolicyBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.util.AccountSdkKeyboardManager
import com.renvozo.library.account.util.login.LoginSession

/**
 * 短信登录
 */
class AdSmsLoginFragment : BaseAccountLoginFragment<AccountSdkSmsViewModel>(), OnKeyDownHandler {
    companion object {
        private const val BIND_SHOW_KEYBOARD = "show_keyboard"
        private const val KEY_FIRST_PAGE = "first_page" //首次打开页面

        @JvmStatic
        fun newFragment(showKeyboard: Boolean, firstPage: Boolean) = AdSmsLoginFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean(BIND_SHOW_KEYBOARD, showKeyboard) //是否展示软键盘
            bundle.putBoolean(KEY_FIRST_PAGE, firstPage) //是否是第一次加载页面，用于页面访问统计
            arguments = bundle
        }
    }

    /**
     * Scoped to this fragment; the lazy block reads adLoginSession, so the first access must come
     * after onViewCreated has assigned it, or the lateinit throws.
     */
    private val accountSdkRuleViewModel: AccountSdkRuleViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkRuleViewModel::class.java).apply {
            init(SceneType.AD_HALF_SCREEN, 4)
            // 广告方提供了协议时，使用广告方的协议
            if (!adLoginSession.agreementName.isNullOrEmpty()) {
                // When the ad session names an agreement, the list holds only that single entry,
                // with agreementName used as both the first and the third argument.
                accountPolicyList = arrayListOf(
                    AccountPolicyBean(adLoginSession.agreementName, adLoginSession.agreementUrl, adLoginSession.agreementName)
                )
            }
        }
    }

    /**
     * Assigned in onViewCreated from the activity-scoped AdLoginSessionViewModel, so the activity
     * and this fragment share one session object.
     */
    private lateinit var adLoginSession: AdLoginSession

    /**
     * Its visibility also serves as page state: VISIBLE while the input page is shown, GONE while
     * the verify page is shown.
     */
    private lateinit var platformViewGroup: LinearLayout

    private fun initPlatformView(view: View) {
        this.platformViewGroup = view.requireViewById(R.id.other_platforms)
        platformViewGroup.visibility = View.VISIBLE
        // The delegate gets a new LoginSession whose builder copies only isVerify from the ad
        // session.
        val platformLoginDelegate = PlatformLoginDelegate(requireActivity(), this, platformViewGroup, accountSdkRuleViewModel, LoginSession(LoginBuilder().apply { isVerify = adLoginSession.isVerify }))
        platformLoginDelegate.initData(0, arrayListOf<AccountSdkPlatform>().apply {
            this.add(AccountSdkPlatform.SMS)
            this.add(AccountSdkPlatform.PHONE_PASSWORD)
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key is handled; any other key returns false so the caller processes it.
        return if (keyCode != KeyEvent.KEYCODE_BACK) {
            false
        } else {
            onBackAction(keyCode, event)
        }
    }

    /**
     * 返回按钮点击事件
     *
     * @param event 如果是键盘返回键的点击事件，回传键盘事件，否则为空
     * @return true #onKeyDown 已消费当前事件,false 未消费
     */
    private fun onBackAction(keyCode: Int, event: KeyEvent?): Boolean {
        // The page in fragment_content gets the first chance to consume back; if it returns true,
        // nothing below runs.
        val top = childFragmentManager.findFragmentById(R.id.fragment_content)
        if (top is OnKeyDownHandler) {
            val handler = top as OnKeyDownHandler
            // The close button passes a null event, so a synthetic ACTION_DOWN event is built to
            // give the child a non-null KeyEvent.
            if (handler.onKeyDown(keyCode, event ?: KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
                return true
            }
        }
        //是否是点击返回按钮
        val isKeyBack = event != null && event.downTime != 0L
        val from = if (isKeyBack) "key_back" else "close"
        //短信登录
        if (platformViewGroup.visibility == View.VISIBLE) {
            AccountSdkKeyboardManager.closeKeyboard(requireActivity())
            AccountStatisApi.requestStatics(activity, SceneType.AD_HALF_SCREEN, "4", "2", "C4A2L1S3")
            AccountAnalytics.userClickInADLoginScreen(ScreenName.SMS, from, accountSdkRuleViewModel.isAgreed())
            if (isKeyBack) {
                return false
            }
            finishActivity()
            return true
        }
        // Verify page: both the back key and the close button return to the input page and consume
        // the event.
        AccountAnalytics.userClickInADLoginScreen(ScreenName.SMS_VERIFY, from)
        toggleFragment(false)
        return true
    }

    /**
     * 切换fragment
     *
     * @param isVerify true 切换为验证页面
     */
    private fun toggleFragment(isVerify: Boolean) {
        if (!isVerify) {
            // A new input fragment is created on every switch, so no state from an earlier input
            // page carries over.
            val fragment = AccountSdkSmsInputFragment()
            platformViewGroup.visibility = View.VISIBLE
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_content, fragment)
            // commitAllowingStateLoss lets the switch run after state is saved, at the cost of
            // possibly losing it on restore.
            transaction.commitAllowingStateLoss()
        } else {
            AccountAnalytics.accessPage(AccountAccessPage(SceneType.AD_HALF_SCREEN, ScreenName.SMS_VERIFY))
            platformViewGroup.visibility = View.GONE
            // Resets the shared error text to an empty string before the verify page is attached.
            loginViewModel.errorLiveData.value = ""
            val fragment = AccountSdkSmsVerifyFragment.newInstance()
            AccountStatisApi.requestStatics(activity, SceneType.AD_HALF_SCREEN, "4", "1", "C4A1L2")
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_content, fragment)
            transaction.commitAllowingStateLoss()
        }
    }

    override val loginViewModelClass: Class<AccountSdkSmsViewModel>
        get() = AccountSdkSmsViewModel::class.java

    /**
     * Requests for AccountSdkSmsViewModel receive the AccountSdkSmsLoginViewModel subclass through
     * an unchecked cast; every other class goes to the standard AndroidViewModelFactory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass == AccountSdkSmsViewModel::class.java) {
                    return AccountSdkSmsLoginViewModel(requireActivity().application) as T
                }
                return ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application).create(modelClass)
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The result of super is ignored, and the layout is inflated without attaching it to the
        // container.
        return inflater.inflate(R.layout.account_sdk_ad_sms_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //广告图片内容
        val imageViewAd = view.findViewById<ImageView>(R.id.ad_image)
        val closeView = view.findViewById<ImageView>(R.id.btn_close)
        //点击关闭按钮，关闭页面
        closeView!!.setOnClickListener {
            onBackAction(KeyEvent.KEYCODE_BACK, null)
        }

        // The !! throws if the activity never set a session; this assignment must stay ahead of
        // initPlatformView and the analytics call, which both trigger the lazy rule view model.
        adLoginSession = ViewModelProvider(requireActivity()).get(AdLoginSessionViewModel::class.java).adLoginSession!!
        Glide.with(this).asBitmap().load(adLoginSession.adUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val originWidth = resource.width
                val originHeight = resource.height
                val layoutParams = imageViewAd!!.layoutParams
                val parentWidth = layoutParams.width
                // Resizing happens only for a fixed pixel width; MATCH_PARENT and WRAP_CONTENT are
                // negative and skip it.
                if (parentWidth > 0) {
                    // Keeps the bitmap's aspect ratio, for example a width of 720 with a 1080x540
                    // bitmap gives 720 * 540 / 1080.0 = 360.
                    val height = parentWidth * originHeight / (0.0f + originWidth)
                    layoutParams.height = height.toInt()
                    imageViewAd!!.layoutParams = layoutParams
                }
                imageViewAd!!.setImageBitmap(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // If the ad image cannot load, the whole screen is closed.
                finishActivity()
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
        // The default close image is replaced only when a non-empty icon URL is supplied.
        if (adLoginSession.closeIcon.isNotEmpty()) {
            Glide.with(this).load(adLoginSession.closeIcon).into(closeView)
        }
        //是否展示软键盘
        val showKeyboard = arguments?.getBoolean(BIND_SHOW_KEYBOARD, false) ?: false
        loginViewModel.showKeyboard = showKeyboard
        loginViewModel.sceneType = SceneType.AD_HALF_SCREEN
        // showKeyboard and sceneType are set before init so that init runs with them already in
        // place.
        loginViewModel.init(requireActivity(), null)
        loginViewModel.adLoginSession = adLoginSession
        initPlatformView(view)
        AccountStatisApi.requestStatics(activity, SceneType.AD_HALF_SCREEN, "4", "1", "C4A1L1")

        AccountAnalytics.accessPage(AccountAccessPage(SceneType.AD_HALF_SCREEN, ScreenName.SMS).agreePolicy(accountSdkRuleViewModel.isAgreed())
                .firstPage(arguments?.getBoolean(KEY_FIRST_PAGE)))
        // A verify-phone result switches to the verify page, and a bind failure switches back to
        // the input page.
        loginViewModel.verifyPhoneDataBeanLiveData.observe(viewLifecycleOwner, {
            toggleFragment(true)
        })
        loginViewModel.bindFailLiveData.observe(viewLifecycleOwner, {
            toggleFragment(false)
        })
        // Every view creation starts on the input page.
        toggleFragment(false)
    }

    override fun pageTag(): Int {
        // Returns the same constant for every instance.
        return 9
    }
}
