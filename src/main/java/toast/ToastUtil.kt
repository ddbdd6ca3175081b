package toast

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import app.main.MainApplication
import app.toast.ToastManager

/**
 * The app's toast entry: a text, a string resource or a [ToastRequest]. Plain texts go through
 * [ToastManager], which drops a repeat of the text still on screen; a request whose view factory
 * names a gravity is placed there. Safe to call from any thread.
 */
object ToastUtil {

    @JvmStatic
    fun show(text: String?) {
        // Null or empty text shows nothing.
        if (text.isNullOrEmpty()) return
        ToastManager.postToast(text, false)
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        val app = MainApplication.instance ?: return
        show(app.getString(resId))
    }

    @JvmStatic
    fun show(request: ToastRequest) {
        val text = request.text
        if (text.isNullOrEmpty()) return
        val factory = request.viewFactory
        if (factory == null) {
            show(text)
            return
        }
        val app = MainApplication.instance ?: return
        val gravity = factory.getGravity()
        val showAction = Runnable {
            val toast = Toast.makeText(app, text, Toast.LENGTH_SHORT)
            toast.setGravity(gravity or Gravity.CENTER_HORIZONTAL, 0, 0)
            toast.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) showAction.run()
        else Handler(Looper.getMainLooper()).post(showAction)
    }
}
