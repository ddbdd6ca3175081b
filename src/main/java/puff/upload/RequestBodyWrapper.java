/*
 * Request body that streams an AWS HttpRequest's content into the sink given to writeTo, taking
 * content type and length from the request. Each chunk is also copied into owner.buffer when that
 * buffer exists. A chunk that doesn't fit is not copied at all; it sets the listener's overflowed
 * flag and is still written to the sink, so the upload never depends on the buffer's size.
 */
package puff.upload;

import android.text.TextUtils;

import com.amazonaws.http.HttpRequest;

import Fc.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import http.body.B_2;
import http.body.s;

/**
 * 上传请求包装类
 */
public final class RequestBodyWrapper extends B_2 {

    public final UploadMetricsCollector owner;
    public final HttpRequest request;
    public final InputStream content;
    public final UploadMetricsCollector.BufferState listener;

    public RequestBodyWrapper(UploadMetricsCollector owner, HttpRequest request, InputStream content, UploadMetricsCollector.BufferState listener) {
        this.owner = owner;
        this.request = request;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        // Falls back to the superclass length for streaming requests or when the request has no
        // positive length.
        long l = super.contentLength();
        if (!this.request.isStreaming() && this.request.getContentLength() > 0) {
            l = this.request.getContentLength();
        }

        return l;
    }

    @Override
    public s contentType() {
        String contentType = "application/octet-stream";
        try {
            // A missing header gives null and any exception keeps the default; both end as
            // application/octet-stream.
            contentType = this.request.getHeaders().get("Content-Type");
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "application/octet-stream";
        }
        return s.a_2.b(contentType);
    }

    @Override
    public void writeTo(e_2 sink) throws IOException {
        int bufferSize = 8192;
        byte[] buffer = new byte[bufferSize];
        int bytesRead = 0;

        // A null content stream writes nothing, and content is not closed here.
        while (content != null && (bytesRead = content.read(buffer)) != -1) {
            try {
                ByteBuffer ownerBuffer = owner.buffer;
                if (ownerBuffer != null) {
                    ownerBuffer.put(buffer, 0, bytesRead);
                }
            } catch (BufferOverflowException e) {
                if (listener != null) {
                    listener.overflowed = true;
                }
            }

            // Only bytesRead bytes are passed, since the last chunk may not fill the 8192-byte
            // buffer, and each chunk goes out whether or not it fit in owner.buffer.
            sink.U(0, buffer, bytesRead);
        }
    }
}
