package app.datafinder

import com.renvozo.library.analytics.base.utils.ThreadUtils

/** Moves the next retry attempt back onto a background thread. */
class RetryPostRunnable(
    val callable: CloudControlRequest,
    val retryPolicy: CloudControlUtil.RetryPolicy2
) : Runnable {
    /**
     * The delay is scheduled through the main thread; this moves the network call back off it.
     */
    override fun run() {
        val retry = retryPolicy
        val ce = callable
        ThreadUtils.runOnAsyncBackgroundThread(RetryRunnable(ce, retry))
    }
}
