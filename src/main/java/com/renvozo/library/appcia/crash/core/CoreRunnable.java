/*
 * Runnable that picks its action by kind and ignores any result. Kind 0 applies the LooperConfig
 * target through LooperMonitor.applyConfig.
 */
package com.renvozo.library.appcia.crash.core;

import com.renvozo.library.mtsubxml.ui.LanveBexNonmemberActivity;

public final class CoreRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                LooperMonitor.applyConfig((LooperConfig) this.target);
                return;
            default:
                ((LanveBexNonmemberActivity) this.target).controller.update();
                return;
        }
    }

    public CoreRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
