/*
 * A Runnable whose job is chosen by kind. Kind 0 invokes the receiver as a Function0, and any
 * other kind calls DiskSpaceOfficer.runCheck, so the receiver must then be a DiskSpaceOfficer.
 * LogoutAction posts it with kind 0.
 */
package app.login;

import com.renvozo.library.appcia.diskspace.DiskSpaceOfficer;

import kotlin.jvm.functions.Function0;

/**
 * Delayed Task
 *
 * <p>Execute delayed operation.
 */
public final class DelayedTask implements Runnable {

    public final /* synthetic */ int kind;

    public final /* synthetic */ Object receiver;

    public DelayedTask(final Object receiver, final int kind) {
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
                DiskSpaceOfficer.runCheck((DiskSpaceOfficer)this.receiver);
                return;
        }
    }
}
