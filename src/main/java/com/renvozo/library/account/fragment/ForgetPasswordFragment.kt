/*
 * Dialog offering two ways to reset a forgotten password, by email or by phone, plus a cancel
 * option. The contact details given to the constructor go to the matching AccountSdkLoginUtil call
 * when a row is tapped, and each tap dismisses the dialog first. onStart restyles the window with
 * a transparent background, a popup animation and a navigation bar colour read from the host
 * activity's theme.
 */
package com.renvozo.library.account.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.util.login.AccountSdkLoginUtil

class ForgetPasswordFragment(
    val areaCode: String?,
    val phoneNumber: String?,
    val email: String?
) : DialogFragment() {

    /**
     * An instance made this way, as the framework does when it recreates the fragment, carries
     * null area code, phone and email.
     */
    constructor() : this(areaCode = null, phoneNumber = null, email = null)

    init {
        setStyle(STYLE_NO_TITLE, R.style.ForgetPasswordTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.accountsdk_login_forget_pwd_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Returns early when there is no dialog window, no host activity or no window attributes.
        val window = dialog?.window ?: return
        val activity = activity as BaseAccountSdkActivity? ?: return
        val attr = window.attributes ?: return
        //设置全面屏手机底部导航条颜色与主题一致
        window.navigationBarColor =
            activity.getCosmosColor(R.styleable.cosmos_colors_set_color_background_activityViews, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.accountsdk_popup_window_animation)
        window.attributes = attr
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cancelView = view.findViewById<TextView>(R.id.tv_cancel)
        val forgetEmailView = view.findViewById<TextView>(R.id.tv_forget_email)
        val forgetPhoneView = view.findViewById<TextView>(R.id.tv_forget_phone)

        // The !! means the layout must contain all three views; a missing id throws here.
        cancelView!!.setOnClickListener {
            dismissAllowingStateLoss()
        }

        forgetEmailView!!.setOnClickListener {
            dismissAllowingStateLoss()
            AccountSdkLoginUtil.goForgetPwdByEmail(activity, email)
        }

        forgetPhoneView!!.setOnClickListener {
            dismissAllowingStateLoss()
            AccountSdkLoginUtil.goForgetPwdByPhone(activity, areaCode, phoneNumber)
        }
    }
}
