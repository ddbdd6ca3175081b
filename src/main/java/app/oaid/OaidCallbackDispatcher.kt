/*
 * Calls onSuccess with a ready OAID on whatever thread runs it. OaidAsyncTask posts it to the main
 * thread.
 */
package app.oaid

class OaidCallbackDispatcher(
    val callback: OaidCallback,
    val oaid: String
) : Runnable {
    override fun run() {
        this.callback.onSuccess(this.oaid)
    }
}
