/*
 * Runs upload calls on an executor, with at most maxConcurrent of them active per dispatcher.
 * tryStart admits a call to runningQueue and submits an ExecutionTask; when a task ends,
 * onCallFinished frees its slot and tries the head of waitingQueue, and when every dispatcher in
 * the group is idle it shuts down the Cronet engine. Each ExecutionTask drives one call through
 * the client's interceptor chain, retrying through PuffCall's delay and recovery logic, then adds
 * foreground/background events and the error message to the call's metrics before reporting
 * through the call's wrapper. tryStart and onCallFinished change the queues under this
 * dispatcher's monitor.
 */
package com.renvozo.puff;

import strategy.PuffClient;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import app.upload.interceptor.PuffChain;
import app.upload.interceptor.UploadInterceptor;
import com.renvozo.puff.error.FileExistsException;
import appcontext.AppContextHolder;
import app.upload.LogMessage;
import upload.error.UploadErrors;
import app.foreground.ForegroundTracker;
import collect.util.CollectionUtils;
import app.quic.CronetEngineHolder;
import app.upload.EventReporter;
import app.puff2.PuffTokenCache;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

public final class PuffDispatcher {
    /**
     * Upper bound on runningQueue's size, checked by tryStart.
     */
    public final int maxConcurrent;
    /**
     * Calls waiting for a slot; onCallFinished tries only the head, so they start in queue order.
     */
    public final ArrayDeque waitingQueue;
    public final ArrayDeque runningQueue;
    public final ExecutorService executor;
    /**
     * Typed as Hook but given a DispatcherGroup, which onCallFinished casts back to reach the
     * other dispatchers of the group.
     */
    public final Hook client;

    public PuffDispatcher(ThreadPoolExecutor executor, int maxConcurrent, DispatcherGroup client) {
        waitingQueue = new ArrayDeque();
        runningQueue = new ArrayDeque();
        this.executor = executor;
        this.maxConcurrent = maxConcurrent;
        this.client = client;
    }

    public final synchronized boolean tryStart(PuffCall puffcall) {
        // Returns true only when the call was added and submitted; a full dispatcher or a call
        // already running returns false and leaves queuing to the caller. logRequest runs on both
        // paths.
        if (runningQueue.size() < maxConcurrent) {
            if (runningQueue.contains(puffcall)) {
                return false;
            }
            runningQueue.add(puffcall);
            executor.submit(new ExecutionTask(puffcall));
            puffcall.logRequest();
            return true;
        }
        puffcall.logRequest();
        return false;
    }

    public final void onCallFinished(PuffCall puffcall) {
        synchronized (this) {
            // The finished call leaves runningQueue first, so its slot is free for the head of
            // waitingQueue.
            boolean removed = runningQueue.remove(puffcall);
            int runningSize = this.runningQueue.size();
            int waitingSize = this.waitingQueue.size();

            // 收尾挂起任务
            if (waitingQueue.size() > 0) {
                // Only the head is tried, once per finished call; it stays queued if tryStart
                // refuses it.
                PuffCall pending = (PuffCall) waitingQueue.peekFirst();
                if (tryStart(pending)) {
                    waitingQueue.removeFirst();
                }
            } else {
                // With nothing waiting here, every dispatcher in the group is checked; one
                // non-empty queue anywhere ends the check.
                boolean allIdle = true;
                HashMap<String, PuffDispatcher> dispatchers = ((DispatcherGroup) client).dispatchers;
                for (Object key : dispatchers.keySet()) {
                    PuffDispatcher dispatcher = dispatchers.get(key);
                    if (!dispatcher.runningQueue.isEmpty() || !dispatcher.waitingQueue.isEmpty()) {
                        allIdle = false;
                        break;
                    }
                }
                if (allIdle) {
                    try {
                        // Cronet shutdown runs only when all dispatchers are idle and the engine
                        // class is present; Class.forName throws otherwise and the empty catch
                        // skips it.
                        Class.forName("org.chromium.net.CronetEngine");
                        CronetEngineHolder.shutdownEngine();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Worker body for one call; it ends by calling onCallFinished, which releases the call's slot.
     */
    public final class ExecutionTask implements Runnable {
        public final PuffCall call;

        public ExecutionTask(PuffCall call) {
            this.call = call;
        }

        @Override
        public final void run() {
            // Listener failures in onStarted are swallowed so they can't stop the upload.
            if (call.wrapper != null) {
                try {
                    call.wrapper.onStarted(call.bean);
                } catch (Throwable e) {
                    String s = String.valueOf(e);
                }
            }

            // startTime is normally set by enqueue; this fills it for a call that reaches the
            // worker with it still 0.
            if (call.metrics.startTime == 0L) {
                call.metrics.startTime = System.currentTimeMillis();
            }
            detectNetworkType(AppContextHolder.context);

            Puff.PuffResponse response = null;
            // A call canceled before it starts skips the chain and gets the cancelled result
            // below.
            if (!call.canceled) {
                // One copy of the interceptor list serves every attempt, while each attempt builds
                // a new PuffChain over it.
                List<UploadInterceptor> defaultInterceptors = call.client.copyInterceptors();
                boolean isContinue = false;
                do {
                    PuffChain chain = new PuffChain((ArrayList<UploadInterceptor>) defaultInterceptors, call);
                    long chainStartTime = System.currentTimeMillis();
                    try {
                        response = chain.proceed(call);
                        if (response != null && response.isSuccessful()) {
                            break;
                        }
                        if (call.canceled) {
                            break;
                        }
                        // Status -20005 ends the loop even when retries remain; otherwise the loop
                        // goes on while canRetry holds, with delayBeforeRetry counting the attempt
                        // and waiting before the next pass. The last attempt's response is kept
                        // when the loop ends.
                        boolean uploadFailure = response != null && response.statusCode == -20005;
                        isContinue = call.canRetry() && !uploadFailure;
                        if (!isContinue) {
                            break;
                        }
                        PuffCall.delayBeforeRetry(call, chainStartTime);
                    } catch (FileExistsException e) {
                        // FileExistsException 发生时尝试获取新的token 防止文件已存在
                        if (call.fileExistsRetries < 1) {
                            // One token refresh is allowed per run: the route key from the bean's
                            // extra data, or "__default__" when absent, picks a token set from
                            // PuffTokenCache, and setRoutes restarts at its first route. The
                            // refresh neither counts toward attemptCount nor waits.
                            PuffCall task = chain.task;
                            if (task != null) {
                                PuffClient puffClient = task.client;
                                if ((puffClient != null ? puffClient.config : null) != null) {
                                    PuffBean puffBean = task.bean;
                                    if (puffBean != null) {
                                        Object routeKeyRaw = puffBean.option.extraData.get("puff_extra_token_route_key");
                                        String routeKey = routeKeyRaw == null ? "__default__" : String.valueOf(routeKeyRaw);
                                        PuffTokenCache.TokenItem2 tokenItem = PuffTokenCache.getInstance().takeToken(puffBean.module, puffBean.fileType, puffBean.getFilePath(), task.client.config.debug, routeKey);
                                        task.setRoutes(tokenItem != null ? tokenItem.tokens : null);
                                        call.fileExistsRetries++;
                                        call.metrics.addLog(new LogMessage("FileExistsException()"));
                                        isContinue = true;
                                        // continue in a do-while jumps to the while test, and
                                        // isContinue is true, so the next pass builds a new chain
                                        // at once.
                                        continue;
                                    }
                                }
                            }
                        }
                        // Reached on a second FileExistsException or when task, client, config or
                        // bean is missing; response keeps its earlier value, and a null one is
                        // replaced below.
                        call.metrics.addLog(new LogMessage("PuffCall.execute() 终止循环 4: FileExistsException 且不满足重试条件"));
                        break;
                    } catch (Throwable e) {
                        // Any other throwable counts as a failed attempt under the same retry
                        // limit; once that is used up, its message becomes a -20003 error
                        // response.
                        CollectionUtils.logThrowable(e);
                        PuffCall task = chain.task;
                        isContinue = task.canRetry();
                        if (isContinue) {
                            PuffCall.delayBeforeRetry(task, chainStartTime);
                        } else {
                            Puff.PuffError puffError = new Puff.PuffError("PuffCall", e.getMessage(), -20003);
                            response = new Puff.PuffResponse(puffError);
                            break;
                        }
                    }
                } while (isContinue);
            } else {
                call.logRequest();
                String serverName = null;
                response = UploadErrors.cancelledResult();
                // Server host for the cancelled record is the current route's, or the text "null"
                // when there is no route or server.
                if (call.currentRoute() != null && call.currentRoute().server != null) {
                    serverName = call.currentRoute().server.host;
                } else {
                    serverName = "null";
                }
                EventReporter cancelledTask = call.metrics;
                cancelledTask.success = false;
                cancelledTask.recordResponse(response);
                cancelledTask.recordServer(response, serverName);
            }

            // Reset so a later run of the same call gets its one FileExistsException refresh
            // again.
            call.fileExistsRetries = 0;
            // A chain that ended without any response is reported as a -20003 error, so the
            // listener always gets a non-null response.
            if (response == null) {
                Puff.PuffError puffError = new Puff.PuffError("PuffCall", "Response == null when chain end, maybe some interceptors do not return response!", -20003);
                response = new Puff.PuffResponse(puffError);
            }
            call.logRequest();

            // 注入前后台信息
            call.metrics.endTime = System.currentTimeMillis();
            long startTime = call.metrics.startTime;
            long endTime = call.metrics.endTime;

            ForegroundTracker tracker = ForegroundTracker.INSTANCE;

            // A stop time inside the call's start–end window marks the call as having gone to the
            // background.
            long stoppedAt = tracker.stoppedAt;
            if (stoppedAt >= startTime && stoppedAt <= endTime) {
                call.metrics.recordBackground(stoppedAt);
            }

            ArrayList events;
            // The event list is copied while holding LOCK and the copy is iterated, so recording
            // below runs without the lock.
            synchronized (ForegroundTracker.LOCK) {
                events = new ArrayList(tracker.events);
            }

            // 把新字段填进 EventReporter
            EventReporter task = call.metrics;
            long st = startTime;
            long et = endTime;

            if (!events.isEmpty()) {
                for (Object o : events) {
                    ForegroundTracker.ForegroundEvent ev = (ForegroundTracker.ForegroundEvent) o;
                    if (ev == null) continue;
                    String type = ev.name;
                    long ts = ev.timestamp;

                    // Events outside the call's window are ignored; "bg" events record a
                    // background stop, and "fg" events with a positive time raise
                    // lastForegroundTime and are logged.
                    if (!(ts >= st && ts <= et)) continue;

                    if ("bg".equals(type)) {
                        task.recordBackground(ts);
                    } else if ("fg".equals(type)) {
                        if (ts > 0) {
                            if (ts > task.lastForegroundTime) task.lastForegroundTime = ts;   // 记录最后一次回前台的时间
                            task.recordEvent(ts, "fg");
                        }
                    }
                }
            }

            // The response's error message is appended to any message already in the metrics with
            // no separator, so "a" then "b" gives "ab"; an empty message leaves errorMsg as it is.
            if (response.error != null) {
                String error = call.metrics.errorMsg;
                String message = response.error.message;
                if (!TextUtils.isEmpty(message)) {
                    if (!TextUtils.isEmpty(error)) {
                        error = error + message;
                    } else {
                        error = message;
                    }
                    call.metrics.errorMsg = error;
                }
            }

            // The response is stored on the call, then passed with the metrics to the wrapper;
            // exceptions from the listener are swallowed.
            call.response = response;
            Pair pair = new Pair(response, call.metrics);
            if (call.wrapper != null) {
                try {
                    call.wrapper.onComplete((Puff.PuffResponse) pair.first, (EventReporter) pair.second);
                } catch (Throwable e) {
                    String s = String.valueOf(e);
                }
            } else {
                try {
                    call.bean.resource.getName2();
                } catch (Throwable e) {
                    String s = String.valueOf(e);
                }
            }
            // Clearing the callback and calling onCallFinished come last, so the slot is freed and
            // the next waiting call started only after completion has been reported.
            call.metrics.callback = null;
            onCallFinished(call);
        }

        // Works out the current network type ("WIFI", "2G" to "5G", "NoNetwork" or "Unknown").
        private String detectNetworkType(Context context) {
            String type = "Unknown";
            Pattern hostPattern = android.util.Patterns.DOMAIN_NAME;
            // Each early exit, including a missing permission or any exception, yields "Unknown";
            // checkSelfPermission returns 0 when the permission is granted.
            if (context == null) {
                return type;
            }
            ConnectivityManager connectivity;
            try {
                if (TextUtils.isEmpty("android.permission.ACCESS_NETWORK_STATE")
                        || context.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE") != 0) {
                    return type;
                }
                if (TextUtils.isEmpty("android.permission.INTERNET")
                        || context.checkSelfPermission("android.permission.INTERNET") != 0) {
                    return type;
                }
                connectivity = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivity == null) {
                    return type;
                }
                Network activeNetwork = connectivity.getActiveNetwork();
                // No active network means "NoNetwork".
                if (activeNetwork == null) {
                    type = "NoNetwork";
                } else {
                    NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(activeNetwork);
                    if (capabilities == null) {
                        type = null;
                    } else if (capabilities.hasTransport(1)) {
                        type = "WIFI";
                    } else if (capabilities.hasTransport(0)) {
                        try {
                            TelephonyManager telephony = (TelephonyManager) context.getSystemService("phone");
                            if (telephony != null
                                    && context.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
                                // The cellular generation needs READ_PHONE_STATE; 20 is the
                                // platform's NR type, the switch maps the other listed types to
                                // 2G, 3G or 4G, and an unlisted type or a missing permission
                                // leaves "Unknown".
                                int dataNetworkType = telephony.getDataNetworkType();
                                if (dataNetworkType == 20) {
                                    type = "5G";
                                } else {
                                    switch (dataNetworkType) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 7:
                                        case 11:
                                            type = "2G";
                                            break;
                                        case 3:
                                        case 5:
                                        case 6:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 12:
                                        case 14:
                                        case 15:
                                            type = "3G";
                                            break;
                                        case 13:
                                            type = "4G";
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else if (!capabilities.hasCapability(12)) {
                        type = "NoNetwork";
                    }
                }
            } catch (Exception e) {
                return type;
            }
            // A null type, set when the network's capabilities can't be read, leads to the older
            // NetworkInfo query.
            if (type == null) {
                try {
                    NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
                    if (activeNetworkInfo != null
                            && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == 0) {
                        activeNetworkInfo.getSubtype();
                    }
                } catch (Exception e) {
                }
            }
            return type;
        }
    }

    /**
     * Marker type for the dispatcher's client; the constructor stores a DispatcherGroup in a Hook
     * field, so DispatcherGroup implements it.
     */
    public interface Hook {
    }
}
