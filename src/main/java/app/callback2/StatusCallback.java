/*
 * Adds an integer status-code hook on top of the success and error callbacks.
 */
package app.callback2;

public interface StatusCallback<T> extends ErrorCallback<T> {
    void onStatusCode(int statusCode);
}
