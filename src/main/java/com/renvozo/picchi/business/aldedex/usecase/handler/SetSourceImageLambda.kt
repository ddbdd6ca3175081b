/*
 * Sets the source image on the handler's manager inside a coroutine body, forwarding the caller's
 * isRender flag to setSrcImage. invoke binds a new copy to the caller's continuation and runs
 * invokeSuspend immediately. With no suspension point, the result is returned directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.Bitmap
import com.renvozo.mtimagekit.filters.MTIKFilter
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class SetSourceImageLambda(
    private val handler: BaseFilterHandler<MTIKFilter>,
    private val image: Bitmap,
    private val isRender: Boolean,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Boolean?>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SetSourceImageLambda(handler, image, isRender, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Without a manager, setSrcImage is skipped and the result is null.
        return handler.manager?.setSrcImage(image, isRender)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Boolean?>): Any? {
        // The Result argument is never read by invokeSuspend.
        return (create(scope, continuation) as SetSourceImageLambda).invokeSuspend(Result.success(Unit))
    }
}
