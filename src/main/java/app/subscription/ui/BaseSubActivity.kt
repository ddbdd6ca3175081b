/*
 * Base activity with two optional behaviours. For simple web pages on API 33 and later, it
 * registers a back-invoked callback whose handle is unregistered once in onDestroy. It also pads
 * the content view for the system bars unless the subclass opts out. Two open checks decide, by
 * activity type, which of these apply.
 */
package app.subscription.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.renvozo.library.mtsubxml.ui.SubSimpleWebActivity
import com.renvozo.library.mtsubxml.ui.LanveBexMemberActivity
import com.renvozo.picchi.business.home.views.HomeBackOrEventAction

open class BaseSubActivity : AppCompatActivity() {

    /**
     * Null unless a callback was registered; cleared in onDestroy.
     */
    var backCallback: BackCallbackHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isSimpleWebPage()) {
            val onBackInvoked = HomeBackOrEventAction(this, 1)
            // The back-invoked dispatcher only exists from API 33 on.
            backCallback = if (Build.VERSION.SDK_INT < 33) {
                null
            } else {
                val callback = OnBackInvokedCallback { onBackInvoked.invoke() }
                onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
                // The handle captures the callback, so the same instance is unregistered later.
                BackCallbackHandle { onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback) }
            }
        }
        if (shouldApplyInsets()) {
            val containerView = findViewById<View>(android.R.id.content)!!

            ViewCompat.setOnApplyWindowInsetsListener(containerView, InsetsPaddingListener())
        }
    }

    override fun onDestroy() {
        val handle = backCallback
        if (handle != null && handle.enabled) {
            // Disabling first means the unregister action runs at most once, even if this code is
            // reached again.
            handle.enabled = false
            handle.unregisterAction.invoke()
        }
        backCallback = null
        super.onDestroy()
    }

    open fun shouldApplyInsets(): Boolean {
        // Every activity except LanveBexMemberActivity pads its content view for the system bars.
        return this !is LanveBexMemberActivity
    }

    open fun isSimpleWebPage(): Boolean {
        return this is SubSimpleWebActivity
    }
}
