/*
 * Callback delivering one typed result value on success, extended by the error and status
 * callbacks.
 */
package app.callback2;

public interface SuccessCallback<T> extends BaseCallback {
    void onSuccess(T result);
}
