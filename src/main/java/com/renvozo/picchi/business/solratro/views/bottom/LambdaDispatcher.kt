/*
 * Acts as one function whose branch is fixed by the constructor's selector. An argument of the
 * wrong type makes that branch's cast throw.
 */
package com.renvozo.picchi.business.solratro.views.bottom

/**
 * 按 selector 分派的几个小 lambda 的合并体。
 */
class LambdaDispatcher(private val selector: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = when (selector) {
        // Integer division truncates toward zero: 12 gives -2.
        0 -> -(it as Int) / 5
        1 -> { (it as ac.d_2).c = true; Unit }
        2 -> { @Suppress("UNCHECKED_CAST") (it as (String) -> Any?)("session"); Unit }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val (k, v) = it as Pair<String, Any?>
            if (v != null) "$k=$v" else k
        }
    }
}
