/*
 * Resolves a serializer from a class and its type arguments. It hands ConfigHolder.findPolymorphic
 * the serializers of those arguments and a callback that gives the first argument's classifier.
 */
package app.layout2

import kotlin.reflect.KClass
import kotlin.reflect.KType

class PolymorphicResolverLambda : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kClass = p1 as KClass<Any>
        val list = p2 as List<KType>
        val serializers = ConfigHolder.collectSerializers(kotlinx.serialization.modules.f_2.a, list, true)!!
        return ConfigHolder.findPolymorphic(kClass, serializers, UndoOperationLambda(list, 0))
    }
}
