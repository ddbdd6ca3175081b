/*
 * Runnable with two modes. Kind 0 hands ConfigHolder's tracking-limited flag and OAID to an async
 * callback, with false as the first argument. Any other kind passes the payload as a String to
 * b_2.l. The payload's type must match the kind, or the cast throws.
 */
package app.oaid;

import com.renvozo.library.analytics.base.utils.OaIdManagerUtils;

public final class DispatchFalseTask implements Runnable {
    public final Object payload;

    public final int kind;

    public DispatchFalseTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
    @Override
    public final void run() {
        switch (kind) {
            case (0): {
                OaIdManagerUtils.IOaIdAsyncCallback callback = (OaIdManagerUtils.IOaIdAsyncCallback) this.payload;
                callback.completed(false, ConfigHolder.trackingLimited, ConfigHolder.oaid);
            }
            break;
            default: {
                String value = (String)  this.payload;
                com.renvozo.library.analytics.b_2.l(value);
            }
            break;
        }
    }
}
