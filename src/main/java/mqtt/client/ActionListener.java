/*
 * Callback pair that reports an operation's outcome for its AssetState token, with the cause on
 * failure.
 */
package mqtt.client;

public interface ActionListener {
    void onSuccess(AssetState assetState);

    void onFailure(AssetState assetState, Throwable th);
}
