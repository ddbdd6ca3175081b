package app.quic;

import android.annotation.SuppressLint;

import app.buffer.Buffer2;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import http.body.Call;
import http.body.HttpResponse;

import org.chromium.net.UrlRequest;

/**
 * Cronet callback that carries the call and the future that executeQuicRequest blocks on.
 */
public final class RequestCallback extends UrlRequest.Callback {
    public final Call request;
    public final CompletableFuture<HttpResponse> responseFuture;

    @SuppressLint("NewApi")
    public RequestCallback(final Call request) {
        System.currentTimeMillis();
        this.request = request;
        // executeQuicRequest waits on this future.
        this.responseFuture = new CompletableFuture<>();
        ByteBuffer.allocateDirect(65536);
        new Buffer2();
    }
}
