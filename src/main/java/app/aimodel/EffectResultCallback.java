/*
 * Passes the outcome of an effect-result request to a listener: a failure sends the exception's
 * localized message to the listener's b method, and a success casts the result to the effect
 * response type and hands it to onSuccess.
 */
package app.aimodel;

import app.callback.AbstractCallback;
import com.renvozo.mtaimodelsdk.MTAIModelKit;
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultResponse;

public final class EffectResultCallback extends AbstractCallback<MTAIEffectResultResponse> {
    public final MTAIModelKit.h listener;
    public EffectResultCallback(MTAIModelKit.h listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Exception e) {
        this.listener.b(e.getLocalizedMessage());
    }

    @Override
    public final void onSuccess(Object obj) {
        this.listener.onSuccess((MTAIEffectResultResponse) obj);
    }
}
