/*
 * OaidProvider that reports unsupported, an empty OAID and tracking not limited. It fails each
 * request at once with the message "Unsupported".
 */
package app.oaid;

public final class UnsupportedOaidProvider implements OaidProvider {
    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final String getOaid() {
        return "";
    }

    @Override
    public final boolean isTrackingLimited() {
        return false;
    }

    @Override
    public final void requestOaid(ConfigHolder.OaidCallback callback) {
        com.bradalin.base.n e = new com.bradalin.base.n("Unsupported");
        callback.onError(e);
    }
}
