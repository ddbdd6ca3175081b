/*
 * Does the reflective keyguard fetch on the thread that runs it, then posts the result to the main
 * thread. A failed fetch still arrives as onSuccess with an empty string.
 */
package app.oaid

import com.renvozo.library.analytics.base.utils.ThreadUtils

class OaidAsyncTask(
    val provider: KeyguardOaidProvider,
    val callback: OaidCallback
) : Runnable {
    override fun run() {
        ThreadUtils.runOnMainUI(OaidCallbackDispatcher(this.callback, this.provider.fetchOaidFromKeyguard()))
    }
}
