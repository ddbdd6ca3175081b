package androidx.compose.runtime

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

/**
 * Property reflection utilities
 */
object PropertyReflectUtils {

    /**
     * Creates a mutable property reference
     * @param c Java Class object
     * @param name property name
     * @param signature JVM signature of the property's getter
     * @param flags reference flags
     * @return Reflection property object
     */
    @JvmStatic
    fun mutableProperty1(
        c: Class<*>,
        name: String,
        signature: String,
        flags: Int,
    ): KMutableProperty1<*, *> {
        // Going through Reflection lets a full Kotlin reflection implementation take over when it
        // is on the classpath.
        return Reflection.mutableProperty1(
            MutablePropertyReference1Impl(c, name, signature, flags)
        )
    }

    /**
     * Handles string concatenation
     * @param value value to append
     * @param prefix prefix string
     * @return joined string
     */
    @JvmStatic
    fun concatWithPrefix(value: Any?, prefix: String): String {
        // StringBuilder appends null as the text "null", e.g. prefix "id=" with null gives
        // "id=null".
        return StringBuilder(prefix).append(value).toString()
    }
}
