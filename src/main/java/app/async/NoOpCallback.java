package app.async;

import http.body.HttpResponse;

/**
 * An async callback that does nothing.
 */
public final class NoOpCallback extends AsyncCallback<Object> {
    @Override
    public Object execute(HttpResponse response) throws Exception {
        // Returns null, so any later onSuccess call gets null.
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        // Nothing to do
    }

    @Override
    public void onError(Exception exception) {
        // Nothing to do
    }
}
