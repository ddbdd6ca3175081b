/*
 * AssetState subclass that adds only constructors; the String one forwards to AssetState(String).
 */
package mqtt.client;

public final class NamedActionToken extends AssetState {
    public NamedActionToken() {
    }

    public NamedActionToken(String str) {
        super(str);
    }
}
