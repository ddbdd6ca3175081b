/*
 * Acts as a Boolean consumer that delivers one effect result to every callback queued under a
 * request key in the owning MTAIModelKit, then removes that key from the pending map. The Boolean
 * argument is never read. If the key is absent, nothing happens.
 */
package com.renvozo.mtaimodelsdk;

import androidx.core.util.Consumer;

import app.callback2.ErrorCallback;

import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultItem;

import java.util.List;

public final class CacheCallbackDispatcher implements Consumer<Boolean> {

    public final MTAIModelKit.ModelLoadCallback kitContext;

    public CacheCallbackDispatcher(final MTAIModelKit.ModelLoadCallback kitContext) {
        this.kitContext = kitContext;
    }

    @Override
    public final void accept(final Boolean aBoolean) {
        MTAIModelKit manager = kitContext.this$0;
        MTAIEffectResultItem effectResultItem = kitContext.val$resultItem;
        if (MTAIModelKit.getPendingCallbacks(manager).containsKey(kitContext.val$requestKey)) {
            List<ErrorCallback> callbackList = (List<ErrorCallback>) MTAIModelKit.getPendingCallbacks(manager).get(kitContext.val$requestKey);
            MTAIModelKit.getPendingCallbacks(manager).remove(kitContext.val$requestKey);
            // Once the last pending key is removed, the pending-effects collection is emptied too,
            // so both stay empty together.
            if (MTAIModelKit.getPendingCallbacks(manager).size() == 0) {
                MTAIModelKit.getPendingEffects(manager).clear();
            }
            if (callbackList != null && callbackList.size() > 0) {
                for (int i = 0; i < callbackList.size(); i++) {
                    // All callbacks receive the same item object, and is_cache is set to 0 on it
                    // before each delivery.
                    effectResultItem.setIs_cache(0);
                    callbackList.get(i).onSuccess(effectResultItem);
                }
            }
        }

    }
}
