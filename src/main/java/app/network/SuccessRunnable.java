/*
 * Runnable that passes a precomputed result to the handler's onSuccess, for posting onto an
 * executor.
 */
package app.network;

import app.async.AsyncCallback;

public final class SuccessRunnable implements Runnable {
    public final AsyncCallback handler;
    public final Object result;

    public SuccessRunnable(AsyncCallback handler,  Object result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        handler.onSuccess(result);
    }
}
