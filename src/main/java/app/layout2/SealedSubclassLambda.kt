/*
 * Bundles unrelated one-argument callbacks selected by `kind`, casting `target` and the argument
 * unchecked. Kind 0 lists a sealed serializer's subclasses as descriptor elements.
 */
package app.layout2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.beginsignin.b_2
import descriptors.SerialDescriptorBuilder

class SealedSubclassLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val serializer = target as SealedSerializer<*>
            val builder = p1 as SerialDescriptorBuilder
            // Adds one element per subclasses entry, named by its key and described by that
            // subclass's descriptor, in the map's iteration order.
            for ((key, value) in serializer.subclasses) {
                builder.element(key, value.descriptor)
            }
            Unit
        }
        1 -> {
            val controller = target as CredentialProviderBeginSignInController
            val e = p1 as GetCredentialException
            controller.g().execute(b_2(controller, e))
            Unit
        }
        else -> {
            val state = target as MutableState<Boolean>
            val scope = p1 as GraphicsLayerScope
            // Alpha is all or nothing: a true state shows the layer fully, and false hides it
            // while it keeps its place in layout.
            scope.alpha = if (state.value) 1.0f else 0.0f
            Unit
        }
    }
}
