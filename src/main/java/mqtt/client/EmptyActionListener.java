/*
 * No-op ActionListener: both outcomes return at once and the failure Throwable is dropped.
 */
package mqtt.client;

// Ignores every result.
public final class EmptyActionListener implements ActionListener {
    @Override
    public void onSuccess(AssetState assetState) {
    }

    @Override
    public void onFailure(AssetState assetState, Throwable th) {
    }
}
