/*
 * Kind 0 resolves a serializer for a class: the one ConfigHolder finds, else a new
 * PolymorphicSerializer when ClassSerializability accepts the class, else null. Other kinds call
 * the given function with "project".
 */
package app.layout2

import app.lanvebex.ClassSerializability
import kotlin.reflect.KClass

class PolymorphicLookupLambda(
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val kClass = p1 as KClass<Any>
            ConfigHolder.findSerializer(kClass) ?: if (ClassSerializability.isSerializable(kClass)) PolymorphicSerializer(kClass) else null
        }
        else -> {
            val function = p1 as (String) -> Unit
            function("project")
            Unit
        }
    }
}
