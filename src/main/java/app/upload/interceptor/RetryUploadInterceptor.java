/*
 * Wraps the rest of the upload chain in a retry loop. It runs the downstream interceptors once and
 * inspects the response. For rescuable upload or token errors, it either retries on the same
 * route, switches to the next route, or purges cached tokens, and then re-runs the downstream
 * interceptors from the same index. A route that is given up has its resume record removed through
 * CacheCleaner and by deleting the record file. Between attempts it waits on the option's
 * listener, by default NetworkWaiter, and checks cancellation and background recovery. The loop
 * stops on success, cancellation, a non-rescuable error or after ten retries.
 */
package app.upload.interceptor;

import app.evrovia.NetworkErrors;
import app.puff2.PuffTokenCache;
import app.upload.EventReporter;
import app.upload.UriFileUtils;

import app.cache.CacheCleaner;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.interceptor.PuffCommand;

import appcontext.AppContextHolder;
import app.upload.LogMessage;

import app.cache.CacheFile;
import app.cache.CacheKey;

import upload.error.UploadErrors;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class RetryUploadInterceptor implements UploadInterceptor {

    @Override
    public String getName() {
        return "RetryUpload";
    }

    @Override
    public Puff.PuffResponse intercept(PuffChain chain) throws Exception {
        final ArrayList<UploadInterceptor> interceptors = chain.interceptors;
        PuffCall task = chain.task;
        // proceed has already moved the index past this interceptor, so this value is where the
        // downstream chain starts. Every retry restarts from here.
        final int currentIndex = chain.currentIndex;

        PuffBean uploadBean = task.bean;
        final EventReporter metrics = task.metrics;
        metrics.addLog(new LogMessage("RetryUpload.onIntercept()"));

        synchronized (task) {
            // Cleared on entry, so only a delay set after this point can make the route choice
            // below pick the next route.
            task.nextDelay = 0;
        }

        long startTime = System.currentTimeMillis();

        Puff.PuffResponse response = chain.proceed(task);
        boolean isSuccess = false;
        boolean isS3HeadRequestFailed = false;

        // Counts loop passes. Pass 1 handles the first response, and the check at the bottom
        // returns after the tenth retry without inspecting that response, so at most ten retries
        // run.
        int count = 0;

        while (true) {

            count += 1;

            String serverName = null;
            EventReporter metricsCollect = task.metrics;
            int metricsCollectFlag = UriFileUtils.DEFAULT_FLAG;
            if (task.currentRoute() != null && task.currentRoute().server != null) {
                serverName = task.currentRoute().server.name;
            }
            // Every response is recorded against the current server name, including responses
            // about to be retried. The name stays null when there is no current route or server.
            metricsCollect.retrying = false;
            metricsCollect.recordResponse(response);
            metricsCollect.recordServer(response, serverName);

            if (task.canceled) {
                metrics.errorCode = -3;
            }
            // 无响应、已成功或已取消时不再重试
            isSuccess = response == null || response.isSuccessful() || task.canceled;

            isS3HeadRequestFailed = false;
            try {
                String name = null;
                if (task.currentRoute() != null && task.currentRoute().server != null) {
                    name = task.currentRoute().server.name;
                }

                if ("oss".equals(name) || "hw-s3".equals(name)) {
                    isS3HeadRequestFailed = response != null && response.isSuccessful();
                }
            } catch (Throwable ignored) {
            }
            if (isSuccess || isS3HeadRequestFailed) {
                // Only a successful, uncancelled response counts as done. A null response or a
                // cancelled task is also returned as is, after logging why the loop ended.
                if (response != null && response.isSuccessful() && !task.canceled) {
                    return response;
                } else {
                    String logMessage = "RetryUpload.onIntercept() , 终止循环 1: " +
                            "(response == null) ? " + (response == null) +
                            ", isSuccess: " + ((response != null) ? response.isSuccessful() : "null") +
                            ", notS3Failed: " + (isS3HeadRequestFailed) +
                            ", isCancelled: " + (task.canceled);
                    metrics.addLog(new LogMessage(logMessage));
                    return response;
                }
            }

            // Only errors flagged rescueMe go on to the retry logic. response cannot be null here,
            // because a null response returned above.
            if (response.error == null || !response.error.rescueMe) {
                response.toString();
                metrics.addLog(new LogMessage("RetryUpload.onIntercept() 终止循环 3: 未知错误"));
                return response;
            }


            if ("upload".equals(response.error.step)) {
                Puff.PuffToken uploadParams = task.currentRoute();

                // Status 701 deletes the current route's resume record so the next attempt does
                // not reuse it.
                if (response.statusCode == 701) {
                    Puff.PuffServer server = uploadParams.server;
                    CacheKey cacheKey = server.uploadHandler;
                    CacheFile cacheFile = server.uploadTask;

                    if (cacheFile != null
                            && cacheKey != null) {
                        String taskKey = UriFileUtils.buildCacheKey(task.bean, cacheKey);
                        CacheCleaner.clean("RetryUpload", taskKey);
                        File file = new File(cacheFile.directory, CacheFile.toFileName(taskKey));
                        file.delete();
                    }
                }


                int nextDelay = 0;
                synchronized (task) {
                    nextDelay = task.nextDelay;
                }
                // nextDelay 大于 1 时取下一组 token，否则沿用当前 token
                Puff.PuffToken nextTokens;
                if (nextDelay > 1) {
                    nextTokens = task.nextRoute();
                } else {
                    nextTokens = task.currentRoute();
                }

                if (task.metrics != null) {
                    Puff.PuffToken[] routes;
                    synchronized (task) {
                        routes = task.routes;
                    }
                    int tokenSize;
                    if (routes != null) {
                        Puff.PuffToken[] currentRoutes;
                        synchronized (task) {
                            currentRoutes = task.routes;
                        }
                        tokenSize = currentRoutes.length;
                    } else {
                        tokenSize = -1;
                    }
                    int routeIndex;
                    synchronized (task) {
                        routeIndex = task.routeIndex;
                    }
                    task.metrics.addLog(new LogMessage("handleUploadError()【 nextToken: " + (nextTokens == null ? "null" : "notNull") + " , tokenSize: " + tokenSize + " , index: " + routeIndex + " 】"));
                }
                // Status -20005 skips both retry paths, so response stays set and the loop ends
                // below.
                if (response.statusCode != -20005) {
                    // When the chosen route is the one that just failed, non-S3 servers retry on
                    // it. oss and hw-s3 servers move on to the next route instead.
                    boolean assertEquals = (uploadParams == nextTokens);
                    boolean isS3Type = false;
                    if (assertEquals) {
                        try {
                            String name = null;
                            if (task.currentRoute() != null && task.currentRoute().server != null) {
                                name = task.currentRoute().server.name;
                            }
                            isS3Type = "oss".equals(name) || "hw-s3".equals(name);
                        } catch (Throwable ignored) {
                        }
                    }


                    if (assertEquals && !isS3Type) {
                        // 非 S3 通道沿用当前 token 重试
                        response = null;
                    } else {
                        if (assertEquals) {
                            nextTokens = task.nextRoute();
                        }

                        // Moving to another route discards the failed route's resume record. If
                        // there is no next route, response stays set and the loop ends below.
                        if (nextTokens != null) {
                            Puff.PuffToken middleToken = uploadParams;
                            Puff.PuffServer server = middleToken.server;
                            CacheKey cacheKey = server.uploadHandler;
                            CacheFile cacheFile = server.uploadTask;

                            if (cacheFile != null
                                    && cacheKey != null) {
                                String taskKey = UriFileUtils.buildCacheKey(task.bean, cacheKey);
                                CacheCleaner.clean("RetryUpload", taskKey);
                                File file = new File(cacheFile.directory, CacheFile.toFileName(taskKey));
                                file.delete();
                            }
                            response = null;
                        }
                    }

                }
            } else if ("token".equals(response.error.step)) {
                EventReporter tokenMetrics = task.metrics;
                // Records only the time of the first token error; later token errors do not
                // overwrite it.
                if (tokenMetrics.firstTokenErrorTime == 0L) {
                    tokenMetrics.firstTokenErrorTime = System.currentTimeMillis();
                }
                // 首次尝试即出现 token 错误时，清除该文件的 token 缓存并重置上传凭证
                if (task.attemptCount.get() <= 1 && task.currentRoute() != null) {
                    PuffBean uploadBeam = task.bean;
                    PuffTokenCache instance = PuffTokenCache.getInstance();
                    String module = uploadBeam.module;
                    PuffFileType fileType = uploadBeam.fileType;
                    String filePath = uploadBeam.getFilePath();
                    // For example, module img, file type name photo and path /a.jpg give the
                    // prefix img-photo-/a.jpg-. Entries with that prefix are removed from both the
                    // normal and test maps while the cache instance is locked.
                    String tokenKey = module + "-" + fileType.name + "-" + filePath + "-";
                    synchronized (instance) {
                        PuffTokenCache.removeByPrefix(tokenKey, instance.tokenMap);
                        PuffTokenCache.removeByPrefix(tokenKey, instance.testTokenMap);
                    }
                    synchronized (task) {
                        // An empty route array with index 0 means the retried chain starts with no
                        // tokens for this task.
                        task.routes = new Puff.PuffToken[0];
                        task.routeIndex = 0;
                        response = null;
                    }
                } else {
                    Objects.toString(task.currentRoute());
                }
            }


            // Any path that left response set ends the loop here. That includes other error steps,
            // a token error after the first attempt, and an upload error with no route to switch
            // to.
            if (response != null) {
                metrics.addLog(new LogMessage("RetryUpload.onIntercept() 终止循环 2: 无法进行重试"));
                return response;
            }


            long netBackStartTime = System.currentTimeMillis();
            // Counts retries across the whole task; the total is passed to the wrapper below.
            task.retryCounter.addAndGet(1);

            PuffOption.Callback listener = uploadBean.option.listener;
            // Without a listener, NetworkWaiter blocks for up to about two seconds waiting for
            // connectivity.
            if (listener == null) listener = new NetworkWaiter();
            listener.onComplete();

            // A cancel during the wait, or a failed background-recovery check measured from the
            // last attempt's start, ends the loop with the cancelled result and error code -3.
            if (task.canceled) {
                response = UploadErrors.cancelledResult();
                metrics.errorCode = -3;
                return response;
            }
            if (!task.tryBackgroundRecovery(startTime, "RetryUpload")) {
                response = UploadErrors.cancelledResult();
                metrics.errorCode = -3;
                return response;
            }
            task.retryCounter.get();
            uploadBean.resource.measureSize();
            synchronized (task) {
            }
            task.wrapper.onUploadRetryWhenFailed(task.retryCounter.get());

            long netBackEndTime = System.currentTimeMillis();
            String aa = "RetryUpload, start 云灾备(准备耗时) :【 ";
            long abc = netBackEndTime - netBackStartTime;
            aa += abc;
            aa += " 】";
            metrics.addTimingLog(new LogMessage(aa));

            // Reset so the next background-recovery check measures from this attempt.
            startTime = System.currentTimeMillis();


            // 从当前拦截器之后重新执行上传链
            PuffChain retryChain = new PuffChain(interceptors, task);
            // A new chain is needed because the old one's index has already moved past the
            // downstream interceptors. Copying currentIndex restarts right after this interceptor.
            retryChain.currentIndex = currentIndex;
            response = retryChain
                    .proceed(chain.task);

            if (task.canceled) {
                metrics.errorCode = -3;
            }

            metrics.addTimingLog(new LogMessage("RetryUpload, end 云灾备(真实耗时) :【 " + (System.currentTimeMillis() - netBackEndTime) + " 】"));

            // A retried response that is null or arrives after cancellation is returned without
            // another pass. Otherwise the next pass inspects it, up to the tenth pass.
            if (response == null || task.canceled || count >= 10) {
                return response;
            }
        }
    }


    @Override
    public void onCommand(PuffChain chain, PuffCommand command) {

    }

    /**
     * Returning null makes PuffChain build its own code-1 error named RetryUpload from the thrown
     * exception.
     */
    @Override
    public Puff.PuffResponse onError(Throwable e) {
        return null;
    }

    /**
     * Polls connectivity up to 4 times, 500 ms apart, returning as soon as it is back and giving
     * up after about 2 seconds; an interrupt ends the wait with the interrupt flag restored.
     */
    public static final class NetworkWaiter implements PuffOption.Callback {

        @Override
        public void onComplete() {
            // Returns at once when connectivity is already available.
            if (!NetworkErrors.hasInternetCapability()) {
                for (int i = 0; i < 4; i++) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Throwable throwable) {
                        // Any other throwable from sleep is ignored and polling continues.
                        String.valueOf(throwable);
                    }
                    if (!NetworkErrors.hasInternetCapability()) {
                    } else {
                        return;
                    }
                }
            }
        }

    }
}
