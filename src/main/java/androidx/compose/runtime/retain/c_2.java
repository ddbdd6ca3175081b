/*
 * Function0 whose result is chosen by the mode a set in the constructor, so several unrelated
 * lambdas share this one class.
 */
package androidx.compose.runtime.retain;

import app.lanvebex.LazyValue;

import com.renvozo.picchi.businessv2.model.OutputFacePointSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class c_2 implements Function0 {
    public final int a;

    public c_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return ManagedRetainedValuesStoreKt.a();
            case 1:
                return Unit.INSTANCE;
            // Modes other than 0 and 1 land here, and each call wraps the serializer singleton in
            // a new LazyValue.
            default:
                return new LazyValue<>(OutputFacePointSnapshot.OutputFacePointSnapshotSerializer.INSTANCE);
        }
    }
}
