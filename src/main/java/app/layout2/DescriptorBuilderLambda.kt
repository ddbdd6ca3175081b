/*
 * Bundles unrelated one-argument callbacks into one function object: `kind` picks the branch and
 * `target` is the captured value. Kind 0 gives a PolymorphicSerializer's descriptor a "type"
 * string element and a contextual "value" element, while the other kinds forward calls or store a
 * layout height. Casts are unchecked, so pairing a kind with the wrong argument type throws
 * ClassCastException.
 */
package app.layout2

import androidx.compose.foundation.layout.FlowLayoutOverflowState
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import app.lanvebex.StringSerializer
import builtins.BuiltinSerializers
import descriptors.ContextualKinds
import descriptors.SerialDescriptorBuilder
import descriptors.SerialDescriptors

class DescriptorBuilderLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val serializer = target as PolymorphicSerializer<*>
            val builder = p1 as SerialDescriptorBuilder
            BuiltinSerializers.serializer(String.Companion)
            builder.element("type", StringSerializer.descriptor)
            // The placeholder name embeds the base class's simple name, so base class Shape yields
            // "kotlinx.serialization.Polymorphic<Shape>", and a class with no simple name yields
            // "<null>".
            builder.element(
                "value",
                SerialDescriptors.createSimple(
                    "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
                    ContextualKinds.Contextual.CONTEXTUAL,
                    emptyArray()
                )
            )
            builder.annotations = serializer.annotations
            Unit
        }
        1 -> FlowRowOverflow.Companion.a(target as Function3<Any?, Any?, Any?, Unit>, p1 as FlowLayoutOverflowState)
        2 -> {
            val scope = target as TwoRowsTopAppBarOverrideScope
            val value = p1 as Float
            DefaultTwoRowsTopAppBarOverride.a(scope, value)
        }
        else -> {
            val state = target as MutableState<Int>
            val coordinates = p1 as LayoutCoordinates
            // Kinds other than 0, 1 and 2, negatives included, land here and store the measured
            // height in pixels.
            state.value = coordinates.size.height
            Unit
        }
    }
}
