package upload.engine;

import upload.state.AssetState;

import com.renvozo.puff.Puff;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import http.body.B_2;
import http.body.s;
import http.body.t;
import http.body.v;

import puff.upload.PuffUploaderImpl;

public final class FileUploadTask extends BaseUploader {
    public FileUploadTask(Puff.PuffServer uploadToken, boolean useHttps, long timeoutSeconds) {
        super(uploadToken, useHttps, timeoutSeconds);
    }

    @Override
    public final Puff.PuffResponse upload(String uploadHost, UploadRequest request, boolean forceDirect, PuffUploaderImpl.CancelChecker canceler, PuffUploaderImpl.ProgressReporter reporter) {

        B_2 fileBody;
        // Uses file when set, otherwise the in-memory data.
        if (request.file != null) {
            fileBody = B_2.create(s.a_2.b(request.requestId), request.file);
        } else {
            fileBody = B_2.create(s.a_2.b(request.requestId), request.data);
        }

        t.a_2 bodyBuilder = new t.a_2();
        String uploadKey = request.queryPrefix;
        // The part filename is the URL-encoded queryPrefix, for example "a b/c" becomes "a+b%2Fc".
        // If encoding throws, the raw prefix is kept.
        try {
            uploadKey = URLEncoder.encode(uploadKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            String.valueOf(e);
        }
        bodyBuilder.b("file", uploadKey, fileBody);

        // Values go through String.valueOf, so a null value is sent as the text "null".
        for (Object item : request.formFields.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            bodyBuilder.a((String) entry.getKey(), String.valueOf(entry.getValue()));
        }
        bodyBuilder.e(s.a_2.b("multipart/form-data"));

        t body = bodyBuilder.d();
        // Always wrapped with canceler and reporter here, unlike uploadWithCallback.
        RequestBodyWrapper requestBody = new RequestBodyWrapper(body, canceler, reporter);
        v.a_2 requestBuilder = new v.a_2();
        requestBuilder.h(uploadHost);
        requestBuilder.e(requestBody);

        return executeUpload(requestBuilder, request, forceDirect);
    }

    /**
     * Sends the content itself as the request body, with no multipart filename or form fields.
     */
    @Override
    public final Puff.PuffResponse uploadWithCallback(String bucket, UploadRequest request, boolean forceDirect, PuffUploaderImpl.CancelChecker canceler, AssetState callback) {

        B_2 body;
        if (request.file != null) {
            body = B_2.create(s.a_2.b(request.requestId), request.file);
        } else {
            body = B_2.create(s.a_2.b(request.requestId), request.data);
        }

        B_2 requestBody;
        // The body is sent unwrapped only when both callback and canceler are null.
        if (callback != null || canceler != null) {
            requestBody = new RequestBodyWrapper(body, canceler, callback);
        } else {
            requestBody = body;
        }
        v.a_2 requestBuilder = new v.a_2();
        requestBuilder.h(bucket);
        requestBuilder.e(requestBody);
        return executeUpload(requestBuilder, request, forceDirect);
    }

}
