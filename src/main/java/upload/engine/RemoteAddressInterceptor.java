/*
 * OkHttp interceptor that lets the request proceed and then records the remote socket address of
 * the connection in the request's ResponseHolder tag, even when the call failed. Any IOException
 * from proceeding is held until the address is stored and is then thrown again. A
 * CancelledException also cancels the whole call first.
 */
package upload.engine;

import com.renvozo.puff.uploader.library.error.CancelledException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RemoteAddressInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) {
        Interceptor.Chain realChain = chain;
        System.currentTimeMillis();
        IOException error = null;
        Response ret;
        try {
            Request request = realChain.request();
            ret = realChain.proceed(request);
        } catch (IOException e) {
            // Cancelling the call on CancelledException stops the rest of the exchange, not only
            // this attempt.
            if (e instanceof CancelledException) {
                realChain.call().cancel();
            }
            ret = null;
            error = e;
        }
        System.currentTimeMillis();
        // The request tag must be a ResponseHolder; any other tag fails the cast, and a missing
        // tag causes a NullPointerException at the assignment below.
        BaseUploader.ResponseHolder responseHolder = (BaseUploader.ResponseHolder) realChain.request().tag();
        String str;
        try {
            // Any exception while reading the address, such as when no connection is available,
            // leaves the recorded address as an empty string.
            str = realChain.connection().socket().getRemoteSocketAddress().toString();
        } catch (Exception ex) {
            String.valueOf(ex);
            str = "";
        }
        responseHolder.requestId = str;
        // The stored IOException is thrown only after requestId has been set, so the caller can
        // read the address even for a failed request.
        if (error != null) {
            throw rethrow(error);
        }
        return ret;
    }

    // 原样抛出受检异常，接口方法未声明 throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
