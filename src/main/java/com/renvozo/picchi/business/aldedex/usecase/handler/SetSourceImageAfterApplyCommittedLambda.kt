/*
 * Calls setSrcImageWithResult on a manager given at construction, with both flags false and no
 * bitmap. The manager is non-null, so unlike the handler-based lambdas there is no null check.
 * invoke copies the lambda onto the caller's continuation and runs the body at once, returning the
 * Boolean? result directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvozo.picchi.business.aldedex.usecase.handler

import com.renvozo.mtimagekit.MTIKManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class SetSourceImageAfterApplyCommittedLambda(
    private val currentManager: MTIKManager,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Boolean?>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call gets its own instance holding the same manager but the new continuation.
        return SetSourceImageAfterApplyCommittedLambda(currentManager, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The value of setSrcImageWithResult is passed back unchanged as the coroutine's result.
        return currentManager.setSrcImageWithResult(false, false, null)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Boolean?>): Any? {
        return (create(scope, continuation) as SetSourceImageAfterApplyCommittedLambda).invokeSuspend(Result.success(Unit))
    }
}
