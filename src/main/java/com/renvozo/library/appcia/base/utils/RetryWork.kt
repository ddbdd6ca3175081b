/*
 * Runs a Callable<Boolean> until it returns true or the strategy's retry limit is reached,
 * sleeping between attempts for a delay that grows by the strategy's backoff each time. Work runs
 * on the caller's thread or, after enableAsync(true), on a private single-thread executor; the
 * builder methods return this for chaining.
 */
package com.renvozo.library.appcia.base.utils

import com.renvozo.library.appcia.base.log.AppCIALog
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class RetryWork(var mWorkName: String) {

    private val TAG = "RetryWorkHelper"

    private val THREAD_PRR_FIX = "MtCia_Retry_"

    private var mIsAsync = false

    private var mRetryCount = 0

    private var mLastRetryInternal = 0L

    private var mDefaultRetryStrategy: IRetryStrategy = DefaultStrategy()

    private var mExecutor: ExecutorService? = null

    private fun initThread() {
        // Core size 0, at most 1 thread and an unbounded queue: submitted works run one after
        // another on a single thread, which ends after 1 s idle.
        mExecutor = ThreadPoolExecutor(
            0,
            1,
            1000L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            ThreadFactory { r ->
                val s = System.getSecurityManager()
                val group: ThreadGroup? =
                    (s?.threadGroup ?: Thread.currentThread().threadGroup)
                val t = Thread(group, r, THREAD_PRR_FIX + mWorkName, 0)
                if (t.isDaemon) t.isDaemon = false
                t.priority = Thread.NORM_PRIORITY
                t
            })
    }

    private fun retry(callable: Callable<Boolean>) {
        mRetryCount = 0
        mLastRetryInternal = 0L
        var next = true
        while (next) {
            // With DefaultStrategy the callable runs up to 4 times: after failures it sleeps 10 s,
            // then 20 s, then 30 s, and the fourth failure stops because the count 3 is at least
            // 3.
            next = if (callable.call() || mRetryCount >= mDefaultRetryStrategy.getMaxRetryCount()) {
                false
            } else {
                mRetryCount++
                mLastRetryInternal = mDefaultRetryStrategy.getBackoffDelay() + mLastRetryInternal
                Thread.sleep(mLastRetryInternal)
                AppCIALog.d1(TAG, "execute retry, runAttemptCount:$mRetryCount")
                true
            }
        }
    }

    fun enableAsync(isAsync: Boolean): RetryWork {
        mIsAsync = isAsync
        if (isAsync) {
            initThread()
        }
        return this
    }

    fun execute(callable: Callable<Boolean>): RetryWork {
        // The async path is taken only if enableAsync(true) came first. Exceptions from the
        // callable are only logged there, while in the synchronous path they reach the caller.
        if (mIsAsync && mExecutor != null) {
            mExecutor?.submit(Runnable {
                try {
                    retry(callable)
                } catch (e: Exception) {
                    AppCIALog.d1(TAG, "execute failed, work:$mWorkName, error:$e")
                }
            })
        } else {
            retry(callable)
        }
        return this
    }

    fun setRetryStrategy(retryStrategy: IRetryStrategy): RetryWork {
        mDefaultRetryStrategy = retryStrategy
        return this
    }

    interface IRetryStrategy {

        fun getMaxRetryCount(): Int

        fun getBackoffDelay(): Long
    }

    class DefaultStrategy: IRetryStrategy {
        override fun getMaxRetryCount(): Int {
            return 3
        }

        override fun getBackoffDelay(): Long {
            return 1000L * 10
        }
    }
}
