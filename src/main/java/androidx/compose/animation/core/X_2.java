/*
 * Function1 that dispatches on the kind fixed at construction. Kind 0 passes a DpOffset to
 * VectorConvertersKt.g. Any other kind passes a Parcel to MtMemoryStorage.fromParcel and returns
 * its result.
 */
package androidx.compose.animation.core;

import android.os.Parcel;

import androidx.compose.ui.unit.DpOffset;

import com.renvozo.library.appcia.memory.core.MtMemoryStorage;

import kotlin.jvm.functions.Function1;

public final class X_2 implements Function1 {
    public final int a;

    public X_2(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                return VectorConvertersKt.g((DpOffset) arg);
            default:
                return MtMemoryStorage.fromParcel((Parcel) arg);
        }
    }
}
