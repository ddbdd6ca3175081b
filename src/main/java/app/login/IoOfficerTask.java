/*
 * A Runnable chosen by kind. Kind 0 invokes the receiver as a Function0, and any other kind calls
 * IOOfficer.logSevereDropSample with the receiver as a Context. FullScreenLoginAction posts it
 * with kind 0.
 */
package app.login;

import android.content.Context;

import com.renvozo.library.appcia.io.IOOfficer;

import kotlin.jvm.functions.Function0;

/**
 * IO官员任务
 *
 * <p>Handler.post 运行 function。
 */
public final class IoOfficerTask implements Runnable {

    public final /* synthetic */ int kind;

    public final /* synthetic */ Object receiver;

    public IoOfficerTask(final Object receiver, final int kind) {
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
                IOOfficer.logSevereDropSample((Context)this.receiver);
                return;
        }
    }
}
