package androidx.compose.foundation.text.input.internal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.RememberSaveableKt
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.geometry.Offset
import coil3.disk.DiskLruCache
import deeplink.DeepLinkParser
import java.io.IOException
import kotlin.jvm.functions.Function1

/**
 * Values of a other than 0, 1 and 2 fall through to the key check, so a must match the types held
 * in b and passed as value.
 */
class V0_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (a) {
            0 -> TextFieldDecoratorModifierNode.g(b as TextFieldDecoratorModifierNode, value as Offset)
            1 -> RememberSaveableKt.a(b as Saver<*, *>, value as MutableState<*>)
            2 -> DiskLruCache.b(b as DiskLruCache, value as IOException)
            else -> {
                val parser = b as DeepLinkParser
                val key = value as String
                // True means the key is absent from parser.keys().
                parser.keys().contains(key).not()
            }
        }
    }
}
