/*
 * Base activity that, for the simple web activity, routes the platform back gesture on API 33 and
 * later into the AndroidX back dispatcher. It also pads the content view for the system bars
 * unless it is the member activity. The registration is kept in a BackCallbackHandle so that
 * onDestroy can unregister it once.
 */
package app.vip.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.renvozo.library.mtsubxml.ui.SubSimpleWebActivity
import com.renvozo.library.mtsubxml.ui.LanveBexMemberActivity

/**
 * 具有返回回调的Activity基类
 */

@SuppressLint("InlinedApi")
open class BackCallbackActivity: AppCompatActivity() {

    companion object {
        const val DEFAULT_FLAG = 0

    }

    @JvmField
    var unregisterAction: BackCallbackHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isSimpleWebPage()) {

            // Forwards to the AndroidX dispatcher, so the OnBackPressedCallbacks registered there
            // decide what back does.
            val callback = it@{
                onBackPressedDispatcher.onBackPressed()
            }

            // Below API 33 no platform callback is registered and the handle stays null.
            unregisterAction = if (Build.VERSION.SDK_INT >= 33) {
                val compatCallback = OnBackInvokedCallback { callback() }

                onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    compatCallback
                )
                val unregisterAction: () -> Unit = {
                    onBackInvokedDispatcher.unregisterOnBackInvokedCallback(
                        compatCallback
                    )
                }

                BackCallbackHandle(unregisterAction)
            } else {
                null
            }
        }

        if (shouldApplyInsets()) {
            // The listener keeps the left and right padding and sets the top and bottom padding to
            // the status bar and navigation bar sizes.
            val view = findViewById<View>(android.R.id.content)!!
            ViewCompat.setOnApplyWindowInsetsListener(view, WindowInsetsPadder())
        }
    }

    override fun onDestroy() {
        unregisterAction?.apply {
            // The enabled flag lets the unregister lambda run at most once per handle.
            if (enabled) {
                enabled = false
                unregisterAction.invoke()
            }
        }

        unregisterAction = null

        super.onDestroy()
    }

    open fun shouldApplyInsets(): Boolean {
        return this !is LanveBexMemberActivity
    }

    open fun isSimpleWebPage(): Boolean {
        return this is SubSimpleWebActivity
    }

}
