/*
 * OAID source: a support check, the current OAID and limit flag, and a request answered through a
 * callback.
 */
package app.oaid;

public interface OaidProvider {
    boolean isSupported();
    String getOaid();
    boolean isTrackingLimited();
    void requestOaid(ConfigHolder.OaidCallback callback);
}
