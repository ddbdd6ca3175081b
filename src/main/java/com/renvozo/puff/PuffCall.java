/*
 * Holds the state of one upload call and the retry and wait logic around it. enqueue stamps the
 * start time, puts the listener behind a CallbackWrapper and hands the call to the client's
 * dispatcher; that dispatcher's worker then reads the routes, counters and canceled flag kept
 * here. Between failed attempts delayBeforeRetry counts the attempt, sleeps in cancellable slices,
 * then runs tryBackgroundRecovery, which may block until the app is back in the foreground. cancel
 * sets the volatile flag and wakes any thread waiting on the foreground lock, so each wait here
 * ends soon after a cancel.
 */
package com.renvozo.puff;

import strategy.PuffClient;
import android.os.Looper;

import com.renvozo.puff.interceptor.PuffCommand;

import app.upload.LogMessage;
import app.foreground.ForegroundTracker;
import collect.util.CollectionUtils;
import app.quic.CronetEngineHolder;
import app.upload.FileUploader;
import app.upload.UploadReportBuilder;
import app.upload.EventReporter;
import puff.upload.PuffUploader;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class PuffCall implements Puff.PuffCall {
    /**
     * Token list for this call, replaced as a whole by setRoutes; routeIndex points at the token
     * in use and may run past the end, in which case currentRoute yields null.
     */
    public volatile Puff.PuffToken[] routes;
    public volatile int routeIndex;
    public volatile boolean canceled;
    public volatile Puff.PuffResponse response;
    /**
     * Uploader tied to the current route; nextRoute drops it so the next route starts without it.
     */
    public PuffUploader pending;
    public final PuffClient client;
    public final PuffBean bean;
    /**
     * Counts token refreshes after a FileExistsException within one run; the dispatcher allows one
     * and resets it to zero when the run ends.
     */
    public int fileExistsRetries;
    /**
     * Number of retries taken so far; delayBeforeRetry adds one per retry and canRetry compares it
     * with the limit.
     */
    public final AtomicInteger attemptCount;
    public final AtomicInteger retryCounter;
    public volatile int nextDelay;
    public volatile EventReporter metrics;
    /**
     * Listener wrapper handed to the metrics and used by the dispatcher for start and completion
     * events.
     */
    public volatile CallbackWrapper wrapper;
    public final AtomicInteger backgroundRetries;
    /**
     * Background recoveries begun so far, capped by config.threadCount in tryBackgroundRecovery.
     */
    public final AtomicInteger backgroundRetryCount;
    /**
     * First refreshed token from the last setRoutes; when set, its chunkIndex and partCount
     * override the configured retry limit and retry delay.
     */
    public Puff.PuffToken fallbackRoute;

    public PuffCall(PuffClient puffclient, PuffBean puffbean) {
        canceled = false;
        routeIndex = 0;
        fileExistsRetries = 0;
        attemptCount = new AtomicInteger(0);
        retryCounter = new AtomicInteger(0);
        nextDelay = 0;
        metrics = new EventReporter();
        backgroundRetries = new AtomicInteger(0);
        backgroundRetryCount = new AtomicInteger(0);
        fallbackRoute = null;
        client = puffclient;
        bean = puffbean;
        wrapper = new CallbackWrapper();
        // The metrics are filled from the bean up front, so every report, even one for a call
        // canceled before it starts, carries resource name, size, type and module.
        metrics.resourceName = puffbean.resource.getName2();
        metrics.fileSize = puffbean.fileSize;
        metrics.fileType = puffbean.fileType.name;
        metrics.module = puffbean.module;
    }

    // 外部主动取消上传
    @Override
    public final void cancel() {
        // The flag is set before notifyAll, so a thread woken in tryBackgroundRecovery sees
        // canceled and leaves its wait loop; notifyAll needs the monitor of
        // ForegroundTracker.LOCK, hence the synchronized block. Threads sleeping in slices notice
        // the flag at their next slice instead.
        canceled = true;
        Object obj = ForegroundTracker.LOCK;
        synchronized (obj) {
            obj.notifyAll();
        }
    }

    public final synchronized Puff.PuffToken currentRoute() {
        Puff.PuffToken res = null;
        // The bounds check makes an index past the end, after nextRoute has used up every route,
        // return null instead of throwing; a null list also gives null.
        if (routes != null && routes.length > routeIndex)
            res = routes[routeIndex];
        return res;
    }

    public final boolean canRetry() {
        boolean res = false;
        int maxRetry;
        // A refreshed fallback route with a positive chunkIndex sets the retry limit; otherwise
        // the client config's retryCount does. With chunkIndex 3 the call may retry while
        // attemptCount is 0, 1 or 2; once the third delayBeforeRetry raises it to 3 this returns
        // false.
        if (fallbackRoute != null && fallbackRoute.refreshed && fallbackRoute.chunkIndex > 0) {
            maxRetry = fallbackRoute.chunkIndex;
        } else {
            maxRetry = client.config.retryCount;
        }
        if (attemptCount.get() < maxRetry) {
            res = true;
        }
        return res;
    }

    public final synchronized Puff.PuffToken nextRoute() {
        // Clears the per-route delay and uploader before moving on, then returns the new route, or
        // null when none is left.
        nextDelay = 0;
        pending = null;
        routeIndex++;
        return currentRoute();
    }

    public final synchronized void setRoutes(Puff.PuffToken[] routes) {
        synchronized (this) {
            this.routes = new Puff.PuffToken[0];
            // The index goes back to 0 so the new list is read from its first token.
            routeIndex = 0;
        }
        if (routes != null) {
            // A copy is kept, so later changes to the caller's array don't change the routes.
            this.routes = Arrays.copyOf(routes, routes.length);
        } else {
            this.routes = null;
        }
        if (routes != null) {
            int length = routes.length;
            // Only the first refreshed token becomes fallbackRoute; if none is refreshed, or the
            // list is null, fallbackRoute keeps whatever it held before.
            for (int index = 0; index < length; index++) {
                Puff.PuffToken puffToken = routes[index];
                if (puffToken.refreshed) {
                    this.fallbackRoute = puffToken;
                    return;
                }
            }
        }
    }

    public final void logRequest() {
        PuffBean puffBean = bean;
        puffBean.resource.getName2();
        if (puffBean instanceof PuffCommand) {
            Objects.toString(puffBean.fileType);
        }
    }

    @Override
    public final void enqueue(Puff.PuffListener puffCallback) {
        // Stamped here so the recorded duration includes time spent queued; the worker only sets
        // startTime when it is still 0.
        metrics.startTime = System.currentTimeMillis();
        // The listener sits behind the wrapper, which adds logging and reporting; metrics.callback
        // points at the same wrapper.
        wrapper.delegate = puffCallback;
        metrics.callback = wrapper;
        PuffClient puffClient = client;
        // Dispatch runs under the client's monitor, keyed by the client's hash code as a string.
        synchronized (puffClient) {
            puffClient.dispatcher.dispatch(this, String.valueOf(puffClient.hashCode()));
        }
    }

    /**
     * Forwards each event to delegate only when one is set, so a call enqueued with a null
     * listener still runs and still reports.
     */
    public final class CallbackWrapper implements Puff.PuffListener {
        public Puff.PuffListener delegate;

        public CallbackWrapper() {
            delegate = null;
        }

        @Override
        public final void onBackgroundRecoveryScheduled(PuffBean puffbean) {
            if (delegate != null) {
                delegate.onBackgroundRecoveryScheduled(puffbean);
            }
        }

        @Override
        public final void onBackgroundRecoveryRetryStart(PuffBean puffbean, int current, int max) {
            if (delegate != null) {
                delegate.onBackgroundRecoveryRetryStart(puffbean, current, max);
            }
        }

        @Override
        public final void quicReportOnFailOver(EventReporter metrics) {
            PuffClient client = PuffCall.this.client;
            // When cacheEnabled, the metrics are turned into report JSON and uploaded before the
            // delegate is told; any failure is logged and swallowed so the delegate still hears of
            // the fail-over.
            if (client.config.cacheEnabled) {
                try {
                    FileUploader.getInstance().upload(UploadReportBuilder.buildReportJson(metrics), client.config.debug);
                } catch (Throwable e) {
                    CollectionUtils.logThrowable("PuffApmStatistics quicUpload error, igonre");
                }
            }
            if (delegate != null) {
                delegate.quicReportOnFailOver(metrics);
            }
        }

        @Override
        public final void onComplete(Puff.PuffResponse puffresponse, EventReporter uploadtask) {
            PuffClient client = PuffCall.this.client;
            if (delegate != null) {
                try {
                    // Class.forName throws when the Cronet engine class isn't on the class path,
                    // and the empty catch then skips copying its pending logs.
                    Class.forName("org.chromium.net.CronetEngine");
                    CronetEngineHolder.copyPendingLogs(uploadtask);
                } catch (Exception e) {
                }
                // A log line with the success flag and a timestamp is added to the metrics before
                // the delegate sees them.
                if (uploadtask != null) {
                    if (puffresponse != null) {
                        LogMessage msg = new LogMessage("WrapCallback.onComplete(isSuccess:" + puffresponse.isSuccessful() + "," + System.currentTimeMillis() + ")");
                        uploadtask.addLog(msg);
                    } else {
                        LogMessage msg = new LogMessage("WrapCallback.onComplete(respond is null)");
                        uploadtask.addLog(msg);
                    }
                }

                delegate.onComplete(puffresponse, uploadtask);
            }
            // The report upload runs after the delegate and whether or not a delegate exists;
            // errors are logged and dropped so completion doesn't throw from here.
            if (client.config.cacheEnabled) {
                try {
                    FileUploader.getInstance().upload(UploadReportBuilder.buildReportJson(uploadtask), client.config.debug);
                } catch (Throwable e) {
                    CollectionUtils.logThrowable("PuffApmStatistics upload error, igonre");
                }
            }
        }

        @Override
        public final void onProgress(String module, long value, double progress) {
            // The progress value is stored in the metrics even when no delegate listens.
            metrics.progress = value;
            if (delegate != null) {
                delegate.onProgress(module, value, progress);
            }
        }

        @Override
        public final void onStarted(PuffBean puffbean) {
            if (delegate != null) {
                delegate.onStarted(puffbean);
            }
        }

        @Override
        public final void onUploadRetryWhenFailed(int remainCount) {
            if (delegate != null) {
                delegate.onUploadRetryWhenFailed(remainCount);
            }
        }
    }

    public static void delayBeforeRetry(PuffCall puffcall, long span) {
        Objects.toString(puffcall.attemptCount);
        // The attempt is counted before sleeping, so canRetry on the next failure sees it.
        puffcall.attemptCount.addAndGet(1);
        Puff.PuffToken route = puffcall.fallbackRoute;
        int delay;
        // Delay in milliseconds is partCount × 1000 for a refreshed fallback route with partCount
        // above 0, otherwise the config's uploadType value.
        if (route != null && route.refreshed && route.partCount > 0) {
            delay = route.partCount * 1000;
        } else {
            delay = puffcall.client.config.uploadType;
        }
        // Negative values become 0, which skips the sleep entirely.
        long maxDelay = Math.max(0L, delay);
        if (maxDelay > 0L) {
            // Sleeps in ten slices so that a cancel can end the wait early.
            long startTime = System.currentTimeMillis();
            long counter = 10L;
            // Example: 2005 ms gives ten slices of 200 ms, with the remainder 5 added to the tenth
            // for 205 ms; the cancel flag is checked before each slice.
            long baseDelay = maxDelay / counter;
            long remain = maxDelay % counter;
            int sliceIndex = 0;
            while (true) {
                if (sliceIndex >= 10) {
                    Math.max(0L, System.currentTimeMillis() - startTime);
                    break;
                }
                if (puffcall.canceled) {
                    Math.max(0L, System.currentTimeMillis() - startTime);
                    break;
                }
                long sliceDelay = baseDelay + (sliceIndex == 9 ? remain : 0L);
                if (sliceDelay > 0L) {
                    try {
                        Thread.sleep(sliceDelay);
                    } catch (InterruptedException e) {
                        // An interrupt restores the thread's interrupt flag and returns without
                        // background recovery; other throwables from sleep are ignored and the
                        // next slice runs.
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Throwable e) {
                        String.valueOf(e);
                    }
                }
                sliceIndex++;
            }
        }

        // A canceled call skips background recovery; the result of tryBackgroundRecovery is not
        // used here.
        if (puffcall.canceled) {
            return;
        }
        puffcall.tryBackgroundRecovery(span, "PuffCall.execute");
    }

    /**
     * Only acts for wifiOnly configs. It returns false only when the call is canceled or the
     * thread is interrupted, so true means go on with the retry.
     */
    public final boolean tryBackgroundRecovery(long startTime, String via) {
        PuffConfig config = client.config;
        if (config != null && config.wifiOnly && !canceled) {
            ForegroundTracker tracker = ForegroundTracker.INSTANCE;
            long stopTime = tracker.stoppedAt;
            // Nothing to wait for when the app hasn't stopped since startTime and isn't in the
            // background now, or when threadCount recoveries have already begun; && binds before
            // ||. With threadCount 2, the third call returns true at once.
            if (stopTime <= startTime && !tracker.background || backgroundRetryCount.get() >= config.threadCount) {
                return true;
            }
            metrics.recordBackground(stopTime);
            LogMessage msg = new LogMessage(via.concat(".onBackgroundRecoveryScheduled()"));
            metrics.addLog(msg);
            wrapper.onBackgroundRecoveryScheduled(bean);
            long waitStart = System.currentTimeMillis();
            // The blocking wait happens only off the main thread and only while still in the
            // background. The loop re-checks the state after each wake-up, so a wake-up that
            // leaves the app in the background waits again; cancel notifies LOCK, and an interrupt
            // restores the flag and leaves the loop.
            if (Looper.myLooper() != Looper.getMainLooper() && tracker.background) {
                synchronized (ForegroundTracker.LOCK) {
                    while (true) {
                        if (!ForegroundTracker.INSTANCE.background || canceled) {
                            break;
                        }
                        try {
                            ForegroundTracker.LOCK.wait();
                        } catch (InterruptedException interruptedexception) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
            }
            // Waited time is added to backgroundRecoveryWaitTime when positive and logged in every
            // case.
            long span = Math.max(0L, System.currentTimeMillis() - waitStart);
            EventReporter task = metrics;
            if (span > 0L) {
                task.backgroundRecoveryWaitTime += span;
            }
            LogMessage msg1 = new LogMessage(via + ".waitForeground() :\u3010 " + span + " \u3011");
            metrics.addTimingLog(msg1);
            EventReporter task2 = metrics;
            // The tracker's last foreground start, when set, raises lastForegroundTime if later
            // and is logged as an "fg" event.
            long fontTime = ForegroundTracker.INSTANCE.startedAt;
            if (fontTime > 0L) {
                if (fontTime > task2.lastForegroundTime) {
                    task2.lastForegroundTime = fontTime;
                }
                task2.recordEvent(fontTime, "fg");
            }
            if (canceled) {
                return false;
            }
            // expireSeconds is used directly as a millisecond count for Thread.sleep, split into
            // the same ten cancellable slices as delayBeforeRetry; 0 or less skips this delay.
            long recoveryDelay = config.expireSeconds;
            if (recoveryDelay > 0L) {
                long delay = Math.max(0L, recoveryDelay);
                long slept;
                if (delay > 0L) {
                    long baseStart = System.currentTimeMillis();
                    long counter = 10L;
                    long baseDelay = delay / counter;
                    long remain = delay % counter;
                    int sliceIndex = 0;
                    while (true) {
                        if (sliceIndex >= 10) {
                            slept = Math.max(0L, System.currentTimeMillis() - baseStart);
                            break;
                        }
                        if (canceled) {
                            slept = Math.max(0L, System.currentTimeMillis() - baseStart);
                            break;
                        }
                        long sleepMs = baseDelay + (sliceIndex == 9 ? remain : 0L);
                        if (sleepMs > 0L) {
                            try {
                                Thread.sleep(sleepMs);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                return false;
                            } catch (Throwable e) {
                                String.valueOf(e);
                            }
                        }
                        sliceIndex++;
                    }
                } else {
                    slept = 0L;
                }
                EventReporter backup = metrics;
                if (slept > 0L) {
                    backup.backgroundRecoveryWaitTime += slept;
                }
                LogMessage msg3 = new LogMessage(via + ".backgroundRecoveryDelay() :【 " + slept + " 】");
                metrics.addTimingLog(msg3);
            }
            if (canceled) {
                return false;
            } else {
                // The counter rises only after both waits, so a canceled or interrupted recovery
                // doesn't use up the threadCount budget; the listener gets the new index and the
                // limit, such as 1/2.
                int retryIndex = backgroundRetryCount.incrementAndGet();
                EventReporter task3 = metrics;
                task3.backgroundRecoveryRetryCount++;
                LogMessage msg4 = new LogMessage(via + ".onBackgroundRecoveryRetryStart(" + retryIndex + "/" + config.threadCount + ")");
                metrics.addLog(msg4);
                wrapper.onBackgroundRecoveryRetryStart(bean, retryIndex, config.threadCount);
                return true;
            }
        }
        // Reached when config is null or wifiOnly is off, or when the call was already canceled.
        return !canceled;
    }
}
