/*
 * Runnable whose behavior depends on kind: kind 0 invokes the stored Function0, and any other kind
 * casts the same field to an AtomicBoolean and passes it to ExperimentalBitmapProcessor.l.
 */
package app.login.ui;

import androidx.media3.effect.ExperimentalBitmapProcessor;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class DelayedCancel implements Runnable {
    public final int kind;
    public final Object flag;

    /**
     * The object comes first and the kind second in this argument order.
     */
    public DelayedCancel(Object flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    Function0 onTimeout = (Function0) flag;
                    onTimeout.invoke();
                    return;
                }
            default:
                AtomicBoolean flag = (AtomicBoolean) this.flag;
                ExperimentalBitmapProcessor.l(flag);
                return;
        }
    }
}
