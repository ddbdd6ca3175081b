/*
 * Kind 0 passes an AnimationVector1D to f. Any other kind calls the given String callback once
 * with "live_photo_asset" and returns Unit.
 */
package androidx.compose.animation.core

class LivePhotoEmitter(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> f(p1 as AnimationVector1D)
            else -> {
                val emit = p1 as Function1<String, Unit>
                emit.invoke("live_photo_asset")
                Unit
            }
        }
    }
}
