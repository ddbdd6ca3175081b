/*
 * Routes an OkHttp call through the shared Cronet engine when the request tag is a
 * BaseUploader.ResponseHolder with enabled set; any other call goes down the chain unchanged. A
 * rerouted call has its method, headers and fully buffered body copied into a Cronet UrlRequest.
 * The calling thread then blocks until RequestCallback completes its future.
 */
package app.quic;

import upload.engine.BaseUploader;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;
import org.chromium.net.impl.CronetExceptionImpl;

public final class CronetInterceptor implements Interceptor {
    /**
     * Handed to Cronet both for the request callbacks and for reading the upload data provider.
     */
    public ExecutorService executor;

    /**
     * Blocks on responseFuture.get() until RequestCallback reaches success, failure or
     * cancellation. Any throwable, including ExecutionException, CancellationException or an
     * interrupt, is rethrown as a CronetExceptionImpl carrying it as the cause, so OkHttp sees an
     * IOException.
     */
    public final Response executeQuicRequest(Call request) throws IOException {
        String url = request.request().url().toString();

        RequestCallback requestCallback = new RequestCallback(request);

        UrlRequest.Builder builder =
                CronetEngineHolder.getEngine().newUrlRequestBuilder(url, requestCallback, executor)
                        .allowDirectExecutor()
                        .setHttpMethod(request.request().method());
        Headers httpHeaders = request.request().headers();
        // Headers are copied by index, so a name that repeats is added once per value.
        for (int i = 0; i < httpHeaders.size(); i++) {
            builder.addHeader(httpHeaders.name(i), httpHeaders.value(i));
        }

        RequestBody requestBody = request.request().body();
        if (requestBody != null) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                // OkHttp keeps the content type on the body rather than in the headers, so it is
                // added to the Cronet request here.
                builder.addHeader("Content-Type", mediaType.toString());
            }
            Buffer buffer = new Buffer();
            // The whole body is serialized into memory. A 2 MB upload becomes a 2 MB byte array
            // before the request starts.
            requestBody.writeTo(buffer);
            byte[] readByteArray = buffer.readByteArray(buffer.size());
            org.chromium.net.UploadDataProvider uploadDataProvider = UploadDataProviders.create(readByteArray);
            builder.setUploadDataProvider(uploadDataProvider, this.executor);
        }
        UrlRequest urlRequest = builder.build();
        urlRequest.start();
        System.nanoTime();

        try {
            requestCallback.responseFuture.getClass();
            return requestCallback.responseFuture.get();
        } catch (Throwable e) {
            String.valueOf(e);
            throw new CronetExceptionImpl("execute quic failed:" + e, e);
        }
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // The tag of the original request decides whether the call goes over QUIC.
        boolean enabled = false;
        try {
            // A tag of any other type throws ClassCastException, which is caught; enabled stays
            // false and the call proceeds normally.
            BaseUploader.ResponseHolder responseHolder = (BaseUploader.ResponseHolder) chain.call().request().tag();
            if (responseHolder != null) {
                enabled = responseHolder.enabled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (enabled) {
            // Built from chain.call().request(), the call's original request rather than
            // chain.request(). chain.proceed is never called on this path, so later interceptors
            // do not run.
            return executeQuicRequest(chain.call());
        }
        return chain.proceed(chain.request());
    }
}
