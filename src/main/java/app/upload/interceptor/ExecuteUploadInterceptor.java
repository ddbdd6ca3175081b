/*
 * Runs the actual upload and ends the interceptor chain without calling proceed. It takes the
 * uploader that an earlier step stored in the call's pending field and rejects, by returning an
 * error response, files whose measured size is zero or negative or exceeds the current server's
 * limit. Otherwise it returns the uploader's own response.
 */
package app.upload.interceptor;

import android.text.format.Formatter;

import appcontext.AppContextHolder;
import app.upload.LogMessage;
import app.upload.EventReporter;
import app.upload.UriFileUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffResource;
import com.renvozo.puff.error.UploadException;
import com.renvozo.puff.interceptor.PuffCommand;

import puff.upload.PuffUploader;

public final class ExecuteUploadInterceptor implements UploadInterceptor {
    @Override
    public final String getName() {
        return "ExecuteUpload";
    }

    @Override
    public final Puff.PuffResponse intercept(PuffChain puffChain) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        PuffCall puffCall = puffChain.task;
        PuffUploader puffUploader = puffCall.pending;
        EventReporter eventReporter = puffCall.metrics;
        eventReporter.addLog(new LogMessage("ExecuteUpload.onIntercept()"));
        // A missing uploader is thrown rather than returned, unlike the size failures below.
        if (puffUploader == null) {
            throw new UploadException("uploader is null");
        }
        PuffBean puffBean = puffCall.bean;
        Puff.PuffResponse puffResponse = null;
        if (!(puffBean == null || puffBean.resource == null)) {
            long j2 = puffBean.fileSize;
            PuffResource puffResource = puffBean.resource;
            long actualSize = puffResource.measureSize();
            // Size failures are reported to the metrics and returned as a -20005 response; the
            // snapshot size recorded on the bean appears only in the message.
            if (actualSize <= 0) {
                eventReporter.reportSizeError(actualSize, "execute_upload", puffBean.resource);
                String location = puffBean.resource.getLocation();
                puffResponse = new Puff.PuffResponse(new Puff.PuffError("upload", String.format("upload file size invalid; snapshotSize:%d actualSize:%d path:%s", Long.valueOf(j2), Long.valueOf(actualSize), location), -20005));
            }
        }
        if (puffResponse != null) {
            return puffResponse;
        }
        long size = puffCall.bean.resource.measureSize();
        Puff.PuffToken currentRoute = puffCall.currentRoute();
        Puff.PuffServer puffServer = currentRoute != null ? currentRoute.server : null;
        // A limit of zero, or no route or server, means no server-side check; a limit of 10485760
        // with a 12000000-byte file, for example, returns an error naming the formatted limit.
        long j3 = puffServer != null ? puffServer.fileSizeLimit : 0L;
        if (j3 > 0 && j3 < size) {
            return new Puff.PuffResponse(new Puff.PuffError("upload", "file size large than limit " + Formatter.formatFileSize(AppContextHolder.context, j3), -20005));
        }
        Puff.PuffResponse execute = puffUploader.execute(puffCall);
        // The elapsed time covers the checks and the upload itself.
        eventReporter.addTimingLog(new LogMessage("ExecuteUpload.onIntercept() :【 " + (System.currentTimeMillis() - currentTimeMillis) + " 】"));
        return execute;
    }

    @Override
    public final void onCommand(PuffChain puffChain, PuffCommand puffCommand) {
    }

    @Override
    public final Puff.PuffResponse onError(Throwable th) {
        return new Puff.PuffResponse(new Puff.PuffError("upload", "Some error have occurred when we upload. msg: " + UriFileUtils.formatLogMessage(th), -4001));
    }
}
