/*
 * Bundles unrelated no-argument callbacks selected by `kind`, casting `target` unchecked. Kind 0
 * builds the descriptor that PolymorphicSerializer caches: an open polymorphic one named
 * "kotlinx.serialization.Polymorphic", without type parameters, whose elements
 * DescriptorBuilderLambda kind 0 adds.
 */
package app.layout2

import agent.action.NavigationTarget
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.material3.SearchBarKt
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import descriptors.PolymorphicDescriptor
import descriptors.SerialDescriptors
import descriptors.SerialKinds

class PolymorphicDescriptorLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val serializer = target as PolymorphicSerializer<*>
            val descriptor = SerialDescriptors.createWithBuilder(
                "kotlinx.serialization.Polymorphic",
                SerialKinds.Polymorphic.OPEN,
                emptyArray(),
                DescriptorBuilderLambda(serializer, 0)
            )
            // The serializer's lazy uses PUBLICATION mode, so this branch may run more than once
            // under concurrent first access, but only one wrapped descriptor is kept.
            PolymorphicDescriptor(descriptor, serializer.baseClass)
        }
        1 -> CoreTextFieldKt.l(target as Orientation)
        2 -> {
            val animatable = target as Animatable<*, *>
            SearchBarKt.d(animatable)
        }
        else -> {
            (target as MainEventViewModel).dispatchEvent(NavigationTarget.NavigateToHomePager(false))
            Unit
        }
    }
}
