/*
 * Extends the success callback with a failure hook that receives an error message string.
 */
package app.callback2;

public interface ErrorCallback<T> extends SuccessCallback<T> {
    void onError(String errorMessage);
}
