/*
 * Implements CancellationHandle by calling Companion.a() on cancel. It also offers a helper that
 * builds a new one-entry HashMap from a class to a value.
 */
package androidx.compose.runtime;

import java.util.HashMap;

public final class e_2 implements CancellationHandle {
    public static HashMap a(Class cls, com.google.android.gms.internal.mlkit_vision_face.Q_2 value) {
        HashMap hashMap = new HashMap();
        hashMap.put(cls, value);
        return hashMap;
    }

    @Override // androidx.compose.runtime.CancellationHandle
    public void cancel() {
        Companion.a();
    }
}
