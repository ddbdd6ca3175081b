/*
 * Receives the outcome of a code refresh: either an error message, or the code string together
 * with a success flag.
 */
package app.abtest;

public interface ABTestingCallback {
    void onError(String message);

    void onResult(String abCodes, boolean success);
}
