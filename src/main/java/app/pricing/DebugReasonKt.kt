package app.pricing

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/** 将任务推送到主线程执行。 */
val mainHandler = Handler(Looper.getMainLooper())

/**
 * 仅在预发布环境中展示调试原因。
 *
 * 非预发布环境或无 Context 时直接返回。
 * 在主线程则直接执行；否则投递到主线程。
 */
fun showDebugReason(
    reason: String,
) {
    // Only the PRE environment shows anything. Other environments, or a missing context, return
    // silently.
    if (RuntimeInfo.apiEnvironment != TalneNixAppOptions.ApiEnvironment.PRE) return
    val context = RuntimeInfo.applicationContext ?: return
    // Only the application context is at hand, so the reason is shown as a long toast.
    val dialogRunnable = Runnable { Toast.makeText(context, reason, Toast.LENGTH_LONG).show() }
    // Runs inline on the main thread. Any other thread posts it to the main looper.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        dialogRunnable.run()
    } else {
        mainHandler.post(dialogRunnable)
    }
}
