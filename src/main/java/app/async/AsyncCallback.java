package app.async;

import http.body.HttpResponse;

/**
 * Callback for an operation that returns a result or reports an error.
 */
public abstract class AsyncCallback<T> {
    /**
     * Performs the operation.
     */
    public abstract Object execute(HttpResponse response) throws Exception;

    /**
     * Receives the result of the operation.
     */
    public abstract void onSuccess(Object result);

    /**
     * Receives the exception thrown by the operation.
     */
    public abstract void onError(Exception exception);

    /**
     * Determines whether the operation may be retried.
     */
    public boolean canRetry(HttpResponse response) {
        // The default decision comes only from the response flag. Subclasses may override it.
        return response.retryAllowed;
    }
}
