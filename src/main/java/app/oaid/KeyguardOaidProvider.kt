/*
 * Reads the OAID by reflection from the system KeyguardManager, calling its declared isSupported
 * and obtainOaid methods. getOaid and requestOaid share fetchOaidFromKeyguard. The async path runs
 * it on a background thread through OaidAsyncTask, which then delivers the result on the main
 * thread. With no KeyguardManager, the callback is handed to NoKeyguardTask on the main thread
 * instead.
 */
package app.oaid

import android.app.KeyguardManager
import android.content.Context
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.bradalin.base.n

class KeyguardOaidProvider(context: Context) : OaidProvider {
    /**
     * Nullable, and every method checks it first.
     */
    val keyguardManager: KeyguardManager? =
        context.getSystemService("keyguard") as KeyguardManager

    override fun isSupported(): Boolean = true

    override fun getOaid(): String = fetchOaidFromKeyguard()

    override fun isTrackingLimited(): Boolean {
        val manager = this.keyguardManager
        if (manager == null) {
            return false
        }
        return try {
            // Vendor-specific KeyguardManager method, only reachable through reflection
            val invoke = manager.javaClass.getDeclaredMethod("isSupported").invoke(manager)
            (invoke as Boolean?)!!
        } catch (e: Exception) {
            logMessage(e)
            false
        }
    }

    fun fetchOaidFromKeyguard(): String {
        if (this.keyguardManager == null) {
            return ""
        }
        return try {
            // getDeclaredMethod finds only methods declared on the runtime class itself. On a
            // stock KeyguardManager this throws NoSuchMethodException, which ends as "".
            val invoke = this.keyguardManager.javaClass.getDeclaredMethod("obtainOaid")
                .invoke(this.keyguardManager)
            if (invoke == null) {
                // Thrown and caught just below, so a null result also comes back as "" rather than
                // an exception.
                throw n("OAID obtain failed")
            }
            invoke.toString().also { logMessage("OAID obtain success: $it") }
        } catch (e: Exception) {
            logMessage(e)
            ""
        }
    }

    override fun requestOaid(callback: OaidCallback) {
        if (this.keyguardManager == null) {
            ThreadUtils.runOnMainUI(NoKeyguardTask(callback))
        } else {
            // The reflective call runs off the main thread. OaidAsyncTask switches back to the
            // main thread for the callback.
            ThreadUtils.runOnAsyncBackgroundThread(OaidAsyncTask(this, callback))
        }
    }
}
