/*
 * Shows the quick-bind flow as a half-screen dialog-style activity that hosts
 * QuickBindDialogFragment. The companion start overloads pack the UI mode, bind data and verify
 * flag into intent extras. onCreate pushes the fragment and commits it into the container from
 * getReplaceResId, records a page access, then slides the content up. finish waits until the
 * background has faded before it really closes.
 */
package com.renvozo.library.account.activity.screen.bind

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity
import com.renvozo.library.account.activity.screen.fragment.QuickBindDialogFragment
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.AccountSdkKeyboardManager

class AccountQuickBindDialogActivity : AccountSdkFragmentTransactionActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context, uiMode: BindUIMode?) {
            // Forwards with no bind data to the next overload, so this path ends with isVerify
            // false.
            start(context, uiMode, null)
        }

        @JvmStatic
        fun start(context: Context, uiMode: BindUIMode?, accountSdkBindDataBean: AccountSdkBindDataBean? = null) {
            // Passes isVerify false explicitly, so only direct callers of the four-parameter form
            // get the default of true.
            start(context, uiMode, accountSdkBindDataBean, false)
        }

        @JvmStatic
        fun start(
            context: Context,
            uiMode: BindUIMode?,
            accountSdkBindDataBean: AccountSdkBindDataBean? = null,
            isVerify: Boolean? = true
        ) {
            val intent = Intent(context, AccountQuickBindDialogActivity::class.java)
            // A null uiMode is put as a null extra here rather than being replaced by a default.
            intent.putExtra("UiMode", uiMode)
            intent.putExtra("bind_data", accountSdkBindDataBean)
            intent.putExtra("bind_is_verify", isVerify)
            // Starting from a non-activity context needs a new task
            if (context !is Activity) {
                intent.flags = 268435456
            }
            context.startActivity(intent)
        }
    }

    public override fun shouldApplyDefaultNavigationBarInset(): Boolean {
        return false
    }

    override fun finish() {
        val rootView = findViewById<View>(R.id.rly_root)
        // Without the root view there is nothing to fade, so the activity closes at once.
        if (rootView == null) {
            super.finish()
            return
        }
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 100L
        // Fade out the dimmed background, then really finish
        valueAnimator.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            // Alpha falls linearly from 153 to 0 over 100 ms; at value 0.5 it is (0.5 *
            // 153).toInt() = 76.
            rootView.setBackgroundColor(Color.argb(((1 - floatValue) * 153.0).toInt(), 0, 0, 0))
            // Only the animator's last frame reports the end value 1.0, so super.finish runs after
            // the fade completes.
            if (floatValue == 1.0f) {
                super.finish()
            }
        }
        valueAnimator.start()
    }

    public override fun getReplaceResId(): Int {
        return R.id.ll_login
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_login_screen_activity)
        val fragment = QuickBindDialogFragment()
        // Registers the fragment with the base class's stack before the transaction attaches it to
        // the container from getReplaceResId.
        super.push(fragment)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(replaceResId, fragment)
        transaction.commit()
        AccountAnalytics.accessPage(AccountAccessPage(SceneType.HALF_SCREEN, ScreenName.QUICK_BIND))
        val contentView = findViewById<View>(R.id.rly_content)
        // Runs from 1 to 0 over 500 ms with the animator's default easing, so translationY goes
        // from the full content height down to zero.
        val valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        valueAnimator.duration = 500L
        // Slide the content up from below once it has been laid out
        valueAnimator.addUpdateListener { animation ->
            val height = contentView!!.height
            // Before layout the height is 0, so the content is pushed down by a large fixed offset
            // instead of showing at its final place.
            if (height == 0) {
                contentView!!.translationY = 10000.0f
                return@addUpdateListener
            }
            // For example, content 600 px tall sits 150 px below its resting position at value
            // 0.25.
            contentView!!.translationY = height * (animation.animatedValue as Float)
        }
        valueAnimator.start()
    }

    public override fun pageTag(): Int {
        return 11
    }

    public override fun onStop() {
        super.onStop()
        try {
            // Any throwable from hiding the keyboard is swallowed, so onStop always completes.
            AccountSdkKeyboardManager.closeKeyboard(this)
        } catch (unused: Throwable) {
        }
    }
}
