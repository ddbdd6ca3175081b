/*
 * Passes the outcome of an XPU request to a listener: failures send the exception's localized
 * message to b, and successes cast the result to the XPU response type and forward it.
 */
package app.aimodel;

import app.callback.AbstractCallback;
import com.renvozo.mtaimodelsdk.MTAIModelKit;
import com.renvozo.mtaimodelsdk.model.http.MTXPUResponse;

public final class XpuResultCallback extends AbstractCallback<MTXPUResponse> {
    public final MTAIModelKit.i0 listener;
    public XpuResultCallback(MTAIModelKit.i0 listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Exception e) {
        this.listener.b(e.getLocalizedMessage());
    }

    @Override
    public final void onSuccess(Object obj) {
        this.listener.onSuccess((MTXPUResponse) obj);
    }
}
