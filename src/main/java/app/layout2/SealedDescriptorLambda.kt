/*
 * Bundles unrelated one-argument callbacks selected by `kind`, casting `target` and the argument
 * unchecked. Kind 0 is the sealed counterpart of the polymorphic descriptor builder: a "type"
 * string element plus a "value" element whose own elements, one per subclass, are added by
 * SealedSubclassLambda kind 0. Kind 2 writes a Boolean into a state, and every other kind answers
 * a back-stack question.
 */
package app.layout2

import androidx.compose.foundation.layout.FlowLayoutOverflowState
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.runtime.MutableState
import app.lanvebex.StringSerializer
import builtins.BuiltinSerializers
import descriptors.ContextualKinds
import descriptors.SerialDescriptorBuilder
import descriptors.SerialDescriptors
import navigation.NavController

class SealedDescriptorLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val serializer = target as SealedSerializer<*>
                val builder = p1 as SerialDescriptorBuilder
                BuiltinSerializers.serializer(String.Companion)
                builder.element("type", StringSerializer.descriptor)
                // For base class Shape the nested descriptor is named
                // "kotlinx.serialization.Sealed<Shape>". It keeps the contextual kind but, unlike
                // the polymorphic case, lists the subclasses.
                builder.element(
                    "value",
                    SerialDescriptors.createWithBuilder(
                        "kotlinx.serialization.Sealed<" + serializer.baseClass.simpleName + ">",
                        ContextualKinds.Contextual.CONTEXTUAL,
                        emptyArray(),
                        SealedSubclassLambda(serializer, 0)
                    )
                )
                builder.annotations = serializer.annotations
                Unit
            }
            1 -> FlowRowOverflow.Companion.d(target as Function3<Any?, Any?, Any?, Unit>, p1 as FlowLayoutOverflowState)
            2 -> {
                val state = target as MutableState<Boolean>
                val value = p1 as Boolean
                state.value = value
                Unit
            }
            else -> {
                val controller = target as NavController
                val destination = p1 as androidx.navigation.e_2
                // Returns true when the key taken from the destination is absent from the
                // controller's backStackMap.
                controller.backStackMap.containsKey(destination.b.d).not()
            }
        }
    }
}
