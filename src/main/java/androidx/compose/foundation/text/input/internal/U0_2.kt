package androidx.compose.foundation.text.input.internal

import deeplink.DeepLinkParser
import kotlin.jvm.functions.Function1

class U0_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            else -> {
                val parser = b as DeepLinkParser
                val key = value as String
                // Returns true when the key is not among the parser's keys, so the result reads as
                // "unknown key".
                parser.keys().contains(key).not()
            }
        }
    }
}
