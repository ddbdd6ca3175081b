/*
 * Function1 with a captured object b, dispatched by tag a. Tag 0 passes b as a
 * SnapshotMutableFloatStateImpl with a Float argument to SnapshotMutableFloatStateImpl.b. Other
 * tags pass b as the SMS login activity with a Long to its countdown tick handler.
 */
package androidx.compose.runtime;

import com.renvozo.library.account.activity.clouddisk.AccountCloudDiskLoginSMSActivity;

import kotlin.jvm.functions.Function1;

public final class X_2 implements Function1 {
    public final int a;
    public final Object b;

    public X_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return SnapshotMutableFloatStateImpl.b((SnapshotMutableFloatStateImpl) this.b, (Float) obj);
            default:
                return AccountCloudDiskLoginSMSActivity.onCountdownTick((AccountCloudDiskLoginSMSActivity) this.b, (Long) obj);
        }
    }
}
