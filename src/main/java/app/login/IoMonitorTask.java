/*
 * A Runnable whose behavior is chosen by kind. Kind 0 invokes the receiver as a Function0, and any
 * other kind calls IOFrameMonitor$callback$1.forwardDoFrame with the receiver cast to
 * IOFrameMonitor. LoginAction posts it with kind 0.
 */
package app.login;

import com.renvozo.library.appcia.io.IOFrameMonitor;
import com.renvozo.library.appcia.io.IOFrameMonitor$callback$1;

import kotlin.jvm.functions.Function0;

/**
 * IO Monitor Task
 *
 * <p>Execute runnable.
 */
public final class IoMonitorTask implements Runnable {

    public final /* synthetic */ int kind;

    public final /* synthetic */ Object receiver;

    public IoMonitorTask(final Object receiver, final int kind) {
        this.kind     = kind;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        switch ( this.kind ) {
            case 0:
                ((Function0)this.receiver).invoke();
                return;
            default:
                IOFrameMonitor$callback$1.forwardDoFrame((IOFrameMonitor)this.receiver);
                return;
        }
    }
}
