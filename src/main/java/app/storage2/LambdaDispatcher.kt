/*
 * Implements one single-argument function whose branch is fixed by the constructor's kind. This
 * lets one class stand in for several lambdas. Each branch casts its argument to the type it
 * expects, so a mismatched argument throws ClassCastException.
 */
package app.storage2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import com.renvozo.picchi.business.solratro.portraitdistinguish.DisplaySortKey

/**
 * 按 kind 分发的几个 lambda 实现：
 * 0 读取系统属性（取不到或为空时返回 ""），
 * 1 取 Pair 第二项 DisplaySortKey 的排序值，
 * 其他返回无退出动画。
 */
class LambdaDispatcher(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val key = p1 as String
                return try {
                    val clz = Class.forName("android.os.SystemProperties")
                    val method = clz.getMethod("get", String::class.java)
                    (method.invoke(null, key) as String).ifEmpty { null } ?: ""
                } catch (e: Exception) {
                    ""
                }
            }

            1 -> {
                val (_, second) = p1 as Pair<*, *>
                return (second as DisplaySortKey).sortValue
            }

            else -> {
                // The cast only checks the argument's type. The scope itself is not used for the
                // result.
                p1 as AnimatedContentTransitionScope<*>
                return ExitTransition.None
            }
        }
    }
}
