/*
 * Resolves a serializer for a class from the serializers of its type arguments, as the polymorphic
 * resolver does, then wraps any result as nullable. When nothing is found, the result stays null.
 */
package app.layout2

import builtins.BuiltinSerializers
import kotlin.reflect.KClass
import kotlin.reflect.KType

class SealedResolverLambda : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kClass = p1 as KClass<Any>
        val list = p2 as List<KType>
        val serializers = ConfigHolder.collectSerializers(kotlinx.serialization.modules.f_2.a, list, true)!!
        val serializer = ConfigHolder.findPolymorphic(kClass, serializers, SealedClassifierLambda(list, 0))
        return serializer?.let { BuiltinSerializers.nullable(it) }
    }
}
