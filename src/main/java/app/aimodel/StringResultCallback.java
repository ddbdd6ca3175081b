/*
 * Hands a string request result to a callback, sending null on failure or when the result is null,
 * and clears the owner's busy flag after either outcome.
 */
package app.aimodel;

import app.callback.AbstractCallback;
import com.renvozo.mtaimodelsdk.MTAIModelKit;

public final class StringResultCallback extends AbstractCallback<String> {
    public final DownloadManager owner;
    public final MTAIModelKit.a.c callback;
    public StringResultCallback(
            DownloadManager owner,
            MTAIModelKit.a.c callback
    ) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.callback.onResult(null);
        this.owner.busy = false;
    }

    @Override
    public final void onSuccess(Object content) {
        String result = (String) content;
        if (result != null) {
            this.callback.onResult(result);
        } else {
            this.callback.onResult(null);
        }
        // Cleared only after the callback returns, so busy stays set while the result is being
        // handled.
        this.owner.busy = false;
    }
}
