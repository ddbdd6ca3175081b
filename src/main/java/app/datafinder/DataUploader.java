/*
 * Decides, each time the job engine reports idle, whether to upload queued analytics data, and
 * runs each upload on its own background thread. onEventAdded records the latest trigger code and
 * a sticky force flag, and queueIdle consumes and resets them on every path, starting an upload
 * only when no upload thread is running. uploadPending reads payloads through UploadTask, encrypts
 * each with VFDataSecurity and sends it with postData, which posts through FailoverPostHelper and
 * reduces the response to a result string. lastResult carries that string into later decisions, so
 * a 5XX_OR_RW_TIMEOUT outcome slows the next uploads, and lastUploadTime feeds the interval rule.
 */
package app.datafinder;

import android.app.Application;
import android.os.MessageQueue;

import com.renvozo.library.analytics.base.content.Constants;
import com.renvozo.library.analytics.base.contract.MainProcess;
import com.renvozo.library.analytics.base.crypto.DataSecurity;
import com.renvozo.library.analytics.base.crypto.VFDataSecurity;
import com.renvozo.library.analytics.base.network.FailoverPostHelper;
import com.renvozo.library.analytics.base.network.NetworkClient;
import com.renvozo.library.analytics.base.observer.EventAddedObserver;
import com.renvozo.library.analytics.base.permission.AndPermissionClient;
import com.renvozo.library.datafinder.log.DataFinderLog;

import config.udata.UData;

import java.util.LinkedList;

/**
 * <pre>
 * 数据上传器，在任务引擎空闲时根据触发事件、上次上传的时间间隔和待上传的数据量决定是否上传。 <br/>
 *  - 前后台切换，或收到强制上传事件且上次结果不是5xx时，立即上传 <br/>
 *  - 距上次上传超过53s（上次为5xx时67s）时上传 <br/>
 *  - 待上传数据达到10条时上传，上次为5xx时仅在数据量为10的整数倍时上传 <br/>
 * </pre>
 */
@MainProcess
public final class DataUploader implements EventAddedObserver, MessageQueue.IdleHandler {

    /**
     * Wall-clock time in ms when the last upload round finished without throwing. It starts at 0,
     * so the first interval check passes at once.
     */
    public long lastUploadTime;

    /** 最近一次触发的事件码，-1表示没有待处理的触发 */
    public int pendingTrigger;
    /** 是否收到过强制上传事件 */
    public boolean forceUpload;
    /**
     * Result string of the most recent post, written by the upload thread and read in queueIdle.
     * It starts as T so the first decision does not use the 5xx rules.
     */
    public String lastResult;

    /**
     * Non-null while an upload thread is running. It is only assigned while null, and it is
     * cleared by the thread that owns it.
     */
    public volatile UploadThread uploadThread = null;

    /**
     * Runs one uploadPending pass and updates lastUploadTime only if the pass returns without an
     * exception. In finally it clears uploadThread only while the field still points to this
     * thread, so it never clears a slot held by another thread.
     */
    public final class UploadThread extends Thread {

        public UploadThread() {
            setName("MTDT-CU");
        }

        @Override
        public void run() {
            try {
                uploadPending(DataUploader.this);
                lastUploadTime = System.currentTimeMillis();
            } catch (Exception e) {
                DataFinderLog.INSTANCE.e("CaseUploader", "" + e);
            } finally {
                synchronized (DataUploader.class) {
                    if (uploadThread == this) {
                        uploadThread = null;
                    } else {
                        DataFinderLog.INSTANCE.e("CaseUploader",
                                "thread is not current one on=" + uploadThread + " vs " + this);
                    }

                }
            }
        }
    }

    // 应用切到后台
    private static final int EVENT_APP_INVISIBLE = 101;
    // 应用切到前台
    private static final int EVENT_APP_VISIBLE = 102;
    // 强制上传
    private static final int EVENT_FORCE_UPLOAD = 103;

    private static final long SILENT_SLEEP_TIME = 53000;

    private static final long SILENT_5XX_SLEEP_TIME = 67000;

    /**
     * Serves as both the size threshold and the modulus for the 5xx size rule; see the example in
     * queueIdle.
     */
    private static final long DATA_SIZE_BOTTOM = 10;

    /**
     * Starts with no pending trigger and registers this instance as an idle listener on
     * DataFinderJobEngine, which is how queueIdle gets called.
     */
    public DataUploader() {
        pendingTrigger = -1;
        forceUpload = false;
        lastResult = "T";

        DataFinderJobEngine.instance
                .addOnEngineIdleListener(this);
    }

    /**
     * Returns true on every path; under the IdleHandler contract this keeps the handler registered
     * for later idle periods.
     */
    @Override
    public boolean queueIdle() {
        ProjectDownloadRepository context = ProjectDownloadRepository.instance;
        // 未初始化或处于GDPR时只清除触发状态，不上传
        if (!context.isInitialized() || context.isInGDPR()) {
            pendingTrigger = -1;
            forceUpload = false;
            DataFinderLog log = DataFinderLog.INSTANCE;
            if (log.getLevel() < 4) {
                log.d("CaseUploader", "clear trigger now!");
            }
            return true;
        }
        // Without a pending trigger, or when AndPermissionClient refuses the main network, nothing
        // is uploaded, and the trigger is still cleared below.
        if (pendingTrigger != -1 && AndPermissionClient.allowRequestWithMainNetwork(context,
                "CaseUploader")) {
            int trigger = pendingTrigger;
            boolean tmpForce = forceUpload;
            Application ctx = ProjectDownloadRepository.application;
            if (null != ctx) {
                boolean running;
                synchronized (this) {
                    running = null != uploadThread;
                }
                // If an upload thread is already running, the trigger is consumed without starting
                // a new upload.
                if (!running) {
                    boolean is5xx = "5XX_OR_RW_TIMEOUT".equals(lastResult);
                    // DataFinder的上传逻辑 : <br/>
                    // A: 前后台切换，或强制上传且上次不是5xx时，立即上传 <br/>
                    // B: 距上次上传超过53s（5xx时67s）时上传 <br/>
                    // C: 事件量达到10条时上传 <br/>
                    // D: 如果上次请求是5xx, 事件量需为10的整数倍才上传
                    if (trigger == EVENT_APP_INVISIBLE ||
                            trigger == EVENT_APP_VISIBLE ||
                            (tmpForce && !is5xx)) {
                        DataFinderLog.INSTANCE.d("CaseUploader", "Start upload with type:%s, force:%s"
                                , trigger, tmpForce);
                        startUploadThread();
                    } else {
                        // Example with lastResult 5XX_OR_RW_TIMEOUT and trigger 103: force is
                        // ignored and sleepTime is 67000. If 40000 ms have passed, the size rule
                        // decides, so a count of 20 uploads while 15 waits. With lastResult T and
                        // lastUploadTime still 0, the interval already exceeds 53000.
                        long sleepTime = is5xx ? SILENT_5XX_SLEEP_TIME : SILENT_SLEEP_TIME;
                        long interval = System.currentTimeMillis() - lastUploadTime;
                        if (interval > sleepTime) {
                            DataFinderLog.INSTANCE.d("CaseUploader",
                                    "Start upload with time:[%s, %s]", interval,
                                    sleepTime);
                            startUploadThread();
                        } else { // 如果事件量达到10条
                            // Queried only after the time rule fails, so this call is skipped on
                            // the other paths.
                            long count = com.renvozo.library.datafinder.db.a_2.b(ctx);
                            if (count >= DATA_SIZE_BOTTOM) {
                                if (!is5xx) {
                                    DataFinderLog.INSTANCE.d("CaseUploader",
                                            "Start upload with size:[%s, %s]", count,
                                            DATA_SIZE_BOTTOM);
                                    startUploadThread();
                                    // 如果是5xx, 且数据量到达10的整数倍
                                } else if (count % DATA_SIZE_BOTTOM == 0) {
                                    DataFinderLog.INSTANCE.d("CaseUploader",
                                            "Start upload for 5xx strategy with size:[%s, %s]",
                                            count,
                                            DATA_SIZE_BOTTOM);
                                    startUploadThread();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Cleared even after an upload starts, so each trigger is used for at most one decision.
        pendingTrigger = -1;
        forceUpload = false;
        return true;
    }

    /**
     * Example: 103 followed by 7 leaves pendingTrigger at 7 with forceUpload still true, because
     * the flag is only ORed in. 101 followed by 103 keeps 101 and leaves forceUpload false until
     * queueIdle clears the state.
     */
    @Override
    public void onEventAdded(int id) {
        // 已记录的前后台切换事件不被其他事件覆盖
        if (pendingTrigger != EVENT_APP_INVISIBLE && pendingTrigger != EVENT_APP_VISIBLE) {
            forceUpload |= (id == EVENT_FORCE_UPLOAD);
            pendingTrigger = id;
        }
    }

    /**
     * Creates the thread before taking the lock. If another upload is running, the new thread is
     * logged and dropped without starting. If start throws, the slot is reset so a later idle pass
     * can start a new upload.
     */
    public void startUploadThread() {
        System.currentTimeMillis();
        UploadThread thread = new UploadThread();
        try {
            synchronized (this) {
                if (null == uploadThread) {
                    uploadThread = thread;
                    thread.start();
                } else {
                    DataFinderLog.INSTANCE.e("CaseUploader",
                            "already has an thread on=" + uploadThread);
                }
            }
        } catch (Exception e) {
            synchronized (this) {
                if (uploadThread == thread) {
                    uploadThread = null;
                } else {
                    DataFinderLog.INSTANCE.e("CaseUploader",
                            "thread start failure clean error" + " at " + uploadThread + " vs " + thread);
                }
            }
        }
    }

    // 逐包读取待上传数据，加密后上传；"P"、"F"、"H"的结果会重试一次，其他失败结果终止本轮上传
    public static void uploadPending(DataUploader uploader) {
        // Returning here ends the thread normally, so UploadThread still updates lastUploadTime
        // even though nothing was sent.
        ProjectDownloadRepository context = ProjectDownloadRepository.instance;
        if (!context.isInitialized()) {
            DataFinderLog.INSTANCE.w("CaseUploader", "current ctx is not ready!");
            return;
        }
        DataSecurity security = new VFDataSecurity(context);
        UploadTask task = new UploadTask();
        byte[] data = task.readNext();
        // A null or empty payload from readNext ends the loop. An encryption failure also ends it,
        // because encryptData then stays null.
        while (data != null && data.length > 0) {
            DataFinderLog.INSTANCE.i("CaseUploader",
                    "DF want upload data len:" + data.length);

            byte[] encryptData = null;
            try {
                encryptData = security.process(data);
            } catch (Throwable e) {
                DataFinderLog.INSTANCE.e("CaseUploader", "" + e);
            }
            if (encryptData != null && encryptData.length > 0) {
                // Every post result, including a retry's, is stored in lastResult. Only a retry
                // that answers P calls deleteCurrent. Example: F then P stores P, deletes the
                // current item and reads the next one, while F then 5XX_OR_RW_TIMEOUT stores that
                // value and ends the round, so the next queueIdle uses the slower 5xx rules.
                String remoteResult = uploader.postData(encryptData);
                if ("T".equals(remoteResult)) {
                    uploader.lastResult = remoteResult;
                } else if ("P".equals(remoteResult)) {
                    remoteResult = uploader.postData(encryptData);
                    if ("T".equals(remoteResult)) {
                        uploader.lastResult = remoteResult;
                    } else if ("P".equals(remoteResult)) {
                        uploader.lastResult = remoteResult;
                        task.deleteCurrent();
                    } else {
                        uploader.lastResult = remoteResult;
                        break;
                    }
                } else if ("F".equals(remoteResult) ||
                        "H".equals(remoteResult)) {
                    remoteResult = uploader.postData(encryptData);
                    if ("T".equals(remoteResult)) {
                        uploader.lastResult = remoteResult;
                    } else if ("P".equals(remoteResult)) {
                        uploader.lastResult = remoteResult;
                        task.deleteCurrent();
                    } else {
                        uploader.lastResult = remoteResult;
                        break;
                    }
                } else {
                    uploader.lastResult = remoteResult;
                    break;
                }
            } else {
                break;
            }
            data = task.readNext();
        }
    }

    /**
     * Reduces one post to a single string that uploadPending and queueIdle compare against T, P,
     * F, H and 5XX_OR_RW_TIMEOUT.
     */
    public String postData(byte[] data) {
        long current = System.currentTimeMillis();
        DataFinderLog.INSTANCE
                .d("CaseUploader", "Post: request data len:" + data.length);

        String suffix = "/plain";
        final LinkedList<String> uploadUrls;
        // useTestServer selects the test hosts instead of the formal ones. Both branches add the
        // /plain suffix to each host.
        if (ProjectDownloadRepository.useTestServer) {
            UData uData = Constants.INSTANCE.getUData();
            uploadUrls = UData.buildSuffixedList(uData.testHost, uData.testBackupHost, suffix);
        } else {
            UData uData = Constants.INSTANCE.getUData();
            uploadUrls = UData.buildSuffixedList(uData.formalHost, uData.formalBackupHost, suffix);
        }

        NetworkClient.HttpResponse response = FailoverPostHelper
                .postWithFailover(uploadUrls, data, ProjectDownloadRepository.useTestServer);
        // Elapsed time and the raw response are reported before classification, so failed posts
        // are reported as well.
        ProjectDownloadRepository.instance.analyticsHttp(System.currentTimeMillis() - current, response);
        // Connection is checked first: a response that is not connected, or has error code 3,
        // becomes CONNECTION_TIMEOUT even if it also carries a 5xx status.
        if (!response.isConnected() || response.getErrorCode() == 3) {
            DataFinderLog.INSTANCE.e("CaseUploader", "Post: connect timeout");
            return "CONNECTION_TIMEOUT";
        }
        // Any HTTP status from 500 to 599, or error code 4, maps to 5XX_OR_RW_TIMEOUT, which
        // switches queueIdle to the slower rules.
        if (response.getHttpCode() / 100 == 5 || response.getErrorCode() == 4) {
            DataFinderLog.INSTANCE
                    .e("CaseUploader", "Post: 5xx or read timeout");
            return "5XX_OR_RW_TIMEOUT";
        }

        final byte[] buff = response.getBody();
        if (buff != null && buff.length != 0) {
            // The body is decoded with the platform default charset and returned unchanged as the
            // result code.
            String result = new String(buff);
            DataFinderLog.INSTANCE
                    .i("CaseUploader", "Post: http response code:%s result:%s",
                            response.getHttpCode(), result);
            return result;
        } else {
            DataFinderLog.INSTANCE.e("CaseUploader",
                    "Post: http response data is null or empty. http-code:" + response
                            .getHttpCode());
            // A null or empty body is reported with the same 5XX_OR_RW_TIMEOUT code as a server
            // error.
            return "5XX_OR_RW_TIMEOUT";
        }
    }
}
