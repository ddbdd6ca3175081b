/*
 * Shows a non-cancellable dialog that asks the user to authorize login for this app, with the
 * user's nickname and blurred avatar when a user is given. Creating the view logs a page access.
 * Each button logs a click with its element name, runs its callback and dismisses the dialog. The
 * title includes the app's label, and for the "quick" login method the _zh string resources are
 * used for the title, subtitle and both buttons.
 */
package com.renvozo.library.account.activity.login.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.library.account.R
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AccountUserBean
import com.renvozo.library.account.util.AccountSdkAppUtils
import com.renvozo.library.account.util.AccountSdkImageLoadUtils

/**
 * @param message 展示文案
 * @param user 用户信息
 * @param agreeBlock 同意回调
 * @param cancelBlock 取消回调
 */
class LoginAuthenticatorDialogFragment(

    private val screenType: SceneType = SceneType.FULL_SCREEN,
    private val screenName: ScreenName = ScreenName.SMS,
    private val loginMethod: String = "",
    private val loginPlatform: String = "",
    // 展示文案
    private val message: String? = "",
    //用户信息
    private val user: AccountUserBean? = null,
    // 取消回调
    private val cancelBlock: (() -> Unit)? = null,
    // 同意回调
    private val agreeBlock: (() -> Unit)? = null
) : DialogFragment() {

    override fun getTheme(): Int = R.style.AccountMDDialog_Compat_Alert


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without an agree callback the dialog dismisses itself, though the view is still inflated
        // and returned. This is also the state after the system recreates the fragment through the
        // no-arg constructor, which puts every parameter back to its default.
        if (agreeBlock == null) {
            dismissAllowingStateLoss()
        }
        return inflater.inflate(
            R.layout.account_dialog_login_authenticator,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        // Turning off back-cancel and outside touch leaves the refuse and agree buttons as the
        // user's only way to close the dialog.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        // A transparent window background lets the layout's own background show through.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AccountAnalytics.accessPage(
            AccountAccessPage(screenType, screenName).loginMethod(loginMethod)
                .loginPlatform(loginPlatform).currentPage(ScreenName.PRIVACY_GAIN_POWER_POP)
        )
        val context = view.context
        val pm = context.packageManager
        val tvTitle: TextView = view.requireViewById(R.id.tv_title)
        val tvSubTitle: TextView = view.requireViewById(R.id.tv_subtitle)
        val tvContent: TextView = view.requireViewById(R.id.tv_content)
        val tvAgree: TextView = view.requireViewById(R.id.tv_agree)
        val tvRefuse: TextView = view.requireViewById(R.id.tv_refuse)
        val ivAvatar: ImageView = view.requireViewById(R.id.iv_avatar)
        val tvNickName: TextView = view.requireViewById(R.id.tv_nick_name)
        // The nickname passes through getEncodeNickName before display; with a null user, both
        // views keep their layout defaults.
        user?.let {
            tvNickName.text = AccountSdkAppUtils.getEncodeNickName(it.screenName)
            AccountSdkImageLoadUtils.loadAvatarWithBlur(ivAvatar, it.avatar)
        }
        val applicationName = pm.getApplicationLabel(context.applicationInfo)
        // The analytics event is sent before the callback, and the callback runs before dismissal.
        tvRefuse.setOnClickListener {
            AccountAnalytics.userClick(
                AccountAccessPage(screenType, screenName).loginMethod(loginMethod)
                    .loginPlatform(loginPlatform).currentPage(ScreenName.PRIVACY_GAIN_POWER_POP)
                    .elementName("cancel")
            )
            cancelBlock?.invoke()
            dismissAllowingStateLoss()
        }
        tvAgree.setOnClickListener {
            AccountAnalytics.userClick(
                AccountAccessPage(screenType, screenName).loginMethod(loginMethod)
                    .loginPlatform(loginPlatform).currentPage(ScreenName.PRIVACY_GAIN_POWER_POP)
                    .elementName("agree")
            )
            agreeBlock?.invoke()
            dismissAllowingStateLoss()
        }
        // This is an exact, case-sensitive match on "quick"; any other method keeps the subtitle
        // and button texts from the layout.
        if ("quick" == loginMethod) {
            tvTitle.text = getString(R.string.account_authorized_title_zh, applicationName)
            tvSubTitle.setText(R.string.account_get_your_account_information_zh)
            tvAgree.setText(R.string.account_agree_zh)
            tvRefuse.setText(R.string.account_reject_zh)
        } else {
            tvTitle.text = getString(R.string.account_authorized_title, applicationName)
        }
        tvContent.text = message
        // A null or empty message hides the content view so that it takes no space.
        tvContent.visibility = if (message.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
