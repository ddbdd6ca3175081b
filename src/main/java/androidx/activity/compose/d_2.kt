/*
 * a() passes input to the h_2 in the a_2 holder and throws IllegalStateException while that field
 * is null. b() always throws UnsupportedOperationException.
 */
package androidx.activity.compose

import androidx.compose.runtime.State

class d_2<I, O>(
    @JvmField val a: a_2<I>,
    @JvmField val b: State<out d.a_2<I, O>>,
) : androidx.activity.result.c_2<I>() {
    override fun a(input: I) {
        a.a?.a(input) ?: error("Launcher has not been initialized")
    }

    @Deprecated(message = "Registration is automatically handled by rememberLauncherForActivityResult")
    override fun b() {
        throw UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult")
    }
}
