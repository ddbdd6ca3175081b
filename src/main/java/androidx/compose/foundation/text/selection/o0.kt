package androidx.compose.foundation.text.selection

class o0(i: Int) : Function1<Any?, Any?> {
    @JvmField val a: Int = i

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return SelectionRegistrarImpl.c(o as Long)
            1 -> {
                val text = o as String
                // Empty or whitespace-only text gives false.
                return !text.isBlank()
            }
            2 -> {
                val emit = o as (String) -> Any?
                emit.invoke("message")
                return Unit
            }
            else -> {
                val entry = o as okio.internal.l_2
                return okio.internal.j_2.a_2.a(entry.a)
            }
        }
    }
}
