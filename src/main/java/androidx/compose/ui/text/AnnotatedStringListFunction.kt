/*
 * Forwards its list argument, together with the captured ref, transform, text and span styles, to
 * JvmAnnotatedString_jvmKt.a. Every call passes the same ObjectRef box.
 */
package androidx.compose.ui.text

import kotlin.jvm.internal.Ref

class AnnotatedStringListFunction(
    val listRef: Ref.ObjectRef<*>,
    val transform: (Any?, Any?, Any?) -> Any?,
    val text: AnnotatedString,
    val spanStyles: Map<*, *>
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? =
        JvmAnnotatedString_jvmKt.a(listRef, transform, text, spanStyles, p1 as List<*>)
}
