/*
 * Calls the supplied emitter once with "live_photo_asset"; restore forwards values to F.
 */
package androidx.compose.ui.text

object LivePhotoAssetEmitter : Function1<(String) -> Unit, Unit> {
    val restore: (Any) -> Any? = { value -> F(value) }

    override fun invoke(emit: (String) -> Unit) {
        emit("live_photo_asset")
    }
}
