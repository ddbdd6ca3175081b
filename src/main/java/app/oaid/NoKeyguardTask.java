/*
 * Runnable that, each time it runs, reports failure to an OaidCallback with the message
 * "KeyguardManager not found"; it never reports success.
 */
package app.oaid;

public final class NoKeyguardTask implements Runnable {
    public final ConfigHolder.OaidCallback callback;
    public NoKeyguardTask(ConfigHolder.OaidCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void run() {
        com.bradalin.base.n e = new com.bradalin.base.n
                ("KeyguardManager not found");
        callback.onError(e);
    }

}
