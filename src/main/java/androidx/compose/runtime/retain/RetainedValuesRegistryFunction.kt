/*
 * Dispatches on kind: 0 forwards the argument to RetainedValuesStoreRegistry.a, and any other kind
 * formats an i_2, so a = 3 and b() = "x" give "position 3: 'x'".
 */
package androidx.compose.runtime.retain

import kotlinx.datetime.internal.format.parser.i_2

class RetainedValuesRegistryFunction(
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> RetainedValuesStoreRegistry.a(p1)
        else -> (p1 as i_2).let { "position ${it.a}: '${it.b()}'" }
    }
}
