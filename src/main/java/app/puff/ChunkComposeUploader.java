/*
 * Upload step for chunk-compose beans. notifyComplete stores the bean, and execute then reads the
 * call's current route. It starts an HTTP request whose URL is the route's g.d string and whose
 * Authorization header is the route's a string.
 */
package app.puff;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.a_2;
import com.renvozo.puff.meitu.chunkcompse.ChunkComposePuffBean;

import http.body.HttpRequest2;

import puff.upload.CompletionListener;
import puff.upload.PuffUploader;

public final class ChunkComposeUploader implements CompletionListener {

    public ChunkComposePuffBean puffBean;

    /**
     * Has an empty body; the request building is in execute.
     */
    @Override
    public final void upload(a_2 call, Puff.e_2 server, PuffConfig config, PuffUploader.UploadListener listener) throws Exception {
    }

    @Override
    public final Puff.d_2 execute(a_2 call) throws Exception {
        System.currentTimeMillis();
        Puff.f_2 currentRoute = call.b();
        String str = currentRoute.g.d;
        String str2 = currentRoute.a;
        // This throws NullPointerException if notifyComplete has not yet stored a bean, so
        // notifyComplete must come before execute.
        this.puffBean.getClass();
        HttpRequest2.HttpRequestBuilder httpRequestBuilder = new HttpRequest2.HttpRequestBuilder();
        httpRequestBuilder.url(str);
        httpRequestBuilder.header("Authorization", str2);
        throw null;
    }

    @Override
    public final void notifyComplete(PuffBean puffBean) {
        // Any PuffBean that is not a ChunkComposePuffBean makes this cast throw
        // ClassCastException.
        this.puffBean = (ChunkComposePuffBean) puffBean;
    }
}
