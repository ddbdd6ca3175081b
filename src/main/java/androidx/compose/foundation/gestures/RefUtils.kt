/*
 * Two static helpers: computeSum adds two ints to s8_2.u of the first, and newObjectRef rethrows a
 * carried failure before returning an empty reference.
 */
package androidx.compose.foundation.gestures

import com.google.android.gms.internal.mlkit_vision_face_bundled.s8_2
import kotlin.jvm.internal.Ref

object RefUtils {
    @JvmStatic
    fun computeSum(i: Int, i2: Int, i3: Int): Int {
        return s8_2.u(i) + i2 + i3
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmStatic
    fun newObjectRef(obj: Any?): Ref.ObjectRef<Any?> {
        // Rethrows the failure carried by a coroutine result
        obj.throwOnFailure()
        return Ref.ObjectRef()
    }
}
