/*
 * Runnable that passes ConfigHolder's tracking-limited flag and OAID to an async callback, with
 * false as the first argument. Both values are read when run executes, not when the task is built.
 */
package app.oaid;

import com.renvozo.library.analytics.base.utils.OaIdManagerUtils;

public final class OaidCallbackTask implements Runnable {
    public final OaIdManagerUtils.IOaIdAsyncCallback callback;
    public OaidCallbackTask(OaIdManagerUtils.IOaIdAsyncCallback callback) {this.callback = callback;}
    @Override
    public final void run() {
            OaIdManagerUtils.IOaIdAsyncCallback callback = this.callback;
            boolean limited = ConfigHolder.trackingLimited;
            String oaid = ConfigHolder.oaid;
            callback.completed(false, limited, oaid);
    }
}
