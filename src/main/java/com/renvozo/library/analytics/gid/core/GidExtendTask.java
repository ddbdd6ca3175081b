/*
 * Runs one gid extension request in the background, reports how it ended and releases a
 * process-wide latch that callers of awaitCompletion can wait on with a timeout. The task reposts
 * itself through the job scheduler at most twice: once after 1500 ms if the app is not visible,
 * and once right away if the request fails. Each instance keeps its own retry flags and start
 * time, but the latch is static and shared by every instance, so once it is counted down all later
 * waits return at once. On success the result is reported and written to the gid detail cache
 * before the latch opens.
 */
package com.renvozo.library.analytics.gid.core;

import android.os.SystemClock;

import com.renvozo.library.analytics.base.content.BaseTConfig;
import com.renvozo.library.analytics.base.job.DefaultJobEngine;
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory;
import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.appcia.base.utils.GsonHelper;
import com.renvozo.library.analytics.gid.GidExtendResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 独立的gid扩展信息请求任务
 */
final class GidExtendTask implements Runnable {

    private static final String TAG = "UGE";

    private final BaseTConfig config;
    private final long startTime;
    private static final CountDownLatch completionLatch = new CountDownLatch(1);

    /**
     * Cleared before the single failure repost; reportResult sends its negation as the retry
     * marker, so a report from the first attempt carries 0 and a report after the repost carries
     * 1.
     */
    private boolean canRetry = true;

    private boolean canRetryWhenInvisible = true;

    public GidExtendTask(BaseTConfig config) {
        this.config = config;
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * An interrupt is logged and swallowed, so the method returns early without restoring the
     * thread's interrupt flag.
     */
    public static void awaitCompletion(long timeout, TimeUnit timeUnit) {
        try {
            completionLatch.await(timeout, timeUnit);
        } catch (InterruptedException ex) {
            BaseLog.w(TAG, "", ex);
        }
    }

    @Override
    public void run() {
        if (config == null) {
            BaseLog.e(TAG, "ctx is null!");
            return;
        }

        final boolean visible = ActivityLifecycleFactory.getCurrentAppSupportedVisible();

        // A second invisible run gives up without requesting or reporting; the visibility repost
        // leaves canRetry untouched, so the delayed request still gets its own failure retry.
        if (!visible) {
            if (canRetryWhenInvisible) {
                BaseLog.d(TAG, "not visible, retry 1");
                canRetryWhenInvisible = false;
                DefaultJobEngine.scheduler().post(this, 1500L);
            } else {
                completionLatch.countDown();
            }
            return;
        }

        GidExtendResult result = GidApi.getGidExtendRequest(config);

        if (result != null && result.isSuccess()) {
            //成功的情况，更新gid ext内容
            BaseLog.d(TAG, "succ, get data");
            reportResult(result);
            GidHelper.updateDetailCache(result, false);
            completionLatch.countDown();
        } else {
            if (canRetry) {
                BaseLog.d(TAG, "not succ, retry 1");
                canRetry = false;
                //不成功的情况，执行重试
                DefaultJobEngine.scheduler().post(this);
            } else {
                //重试却未成功，则执行上报即可
                reportResult(result);
                completionLatch.countDown();
            }
        }


    }

    private void reportResult(GidExtendResult result) {
        final String retryReason;
        final String str;
        final boolean succ;
        if (result == null) {
            retryReason = "";
            str = "";
            succ = false;
        } else {
            // For example, HTTP code 500 with state 2 gives "httpcode:500,state=2".
            retryReason = "httpcode:" + result.getHttpCode() + ",state=" + result.getState();
            str = GsonHelper.toString(result);
            succ = result.isSuccess();
        }
        // Duration runs from construction, so it includes any 1500 ms visibility wait and the time
        // the reposts spent queued.
        GidStatics.trackGidExtendResult(!canRetry, retryReason, succ, str, SystemClock.elapsedRealtime() - startTime);
    }
}
