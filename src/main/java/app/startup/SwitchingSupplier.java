/*
 * Function0 whose invoke picks its target by the index fixed at construction: 0 returns
 * MainThreadMonitorRunnable.notifyHeartbeatExecuted(), and any other value, negatives included,
 * returns LocalAsyncImageModelEqualityDelegateKt.a().
 */
package app.startup;

import coil3.compose.LocalAsyncImageModelEqualityDelegateKt;

import com.renvozo.library.appcia.base.collect.MainThreadMonitorRunnable;

import kotlin.jvm.functions.Function0;

public final class SwitchingSupplier implements Function0 {
    public final int index;

    public SwitchingSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return MainThreadMonitorRunnable.notifyHeartbeatExecuted();
            default:
                return LocalAsyncImageModelEqualityDelegateKt.a();
        }
    }
}
