package androidx.compose.foundation.text.input.internal

import androidx.compose.ui.draganddrop.DragAndDropEvent
import deeplink.DeepLinkParser
import kotlin.jvm.functions.Function1

class U0_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (a) {
            0 -> TextFieldDecoratorModifierNode.e(b as TextFieldDecoratorModifierNode, value as DragAndDropEvent)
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
