/*
 * Obtains the response through the chain, then stores the remote socket address as text in the
 * requestId of the attached ResponseHolder, if there is one. When that lookup throws, requestId
 * becomes an empty string. An IOException from the chain is held until this recording is done and
 * then rethrown, so failed calls get a requestId too.
 */
package puff.upload;

import com.renvozo.puff.uploader.library.error.CancelledException;

import java.io.IOException;

import http.body.C_2;
import http.body.r_2;
import sc.g_2;
import upload.engine.BaseUploader;

/**
 * 把连接的远端 Socket 地址记录到请求 tag 上的 Interceptor
 */
public final class SocketAddressInterceptor implements r_2 {

    @Override
    public C_2 intercept(r_2.a_2 chain) throws IOException {
        System.currentTimeMillis();
        IOException responseError = null;
        C_2 response = null;
        try {
            response = ((g_2) chain).a(((g_2) chain).e);
        } catch (IOException e) {
            responseError = e;
            // A CancelledException additionally triggers cancel on the chain before being held.
            if (e instanceof CancelledException) {
                ((g_2) chain).a.cancel();
            }
        }
        System.currentTimeMillis();

        BaseUploader.ResponseHolder responseHolder = (BaseUploader.ResponseHolder) ((g_2) chain).e.c();
        // Without a holder nothing is recorded.
        if (responseHolder != null) {
            String requestId;
            try {
                requestId = ((g_2) chain).b().e.getRemoteSocketAddress().toString();
            } catch (Exception e) {
                String.valueOf(e);
                requestId = "";
            }
            responseHolder.requestId = requestId;
        }
        if (responseError != null) {
            throw responseError;
        }
        return response;
    }
}
