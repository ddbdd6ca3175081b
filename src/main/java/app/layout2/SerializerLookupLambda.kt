/*
 * Bundles unrelated one-argument callbacks selected by `kind`. Kind 0 repeats the lookup of
 * PolymorphicLookupLambda kind 0 but wraps a found serializer as nullable and passes null through.
 * Kind 2 marks pop-up-to options inclusive.
 */
package app.layout2

import androidx.compose.material3.internal.AccessibilityUtilKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.lanvebex.ClassSerializability
import builtins.BuiltinSerializers
import kotlin.reflect.KClass
import navoptions.PopUpToOptions

class SerializerLookupLambda(
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val kClass = p1 as KClass<Any>
            val serializer = ConfigHolder.findSerializer(kClass)
                ?: if (ClassSerializability.isSerializable(kClass)) PolymorphicSerializer(kClass) else null
            if (serializer != null) BuiltinSerializers.nullable(serializer) else null
        }
        1 -> AccessibilityUtilKt.a(p1 as SemanticsPropertyReceiver)
        2 -> {
            val options = p1 as PopUpToOptions
            options.inclusive = true
            Unit
        }
        else -> {
            val builder = p1 as kotlinx.datetime.format.k_2.e_2
            kotlinx.datetime.format.k_2.e_2.s(builder)
            // The '-' is passed between the two other builder calls, so it sits between whatever
            // they append.
            kotlinx.datetime.format.l_2.b(builder, '-')
            kotlinx.datetime.format.k_2.e_2.u(builder)
            Unit
        }
    }
}
