/*
 * Shows a captcha dialog and passes the solved captcha back through an OnNewRequestListener.
 * setData must run before the dialog is shown: it stores the title, listener and captcha kind, and
 * builds the H5 route. Image mode loads a signed captcha image. The other mode hosts
 * AccountSdkWebViewFragment and listens for H5 notice events, switching to the image on code
 * "1015". Every dismissal goes through the overridden dismissAllowingStateLoss, which then asks
 * keyboardCallback to show the keyboard.
 */
package com.renvozo.library.account.fragment

import app.main.MainApplication
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkExtra
import com.renvozo.library.account.activity.AccountSdkExtraWrapper
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.event.AccountSdkNoticeEvent
import com.renvozo.library.account.http.AccountSdkHttpUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountEventListener
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.bumptech.glide.load.model.GlideUrl
import java.util.HashMap

class AccountCaptchaDialogFragment : DialogFragment() {

    /**
     * Title text for tv_login_verify_title; only setData assigns it.
     */
    private var message: String = ""

    private var listener: AccountSdkCaptchaUtil.OnNewRequestListener? = null

    /**
     * Built with the host client id. setData sets its display flags and local H5 route before
     * onViewCreated creates the web fragment from it.
     */
    private val extra: AccountSdkExtra =
        AccountSdkExtra(MTAccount.getHostClientId())

    /**
     * Set once the gesture captcha reports failure, so a typed code is then sent with captcha_type
     * "0".
     */
    private var gestureFail = false

    /**
     * Set by setData: true when param is null or its captcha_type is "0", otherwise false.
     */
    private var imageCaptcha = true

    var keyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback? = null

    private fun loadVerifyImage(imageView: ImageView) {
        val url = MTAccount.getCurrentApiHost() + AccountSdkHttpUtils.URL_CAPTCHA_SHOW
        val params =
            AccountSdkHttpUtils.getCommonHttpParams()
        // Runs before the loop below, so the query is built from params as the signing step leaves
        // them.
        AccountSdkHttpUtils.addParamsSignHashMap(
            url,
            "",
            params, false
        )
        val builder = Uri.parse(url).buildUpon()
        for ((key, value) in params) {
            // Entries with null or empty values are left out of the query string.
            if (!TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, value)
            }
        }
        // The image is requested with headers from CaptchaHeadersProvider. The same load runs
        // again from the image and error-text click listeners and from the gesture fallback.
        val urlObj =
            GlideUrl(builder.build().toString(), CaptchaHeadersProvider())
        val with = Glide.with(imageView)
        with.load(urlObj).into(imageView)
    }

    /**
     * Any exception while starting or styling the dialog dismisses it instead of propagating. The
     * dialog can't be cancelled by an outside tap and gets a transparent window background.
     */
    override fun onStart() {
        try {
            super.onStart()
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            e.printStackTrace()
            safeDismiss()
        }
    }

    /**
     * Dismissal errors are printed and swallowed.
     */
    private fun safeDismiss() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getTheme(): Int {
        return R.style.AccountMDDialog_Compat_Alert
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No view is built unless the fragment is attached to a non-null activity and isn't being
        // removed.
        if (!isAdded || isRemoving || isDetached || activity == null) {
            return null
        }
        // Without a listener there is nowhere to send the captcha, so the dialog closes itself.
        if (listener == null) {
            dismissAllowingStateLoss()
            return null
        }
        // A non-null lightStyleResId from the UI client replaces the default light theme. The
        // layout is inflated through a themed wrapper around the inflater's context.
        var theme = R.style.mtaccount_light_theme
        MTAccount.getAccountUiClient()?.lightStyleResId?.let {
            theme = it
        }
        val context = inflater.context
        val themeWrapper =
            ContextThemeWrapper(context, theme)
        val view = LayoutInflater.from(themeWrapper)
            .inflate(R.layout.accountsdk_dialog_captcha_webview, container, false)
        return view
    }

    /**
     * Removes only newlines and spaces and keeps other whitespace; for example " 12 3\n" becomes
     * "123". Empty input is returned unchanged.
     */
    private fun clearSpace(source: String): String {
        var accountSdkCode = source
        if (!TextUtils.isEmpty(accountSdkCode)) {
            val sb = StringBuilder()
            val length: Int = accountSdkCode.length
            for (i in 0 until length) {
                val c = accountSdkCode[i]
                if (c != '\n' && c != ' ') {
                    sb.append(c)
                }
            }
            accountSdkCode = sb.toString()
        }
        return accountSdkCode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webViewFragment =
            AccountSdkWebViewFragment.newInstance(extra)
        view.findViewById<View>(R.id.iv_close)!!.setOnClickListener(View.OnClickListener {
            onDismissClick(this, it)
        })
        view.findViewById<TextView>(R.id.tv_login_verify_title)!!.text = message
        val imageCaptchaView = view.findViewById<View>(R.id.lly_image_captcha)
        val gestureCaptchaView = view.findViewById<View>(R.id.fly_content)
        val imageView =
            view.findViewById<ImageView>(R.id.iv_capture)
        // Image mode shows lly_image_captcha; otherwise the web fragment is placed into
        // fly_content.
        if (imageCaptcha) {
            loadVerifyImage(imageView!!)
            imageCaptchaView!!.visibility = View.VISIBLE
        } else {
            childFragmentManager.beginTransaction()
                .replace(R.id.fly_content, webViewFragment)
                .commit()
        }
        // Observed with this fragment as lifecycle owner, so events are delivered only while the
        // fragment is active.
        MTAccount.subscribe().observe(this, object : AccountEventListener() {
            @Suppress("UNCHECKED_CAST")
            override fun onH5NoticeEvent(accountSdkNoticeEvent: AccountSdkNoticeEvent) {
                // For code "1014" the data string is parsed as a string map and forwarded to the
                // listener if parsing yields one. The dialog closes whether or not it parsed.
                if (accountSdkNoticeEvent.code == "1014") {
                    val map =
                        AccountSdkJsonUtil.fromJson(
                            accountSdkNoticeEvent.data,
                            object :
                                TypeToken<Map<String?, String?>?>() {
                            }.type
                        ) as? Map<String, String>
                    map?.let {
                        listener?.doNewRequest(it)
                    }
                    dismissAllowingStateLoss()
                } else if (accountSdkNoticeEvent.code == "1015") {
                    // Gesture captcha failed: fall back to the image captcha
                    gestureCaptchaView!!.visibility = View.GONE
                    imageCaptchaView!!.visibility = View.VISIBLE
                    loadVerifyImage(view.findViewById<View>(R.id.iv_capture) as ImageView)
                    gestureFail = true
                }
            }
        })
        val sureView = view.findViewById<View>(R.id.tv_dialog_sure)
        val cancelView = view.findViewById<View>(R.id.tv_dialog_cancel)
        val verifyCode = view.findViewById<EditText>(R.id.et_login_verify_code)
        sureView!!.setOnClickListener {
            // The trim only decides whether to submit. The value signed is clearSpace's output, so
            // input holding only spaces, newlines or tabs is ignored.
            val code = clearSpace(verifyCode!!.text.toString())
            if (TextUtils.isEmpty(code.trim { it <= ' ' })) {
                return@setOnClickListener
            }
            // The dialog closes before the listener runs. param carries the signed captcha and,
            // after a gesture failure, captcha_type "0".
            dismissAllowingStateLoss()
            val param = HashMap<String, String>()
            param["captcha"] = AccountSdkLoginUtil.getCaptchaSigned(code)
            if (gestureFail) {
                param["captcha_type"] = "0"
            }
            listener?.doNewRequest(param)
        }
        cancelView!!.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The IME Go action triggers the confirm button. Any other action returns false and is
        // left to default handling.
        verifyCode!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                sureView!!.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Tapping the image or tv_login_error reloads the captcha image.
        val clickListener = View.OnClickListener {
            loadVerifyImage(imageView!!)
        }
        imageView!!.setOnClickListener(clickListener)
        view.findViewById<View>(R.id.tv_login_error)!!.setOnClickListener(clickListener)
    }

    private fun onDismissClick(accountCaptchaDialogFragment: AccountCaptchaDialogFragment, v: View) {
        accountCaptchaDialogFragment.dismissAllowingStateLoss()
    }

    /**
     * Example: with param {captcha_type=1}, the route becomes
     * "#/client/dispatch?action=captcha&captcha_type=1" and imageCaptcha becomes false. With a
     * null param, only the base route is used and image mode is chosen. Values are appended as
     * given.
     */
    fun setData(
        message: String, param: MutableMap<String, String>?,
        listener: AccountSdkCaptchaUtil.OnNewRequestListener
    ) {
        this.message = message
        // The web page is shown without a title bar and in dialog form.
        extra.isShowTitleBar = false
        extra.isShowInDialog = true
        var foo = "#/client/dispatch?action=captcha"
        param?.let {
            for ((key, value) in it) {
                foo += "&${key}=${value}"
            }
        }
        AccountSdkExtraWrapper.baseLocalWrapper(
            extra, MTAccount.getLocalH5Index(), foo
        )
        imageCaptcha = param == null || "0" == param["captcha_type"]
        this.listener = listener
    }

    /**
     * Because every close path ends here (close icon, cancel, submit, code "1014", onStart
     * failure), the keyboard callback runs after each dismissal.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        keyboardCallback?.showKeyboard()
    }

    companion object {

        /**
         * Holds an Unlogin-Token header only when a non-empty token is stored; otherwise the map
         * is empty.
         */
        @JvmStatic
        fun getUnloginHeaders(): Map<String, String> {
            val headers = HashMap<String, String>()
            val unLoginToken =
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            if (!TextUtils.isEmpty(unLoginToken)) {
                headers["Unlogin-Token"] = unLoginToken
            }
            return headers
        }

    }

    /**
     * Clears any captcha dialog the activity or fragment manager already has under this tag, then
     * shows this instance. Nothing is shown if the activity is finishing or destroyed, or if this
     * instance is already attached.
     */
    fun showOnResume(activity: BaseAccountSdkActivity) {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.dismissCaptchaDialog()
        val fm = activity.supportFragmentManager
        val existing = fm.findFragmentByTag("AccountCaptchaDialogFragment")
        if (existing != null) {
            try {
                // An attached copy is dismissed. One not yet added, such as one still pending, is
                // removed directly.
                if (existing.isAdded && !existing.isRemoving) {
                    (existing as? DialogFragment)?.dismissAllowingStateLoss()
                }
                if (!existing.isAdded) {
                    fm.beginTransaction().remove(existing).commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (this.isAdded || this.isRemoving || this.isDetached) return

        // Shows now if the activity is resumed. Otherwise it posts to the decor view and checks
        // the resumed state again before showing.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            showCaptchaOnce(activity)
        } else {
            activity.window?.decorView?.post {
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    showCaptchaOnce(activity)
                }
            }
        }
    }

    /**
     * Guards against duplicates: it returns if the activity reports its own captcha dialog
     * showing, if this instance is attached, or if another fragment with the tag is added and not
     * removing.
     */
    private fun showCaptchaOnce(activity: BaseAccountSdkActivity) {
        if (activity.isFinishing || activity.isDestroyed || activity.isCaptchaDialogShowing() ||
            (this.isAdded || this.isRemoving || this.isDetached)
        ) {
            return
        }

        try {
            // Pending transactions are flushed so the tag lookup below sees the removals made in
            // showOnResume.
            activity.supportFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val candidate = activity.supportFragmentManager.findFragmentByTag("AccountCaptchaDialogFragment")
        if (candidate != null && (candidate.isAdded && !candidate.isRemoving)) {
            return
        }

        try {
            show(activity.supportFragmentManager, "AccountCaptchaDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
