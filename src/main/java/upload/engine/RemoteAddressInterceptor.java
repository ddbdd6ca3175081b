package upload.engine;

import com.renvozo.puff.uploader.library.error.CancelledException;

import java.io.IOException;

import http.body.C_2;
import http.body.r_2;
import http.body.v;

import sc.g_2;

public final class RemoteAddressInterceptor implements r_2 {
    @Override
    public final C_2 intercept(r_2.a_2 chain) {
        g_2 realChain = (g_2) chain;
        System.currentTimeMillis();
        IOException error = null;
        C_2 ret;
        try {
            v request = realChain.e;
            ret = realChain.a(request);
        } catch (IOException e) {
            // A cancellation also calls cancel() before the error is kept for rethrow.
            if (e instanceof CancelledException) {
                realChain.a.cancel();
            }
            ret = null;
            error = e;
        }
        System.currentTimeMillis();
        // The request tag must be a ResponseHolder. Its requestId gets the peer socket address, or
        // "" if that lookup throws.
        BaseUploader.ResponseHolder responseHolder = (BaseUploader.ResponseHolder) realChain.e.c();
        String str;
        try {
            str = realChain.b().e.getRemoteSocketAddress().toString();
        } catch (Exception ex) {
            String.valueOf(ex);
            str = "";
        }
        responseHolder.requestId = str;
        // Rethrown only after requestId is set, so failed requests still carry the address.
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
