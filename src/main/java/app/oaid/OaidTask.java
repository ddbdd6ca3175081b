/*
 * Runnable that fetches an OAID for one request and reports the outcome to the callback. A
 * disabled request yields an empty string, while an enabled one calls reader.read with the request
 * data. Any Throwable goes to onError, including one thrown by onSuccess itself.
 */
package app.oaid;

public final class OaidTask implements Runnable {

    public final AnimatableDisposable.OaidRequest credentials;
    public final ConfigHolder.OaidCallback callback;
    public OaidTask(AnimatableDisposable.OaidRequest credentials, ConfigHolder.OaidCallback callback) {
        this.credentials = credentials;
        this.callback = callback;
    }

    @Override
    public void run() {
        ConfigHolder.OaidCallback call = this.callback;
        try {
            AnimatableDisposable.OaidRequest credentials1 = this.credentials;
            String oaid = !credentials1.enabled ?
                    "" : credentials1.reader.read(credentials1.data);
            call.onSuccess(oaid);
        } catch (Throwable e
        ) {
            call.onError(e);
        }
    }
}
