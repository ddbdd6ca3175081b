package androidx.compose.foundation.text.selection

class NotBlankOrMessageTableNotifier(i: Int) : Function1<Any?, Any?> {
    @JvmField val kind: Int = i

    override fun invoke(o: Any?): Any? {
        // Kinds 0 and 3 and above (the former else) were library code that the shrinker merged into this class; the library
        // runs its own.
        when (kind) {
            1 -> {
                val text = o as String
                // Empty or whitespace-only text gives false.
                return !text.isBlank()
            }
            else -> {
                val emit = o as (String) -> Any?
                emit.invoke("message")
                return Unit
            }
        }
    }
}
