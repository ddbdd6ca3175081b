/*
 * Builds OkHttp POST requests for an UploadRequest and hands them to BaseUploader.executeUpload.
 * upload sends a multipart form: the file part comes from the request's file or its bytes, and
 * each form field becomes a text part. uploadWithCallback posts the raw body with no multipart
 * wrapping. In both methods the content comes from request.file when it is set and from
 * request.data otherwise. request.requestId is parsed as the media type.
 */
package upload.engine;

import com.renvozo.puff.Puff;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import puff.upload.PuffUploaderImpl;

public final class FileUploadTask extends BaseUploader {
    public FileUploadTask(Puff.PuffServer uploadToken, boolean useHttps, long timeoutSeconds) {
        super(uploadToken, useHttps, timeoutSeconds);
    }

    @Override
    public final Puff.PuffResponse upload(String uploadHost, UploadRequest request, boolean forceDirect, PuffUploaderImpl.CancelChecker canceler, PuffUploaderImpl.ProgressReporter reporter) {

        RequestBody fileBody;
        // A non-null file wins over data; if both are set, data is ignored.
        if (request.file != null) {
            fileBody = RequestBody.create(MediaType.parse(request.requestId), request.file);
        } else {
            fileBody = RequestBody.create(MediaType.parse(request.requestId), request.data);
        }

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        // queryPrefix becomes the filename of the file part after URL encoding, so a space turns
        // into "+" and a slash into "%2F".
        String uploadKey = request.queryPrefix;
        try {
            uploadKey = URLEncoder.encode(uploadKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            String.valueOf(e);
        }
        bodyBuilder.addFormDataPart("file", uploadKey, fileBody);

        // Each form field is added as a text part through String.valueOf, so a value of 3 is sent
        // as "3" and a null value as "null".
        for (Object item : request.formFields.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            bodyBuilder.addFormDataPart((String) entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The multipart type is set explicitly to multipart/form-data instead of the builder's
        // default.
        bodyBuilder.setType(MediaType.get("multipart/form-data"));

        MultipartBody body = bodyBuilder.build();
        // The built body is always wrapped with the canceler and reporter, even when both are
        // null.
        RequestBodyWrapper requestBody = new RequestBodyWrapper(body, canceler, reporter);
        Request.Builder requestBuilder = new Request.Builder();
        // uploadHost is used directly as the full request URL.
        requestBuilder.url(uploadHost);
        requestBuilder.post(requestBody);

        return executeUpload(requestBuilder, request, forceDirect);
    }

    @Override
    public final Puff.PuffResponse uploadWithCallback(String bucket, UploadRequest request, boolean forceDirect, PuffUploaderImpl.CancelChecker canceler, BaseUploader.ProgressListener2 callback) {

        RequestBody body;
        if (request.file != null) {
            body = RequestBody.create(MediaType.parse(request.requestId), request.file);
        } else {
            body = RequestBody.create(MediaType.parse(request.requestId), request.data);
        }

        RequestBody requestBody;
        // The wrapper is added only when there is a progress callback or a canceler; with neither,
        // the plain body is posted.
        if (callback != null || canceler != null) {
            requestBody = new RequestBodyWrapper(body, canceler, callback);
        } else {
            requestBody = body;
        }
        Request.Builder requestBuilder = new Request.Builder();
        // In this method the bucket argument is used as the full request URL.
        requestBuilder.url(bucket);
        requestBuilder.post(requestBody);
        return executeUpload(requestBuilder, request, forceDirect);
    }

}
