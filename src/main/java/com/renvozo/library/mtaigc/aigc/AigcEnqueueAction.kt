/*
 * Wraps a typed task and its callback as a function object that takes no arguments.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.AigcCallback

internal class AigcEnqueueAction(
    val owner: AigcTypedTask<Any>,
    private val callback: AigcCallback<Any>
) : () -> Unit {
    override fun invoke() {
        throw NullPointerException()
    }
}
