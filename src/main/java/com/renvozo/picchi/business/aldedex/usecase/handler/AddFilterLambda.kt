/*
 * Adds one filter to the filter chain of the handler's manager, run as a coroutine body that a
 * caller can start in a CoroutineScope. The body never suspends. invoke binds a fresh copy to the
 * caller's continuation and runs invokeSuspend at once, so the outcome comes back as the direct
 * return value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvozo.picchi.business.aldedex.usecase.handler

import com.renvozo.mtimagekit.filters.MTIKFilter
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class AddFilterLambda(
    private val handler: BaseFilterHandler<MTIKFilter>,
    private val filter: MTIKFilter,
    private val isRender: Boolean,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit?>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The scope argument is ignored. Only the captured handler, filter and isRender flag carry
        // over to the new instance.
        return AddFilterLambda(handler, filter, isRender, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Without a manager or filter chain nothing is added and null is returned.
        val filterChain = handler.manager?.filterChain ?: return null
        filterChain.addFilter(filter, isRender)
        // Unit signals that the filter reached the chain, unlike the null returned above.
        return Unit
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit?>): Any? {
        return (create(scope, continuation) as AddFilterLambda).invokeSuspend(Result.success(Unit))
    }
}
