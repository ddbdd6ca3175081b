/*
 * Runnable that mirrors DispatchFalseTask, except that kind 0 reports true as the callback's first
 * argument. Any other kind casts the payload to String and passes it to TeemoIrregularUtils.c.
 */
package app.oaid;

import com.renvozo.library.analytics.TeemoIrregularUtils;
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils;

public final class DispatchTask2 implements Runnable {
    public final Object payload;

    /**
     * Only 0 selects the callback branch; every other value takes the String branch.
     */
    public final int kind;
    public DispatchTask2(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
    @Override
    public final void run() {
        switch (kind) {
            case (0): {
                OaIdManagerUtils.IOaIdAsyncCallback callback = (OaIdManagerUtils.IOaIdAsyncCallback) this.payload;
                callback.completed(true, ConfigHolder.trackingLimited, ConfigHolder.oaid);
            }
            break;
            default: {
                String value = (String)  this.payload;
                TeemoIrregularUtils.c(value);
            }
            break;
        }
    }
}
