/*
 * Runnable that hands a stored exception to the handler's onError when run, letting the failure be
 * reported on whatever executor runs it.
 */
package app.network;

import app.async.AsyncCallback;
import http.body.d_2;

public final class FailureRunnable implements Runnable {
    public final AsyncCallback handler;
    public final d_2 call;
    public final Exception exception;

    public FailureRunnable(AsyncCallback handler, Exception exception, d_2 call) {
        this.handler = handler;
        this.call = call;
        this.exception = exception;
    }

    @Override
    public void run() {
        handler.onError(exception);
    }
}
