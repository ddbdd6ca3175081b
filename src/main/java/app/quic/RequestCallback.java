/*
 * Adapts Cronet's UrlRequest callbacks into one OkHttp Response delivered through responseFuture.
 * It follows every redirect, reads the body in 64 KiB chunks into an okio Buffer, and on success
 * builds a Response from the final status, headers, negotiated protocol and gathered bytes.
 * Success completes the future, failure completes it exceptionally and cancellation cancels it, so
 * a thread blocked in get() is released in each terminal case.
 */
package app.quic;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public final class RequestCallback extends UrlRequest.Callback {
    public final Call request;
    public final CompletableFuture<Response> responseFuture;
    // Cronet reads the response into this buffer, chunk by chunk; the chunks gather in body.
    private final ByteBuffer readBuffer;
    private final Buffer body;

    @SuppressLint("NewApi")
    public RequestCallback(final Call request) {
        System.currentTimeMillis();
        this.request = request;
        this.responseFuture = new CompletableFuture<>();
        // 65,536 bytes (64 KiB), allocated once and reused for every read of this request.
        this.readBuffer = ByteBuffer.allocateDirect(65536);
        this.body = new Buffer();
    }

    @Override
    public void onRedirectReceived(UrlRequest urlRequest, UrlResponseInfo info, String newLocationUrl) {
        // Every redirect is followed without inspecting the new location.
        urlRequest.followRedirect();
    }

    @Override
    public void onResponseStarted(UrlRequest urlRequest, UrlResponseInfo info) {
        urlRequest.read(readBuffer);
    }

    @Override
    public void onReadCompleted(UrlRequest urlRequest, UrlResponseInfo info, ByteBuffer byteBuffer) {
        // Flip sets the limit to the bytes Cronet wrote and the position to 0. For example, after
        // a 1,000-byte chunk, write copies exactly those 1,000 bytes.
        byteBuffer.flip();
        try {
            body.write(byteBuffer);
        } catch (java.io.IOException e) {
            // The future is completed before cancel(), so the later onCanceled call's
            // cancel(false) has no effect and callers see the IOException.
            responseFuture.completeExceptionally(e);
            urlRequest.cancel();
            return;
        }
        // Clearing restores the full 65,536-byte capacity; without it the next read would get a
        // buffer with no space left.
        byteBuffer.clear();
        urlRequest.read(byteBuffer);
    }

    @SuppressLint("NewApi")
    @Override
    public void onSucceeded(UrlRequest urlRequest, UrlResponseInfo info) {
        Headers.Builder headers = new Headers.Builder();
        // The list form keeps repeated header names and their order.
        for (Map.Entry<String, String> header : info.getAllHeadersAsList()) {
            headers.add(header.getKey(), header.getValue());
        }
        String contentType = headers.get("Content-Type");
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        // The body size is passed as the content length of the gathered bytes.
        Response response = new Response.Builder()
                .request(request.request())
                .protocol(protocolOf(info.getNegotiatedProtocol()))
                .code(info.getHttpStatusCode())
                .message(info.getHttpStatusText())
                .headers(headers.build())
                .body(ResponseBody.create(body, mediaType, body.size()))
                .build();
        responseFuture.complete(response);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFailed(UrlRequest urlRequest, UrlResponseInfo info, CronetException error) {
        // get() then throws an ExecutionException whose cause is this CronetException.
        responseFuture.completeExceptionally(error);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCanceled(UrlRequest urlRequest, UrlResponseInfo info) {
        // Makes get() throw CancellationException.
        responseFuture.cancel(false);
    }

    /**
     * Maps Cronet's protocol string to OkHttp's enum. "h3-29" or any string containing "quic"
     * gives QUIC, only an exact "h2" gives HTTP_2, and null, "http/1.1" or anything else gives
     * HTTP_1_1.
     */
    private static Protocol protocolOf(String negotiated) {
        if (negotiated == null) {
            return Protocol.HTTP_1_1;
        }
        if (negotiated.startsWith("h3") || negotiated.contains("quic")) {
            return Protocol.QUIC;
        }
        if (negotiated.equals("h2")) {
            return Protocol.HTTP_2;
        }
        return Protocol.HTTP_1_1;
    }
}
