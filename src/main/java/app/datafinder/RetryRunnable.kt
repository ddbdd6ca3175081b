/*
 * Runs one async attempt of a cloud control request and, if it fails with retries left, schedules
 * the next one. The delay is posted on the main thread, and RetryPostRunnable then moves the next
 * RetryRunnable back to a background thread. Every step of the chain shares one RetryPolicy2.
 */
package app.datafinder

import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.datafinder.log.DataFinderLog

class RetryRunnable(
    val callable: CloudControlRequest,
    val retryPolicy: CloudControlUtil.RetryPolicy2
) : Runnable {

    override fun run() {
        val ce = callable
        val retry = retryPolicy
        // countDown stays true while a retry follows this attempt. Failures retry while
        // attemptCount < maxAttempts, waiting interval, then 2×interval; maxAttempts 2 allows
        // three attempts.
        val runAttemptCount = retry.attemptCount + 1
        val successfulExecution = ce.sendRequest(runAttemptCount <= retry.maxAttempts)
        if (!successfulExecution && retry.attemptCount < retry.maxAttempts) {
            retry.attemptCount += 1
            retry.currentDelay += retry.intervalMillis
            DataFinderLog.d(
                "DFCloudControl",
                "execute retry, ac:${retry.attemptCount}"
            )
            ThreadUtils.runOnMainUI(RetryPostRunnable(ce, retry), retry.currentDelay)
        } else {
            // A true result or spent retries ends the chain with only a log line.
            DataFinderLog.d(
                "DFCloudControl",
                "exe end, r=$successfulExecution ac:${retry.attemptCount}"
            )
        }
    }
}
