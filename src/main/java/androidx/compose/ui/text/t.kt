/*
 * Mode 0 returns B applied to the argument; any other mode calls the argument as a String function
 * with "session" and returns Unit.
 */
package androidx.compose.ui.text

class t(val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> B(p1)
            else -> {
                @Suppress("UNCHECKED_CAST")
                (p1 as (String) -> Any?).invoke("session")
                Unit
            }
        }
    }
}
