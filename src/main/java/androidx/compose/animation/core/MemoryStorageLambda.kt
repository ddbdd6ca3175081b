/*
 * Kind 0 passes a vector to d. Kind 1 builds an MtMemoryStorage from a Parcel. Any other kind
 * calls the given String callback with "live_photo_asset" and returns Unit.
 */
package androidx.compose.animation.core

import android.os.Parcel
import com.renvozo.library.appcia.memory.core.MtMemoryStorage

class MemoryStorageLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> d(p1 as AnimationVector1D)
            1 -> MtMemoryStorage.fromParcel(p1 as Parcel)
            else -> {
                val emit = p1 as Function1<String, Unit>
                emit.invoke("live_photo_asset")
                Unit
            }
        }
    }
}
