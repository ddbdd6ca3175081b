/*
 * Bridges an HTTP response callback to an AsyncCallback. Transport failures and responses rejected
 * by the handler are passed to delivery.deliverFailure. An accepted response is converted by
 * handler.execute, and its result is posted to delivery's executor as a SuccessRunnable, so
 * onSuccess runs on that executor rather than on the thread delivering the response.
 */
package app.network;

import java.io.IOException;

import app.async.AsyncCallback;
import http.body.C_2;
import http.body.D_2;
import http.body.d_2;
import http.body.e_2;

public final class ResponseCallback implements e_2 {
    public final IndexedItemCallback delivery;
    public final AsyncCallback handler;

    public ResponseCallback(IndexedItemCallback delivery, AsyncCallback handler) {
        this.delivery = delivery;
        this.handler = handler;
    }

    @Override
    public void onFailure(d_2 call, IOException failure) {
        delivery.deliverFailure(handler, failure, call);
    }

    @Override
    public void onResponse(d_2 call, C_2 response) {
        IndexedItemCallback callback = delivery;
        AsyncCallback callbackHandler = handler;
        // Read before any check so the finally block can close it on every path, early returns and
        // exceptions included.
        D_2 body = response.g;
        try {
            try {
                if (call.F()) {
                    callback.deliverFailure(callbackHandler, new IOException("Canceled!"), call);
                    return;
                }

                // A false answer turns the response into a failure whose message includes
                // response.d.
                if (!callbackHandler.canRetry(response)) {
                    callback.deliverFailure(callbackHandler, new IOException("request failed , reponse's code is : " + response.d), call);
                    return;
                }

                Object result = callbackHandler.execute(response);
                // Any exception from execute or from posting the runnable is caught below and
                // reported as a failure instead.
                callback.executors.getExecutor().execute(new SuccessRunnable(callbackHandler, result));
            } catch (Exception ex) {
                callback.deliverFailure(callbackHandler, ex, call);
            }
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }
}
