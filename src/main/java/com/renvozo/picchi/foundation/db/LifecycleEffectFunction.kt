/*
 * Bundles two unrelated callbacks in one function object, chosen by kind. The first and second
 * fields hold inputs whose types depend on kind. Kind 0 casts both to String and passes them to
 * the statement argument through g at indexes 0 and 1, then returns Unit. Any other kind expects a
 * Lifecycle and a LivePhotoState, and it registers an observer that wraps the state.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2
import androidx.lifecycle.Lifecycle
import com.renvozo.picchi.foundation.service.livephoto.LifecycleObserverAdapter
import com.renvozo.picchi.foundation.service.livephoto.LifecycleStateDisposable
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState

/**
 * kind 为 0 时把两个字符串绑定到语句的第 0、1 个参数；
 * 其他值在 Lifecycle 上注册观察者，并返回用于释放的对象。
 */
class LifecycleEffectFunction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val firstText = first as String
                val secondText = second as String
                val statement = value as e_2
                statement.g(0, firstText)
                statement.g(1, secondText)
                return Unit
            }
            else -> {
                val lifecycle = first as Lifecycle
                val state = second as LivePhotoState
                val observer = LifecycleObserverAdapter(state)
                lifecycle.addObserver(observer)
                // The returned LifecycleStateDisposable holds the lifecycle, observer and state
                // together, and it is the only reference to this observer that leaves the method.
                return LifecycleStateDisposable(lifecycle, observer, state)
            }
        }
    }
}
