/*
 * Runnable that, for kind 0, invokes the stored Function0 and, for any other kind, calls onEnded
 * on the stored VideoFrameProcessor.Listener.
 */
package app.login.ui;

import androidx.media3.common.VideoFrameProcessor;

import kotlin.jvm.functions.Function0;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * LoginAction and LogoutAction build this with kind 0 and post it 500 ms later on the main
     * looper.
     */
    public DelayedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    Function0 onSuccess = (Function0) target;
                    onSuccess.invoke();
                    return;
                }
            default:
                VideoFrameProcessor.Listener listener = (VideoFrameProcessor.Listener) target;
                listener.onEnded();
                return;
        }
    }
}
