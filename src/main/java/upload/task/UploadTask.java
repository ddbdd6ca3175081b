package upload.task;

import android.text.TextUtils;

import app.upload.EventReporter;
import app.upload.UriFileUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;

import java.io.File;

import puff.upload.PuffUploaderImpl;
import upload.engine.BaseUploader;
import upload.engine.FileUploadTask;

/**
 * The upload of one file to a "mtyun" / "qiniu" server for PuffUploaderImpl: one multipart form
 * POST (FileUploadTask) to the server's url, with the route's token and key as form fields; the
 * content is sent from the file path or, for a Uri resource, from its bytes.
 */
public final class UploadTask {

    public final BaseUploader uploader;

    public UploadTask(Puff.PuffServer server, PuffConfig config) {
        long readTimeout = config != null ? config.readTimeout : 30_000L;
        this.uploader = new FileUploadTask(server, false, readTimeout);
    }

    public Puff.PuffResponse run(Puff.PuffServer server, PuffConfig config, PuffBean bean, EventReporter metrics,
                                 Puff.PuffToken token, PuffUploaderImpl.CancelChecker cancelChecker,
                                 PuffUploaderImpl.ProgressReporter progressReporter, Puff.PuffListener listener) {
        File file = null;
        byte[] data = null;
        if (bean.uri != null) {
            data = UriFileUtils.readUriBytes(bean);
            if (data == null) {
                return new Puff.PuffResponse(new Puff.PuffError("upload", "read uri failed: " + bean.uri, -1));
            }
        } else {
            file = new File(bean.filePath);
        }
        BaseUploader.UploadRequest request = new BaseUploader.UploadRequest(file, data);
        // The content type of the file part (BaseUploader keeps it in requestId).
        request.requestId = UriFileUtils.getMimeType(bean);
        request.task = metrics;
        if (server.headers != null) {
            request.headers = server.headers;
        }
        if (!TextUtils.isEmpty(token.token)) {
            request.formFields.put("token", token.token);
        }
        if (!TextUtils.isEmpty(token.key)) {
            request.formFields.put("key", token.key);
            // the file part is named after the key
            request.queryPrefix = token.key;
        }
        return uploader.upload(server.url, request, false, cancelChecker, progressReporter);
    }
}
