package androidx.compose.ui.text

/**
 * Kind 0 forwards to SaversKt.o. Other kinds call a String callback with "projectv2", drop its
 * result and return Unit.
 */
class ProjectEmitFunction(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.o(p1)
        else -> {
            (p1 as (String) -> Any?).invoke("projectv2")
            Unit
        }
    }
}
