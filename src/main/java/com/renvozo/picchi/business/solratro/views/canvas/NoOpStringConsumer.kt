/*
 * String callback that ignores its argument and does nothing.
 */
package com.renvozo.picchi.business.solratro.views.canvas

/**
 * String -> Unit 的空操作实现
 */
internal class NoOpStringConsumer : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
