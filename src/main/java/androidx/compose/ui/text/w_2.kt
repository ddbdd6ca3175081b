/*
 * Mode 0 returns c0 applied to the argument; any other mode calls the argument as a String
 * function with "conversation" and returns Unit.
 */
package androidx.compose.ui.text

class w_2(val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> c0(p1)
            else -> {
                @Suppress("UNCHECKED_CAST")
                (p1 as (String) -> Any?).invoke("conversation")
                Unit
            }
        }
    }
}
