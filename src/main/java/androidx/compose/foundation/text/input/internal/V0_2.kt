package androidx.compose.foundation.text.input.internal

import deeplink.DeepLinkParser
import kotlin.jvm.functions.Function1

/**
 * Values of a other than 0, 1 and 2 fall through to the key check, so a must match the types held
 * in b and passed as value.
 */
class V0_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Kinds 0, 1 and 2 were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            else -> {
                val parser = b as DeepLinkParser
                val key = value as String
                // True means the key is absent from parser.keys().
                parser.keys().contains(key).not()
            }
        }
    }
}
