/*
 * Reads the result bitmap of the handler's manager inside a coroutine body. invoke binds a new
 * copy to the caller's continuation and runs invokeSuspend immediately. Because the body has no
 * suspension point, the bitmap is the direct return value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.Bitmap
import com.renvozo.mtimagekit.filters.MTIKFilter
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class FetchResultBitmapLambda(
    private val handler: BaseFilterHandler<MTIKFilter>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Bitmap?>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FetchResultBitmapLambda(handler, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A missing manager yields null rather than throwing.
        return handler.manager?.resultBitmap
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Bitmap?>): Any? {
        // invokeSuspend never reads the Result it is given, so Result.success(Unit) only satisfies
        // the signature.
        return (create(scope, continuation) as FetchResultBitmapLambda).invokeSuspend(Result.success(Unit))
    }
}
