/*
 * Adapts an UploadTask to the PuffUploader contract. upload must come first: it builds the task
 * from the server and config and keeps the server, and execute reads both. execute copies the
 * route expiry into the call's metrics, adds a default User-Agent header, and runs the task with
 * cancel and progress adapters. It then reports 100 on success and logs the elapsed time. The
 * nested adapters read their state live from the same PuffCall.
 */
package puff.upload;

import app.upload.EventReporter;
import app.upload.LogMessage;
import app.security.UserAgentHelper;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;

import upload.engine.BaseUploader;
import upload.task.UploadTask;

/**
 * Puff 上传引擎实现
 */
public final class PuffUploaderImpl implements PuffUploader {

    /**
     * 真正的上传Task
     */
    public UploadTask uploadTask;
    /**
     * Server kept by upload and passed to uploadTask.run on each execute.
     */
    public Puff.PuffServer callback;

    @Override
    public void upload(PuffCall puffCall, Puff.PuffServer puffServer, PuffConfig config, UploadListener uploadListener) throws Exception {
        uploadTask = new UploadTask(puffServer, config);
        this.callback = puffServer;
        // disableHubbleTimeout is applied to the uploader's client only when a listener is given;
        // the listener itself is not stored.
        if (uploadListener != null) {
            BaseUploader uploader = uploadTask.uploader;
            if (uploader != null) {
                UserAgentHelper.disableHubbleTimeout(uploader.client);
            }
        }
    }

    @Override
    public Puff.PuffResponse execute(PuffCall puffCall) throws Exception {
        // Start time for the duration logged after the task returns.
        long beforeCall = System.currentTimeMillis();
        // 更新 route.expire
        EventReporter metrics = puffCall.metrics;
        Puff.PuffToken puffToken = puffCall.currentRoute();
        if (metrics != null) {
            // Records the current route's expiry on the metrics before the upload starts.
            metrics.expireTimeMillis = puffToken.expireTimeMillis;
        }

        // An explicit User-Agent header wins; otherwise userAgent is put into the option's own
        // headers map, so the bean keeps it afterwards.
        if (!puffCall.bean.option.headers.containsKey("User-Agent")) {
            PuffOption puffOption = puffCall.bean.option;
            puffOption.headers.put("User-Agent", puffOption.userAgent);
        }

        // Both adapters hold the call rather than copies of its fields, so they see canceled and
        // metrics as they change during the run.
        CancelChecker cancelChecker = new CancelChecker();
        cancelChecker.uploadInfo = puffCall;
        ProgressReporter progressReporter = new ProgressReporter();
        progressReporter.uploadInfo = puffCall;
        // The client config is passed as null when the call has no client.
        Puff.PuffResponse puffResponse = uploadTask.run(callback,
                puffCall.client != null ? puffCall.client.config : null,
                puffCall.bean,
                metrics,
                puffToken,
                cancelChecker,
                progressReporter,
                puffCall.wrapper);

        // 上传完成，通知进度100
        if (puffResponse != null && puffResponse.isSuccessful()) {
            // The progress adapter stops at 95, so 100 is reported only here, after a successful
            // response.
            if (puffCall.wrapper != null) {
                puffCall.wrapper.onProgress(puffToken.key, puffCall.bean.fileSize, 100);
            }
        }
        if (metrics != null) {
            // Example: a 1200 ms upload with status 200 ends the entry with ":【 1200
            // ,statusCode:200 】"; a null response logs statusCode:null.
            metrics.addLog(new LogMessage("MeituUploader2.startUpload() :【 " + (System.currentTimeMillis() - beforeCall) + " " + ",statusCode:" + (puffResponse != null ? puffResponse.statusCode : "null") + " 】"));
        }
        return puffResponse;
    }

    /**
     * 是否取消上传接口
     */
    public static final class CancelChecker implements BaseUploader.CancelSignal {
        public PuffCall uploadInfo;

        @Override
        public boolean isCancelled() {
            // The flag is read on each call, so a cancel set after the upload starts is seen.
            return uploadInfo.canceled;
        }
    }

    /**
     * 进度监听回调
     */
    public static final class ProgressReporter implements BaseUploader.ProgressListener2 {
        public PuffCall uploadInfo;

        @Override
        public void onProgress(long bytesWritten) {
            EventReporter statics = uploadInfo.metrics;
            // This read outside the lock serves the bytesWritten fallback and the size cap below.
            long fileSize = statics.fileSize;

            double progress;
            // fileSize and uploadedSize are read under the record's lock. A zero total gives 0
            // instead of dividing by zero.
            synchronized (statics) {
                long total = statics.fileSize;
                if (total == 0) {
                    progress = 0;
                } else {
                    progress = Math.min((double) statics.uploadedSize / total, 100.0);
                }
            }
            // While the recorded uploadedSize is still 0, bytesWritten gives the fraction instead;
            // 300 of 1000 bytes gives 0.3.
            if (fileSize > 0 && progress == 0 && bytesWritten > 0) {
                progress = (double) bytesWritten / fileSize;
            }

            // 完成前进度最多上报到 0.95
            if (progress >= 0.95) {
                // Example: 1000 of 1000 bytes gives 1.0, which is reported as 95 until execute
                // sends 100.
                progress = 0.95;
            }

            // 上报的已上传大小不超过文件大小
            long uploadUpdateSize = fileSize <= 0 || bytesWritten < fileSize ? bytesWritten : fileSize;

            EventReporter reporter = uploadInfo.metrics;
            // The raw count is stored, not the capped one.
            reporter.bytesWritten = bytesWritten;
            Puff.PuffToken token = uploadInfo.currentRoute();
            if (uploadInfo.wrapper != null && token != null) {
                // progress is a fraction, so it is scaled to the 0 to 95 range; no callback runs
                // without a wrapper or a current route.
                uploadInfo.wrapper.onProgress(token.key, uploadUpdateSize, progress * 100);
                String temp = "ProgressCallback.onWrite() call --> bytesWritten = " + bytesWritten + ", uploadedSize = " + uploadUpdateSize
                        + ", statics.uploadedSize = " + reporter.uploadedSize
                        + ", fileSize = " + reporter.fileSize + ", progress = " + progress + "";
            }
        }
    }
}
