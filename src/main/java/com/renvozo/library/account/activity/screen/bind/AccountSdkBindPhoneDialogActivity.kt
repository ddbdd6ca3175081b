/*
 * Presents the phone-binding flow as a dialog-style activity around NormalBindPhoneDialogFragment.
 * The companion launchers replace a null UI mode with CANCEL_AND_BIND, and the activity form also
 * carries bind data and a verify flag. onCreate makes taps on the shadow view close the keyboard,
 * pushes and commits the fragment, then slides the content up. finish first fades the dim
 * background and only then closes.
 */
package com.renvozo.library.account.activity.screen.bind

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity
import com.renvozo.library.account.activity.screen.fragment.NormalBindPhoneDialogFragment
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.util.AccountSdkKeyboardManager

class AccountSdkBindPhoneDialogActivity : AccountSdkFragmentTransactionActivity() {

    companion object {

        /**
         * JvmOverloads also gives Java callers shorter forms that fall back to null bind data and
         * isVerify true.
         */
        @JvmStatic
        @JvmOverloads
        fun startActivity(
            act: Activity,
            uiMode: BindUIMode?,
            accountSdkBindDataBean: AccountSdkBindDataBean? = null,
            isVerify: Boolean = true
        ) {
            val mode = uiMode ?: BindUIMode.CANCEL_AND_BIND
            val intent = Intent(act, AccountSdkBindPhoneDialogActivity::class.java)
            intent.putExtra("UiMode", mode)
            intent.putExtra("bind_data", accountSdkBindDataBean)
            intent.putExtra("bind_is_verify", isVerify)
            act.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(fragment: Fragment, uiMode: BindUIMode?) {
            // Only the UI mode is sent, so no bind data or verify extra is present for the
            // receiver.
            val intent = Intent(fragment.activity, AccountSdkBindPhoneDialogActivity::class.java)
            intent.putExtra("UiMode", uiMode ?: BindUIMode.CANCEL_AND_BIND)
            fragment.startActivity(intent)
        }
    }

    public override fun shouldApplyDefaultNavigationBarInset(): Boolean {
        return false
    }

    override fun finish() {
        val rootView = findViewById<View>(R.id.rly_root)
        // With no root view there is nothing to fade, so the activity closes immediately.
        if (rootView == null) {
            super.finish()
            return
        }
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 100L
        // Fade out the dimmed background, then really finish
        valueAnimator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            // Alpha drops linearly from 153 to 0 within 100 ms; at value 0.75 it is (0.25 *
            // 153).toInt() = 38.
            rootView.setBackgroundColor(Color.argb(((1 - animatedValue) * 153.0).toInt(), 0, 0, 0))
            // Only the final frame reports exactly 1.0, so the real finish waits for the fade.
            if (animatedValue == 1.0f) {
                super.finish()
            }
        }
        valueAnimator.start()
    }

    public override fun getReplaceResId(): Int {
        return R.id.content
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_login_bind_dialog_activity)
        // Taps on the shadow only hide the keyboard; they do not close the dialog.
        findViewById<View>(R.id.v_shadow)!!.setOnClickListener {
            forceCloseKeyboard()
        }
        val fragment = NormalBindPhoneDialogFragment()
        // push records the fragment in the base class before the transaction places it in the
        // container from getReplaceResId.
        push(fragment)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(replaceResId, fragment)
        transaction.commit()
        val contentView = findViewById<View>(R.id.lly_content)
        val valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        valueAnimator.duration = 500L
        // Slide the content up from below once it has been laid out
        valueAnimator.addUpdateListener { animation ->
            val height = contentView!!.height
            // Height is 0 until layout, so the content is shifted far down rather than flashing at
            // its final spot.
            if (height == 0) {
                contentView!!.translationY = 10000.0f
                return@addUpdateListener
            }
            val floatValue = animation.animatedValue as Float
            // For example, a 400 px panel at value 0.5 sits 200 px below rest and reaches 0 at the
            // end.
            contentView!!.translationY = height * floatValue
        }
        valueAnimator.start()
    }

    public override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the activity stops; an exception from this call is not
        // caught and leaves onStop.
        AccountSdkKeyboardManager.closeKeyboard(this)
    }

    public override fun pageTag(): Int {
        return 11
    }
}
