/*
 * Hands a bitmap to setSrcImage on a manager given at construction, inside a coroutine body. The
 * second argument is fixed to false, whereas SetSourceImageLambda forwards its isRender flag in
 * that position. There is no suspension point, so invoke returns the call's result directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.Bitmap
import com.renvozo.mtimagekit.MTIKManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * 回退分支：直接重新设置源图。
 */
internal class SetSourceImageAfterApplyFallbackLambda(
    private val currentManager: MTIKManager,
    private val image: Bitmap,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Boolean?>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // A fresh copy keeps the captured manager and image while binding the new continuation.
        return SetSourceImageAfterApplyFallbackLambda(currentManager, image, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The value from setSrcImage becomes the coroutine's result with no conversion.
        return currentManager.setSrcImage(image, false)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Boolean?>): Any? {
        return (create(scope, continuation) as SetSourceImageAfterApplyFallbackLambda).invokeSuspend(Result.success(Unit))
    }
}
