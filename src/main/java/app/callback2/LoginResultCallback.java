/*
 * Callback that receives a login result as a single string.
 */
package app.callback2;

public interface LoginResultCallback extends BaseCallback {
    void onResult(String result);
}
