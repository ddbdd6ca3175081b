/*
 * Turns a callback-based Puff call into one suspending UploadResult. execute hands a listener to
 * puffCall and resumes exactly once. The isCompleted flag is shared by the completion,
 * cancellation and submit-failure paths, so whichever reaches it first wins and the others do
 * nothing. Progress is throttled to 5-point steps and, like retry notices, is delivered on the
 * main dispatcher through launch in the receiver scope. After a result exists, no further sampled
 * progress is delivered.
 */
package com.renvozo.picchi.foundation.service.upload

import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.puff.Puff
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 核心上传挂起实现
 * 将 Puff 回调转换为协程结果
 */
internal class UploadAsyncWithCallBlock(
    private val puffCall: Puff.a_2,
    private val onProgress: ((progress: Double, uploadedSize: Long) -> Unit)?,
    private val onRetry: ((retryTimes: Int) -> Unit)?
) {

    /**
     * Declared as an extension on the caller's CoroutineScope, so every launch below starts a
     * child of that scope rather than of this continuation.
     */
    suspend fun CoroutineScope.execute(): UploadResult = suspendCancellableCoroutine { continuation ->
        val isCompleted = AtomicBoolean(false)
        // Plain var that only safeInvokeOnProgress reads and writes; the 5-point threshold is
        // measured from this last accepted sample, not from the last raw value.
        var lastSampledProgress = 0.0
        // Updated on every report, even dropped ones, so the forced 100% callback on success
        // carries the newest size.
        val latestUploadedSize = AtomicLong(0)

        /**
         * 进度按 5% 步长采样，并在主线程执行回调；
         * isCompleted 置为 true 后不再回调进度
         */
        fun safeInvokeOnProgress(value: Double, size: Long) {
            if (onProgress == null) return
            latestUploadedSize.set(size)
            val normalizedProgress = value.coerceIn(0.0, 100.0)
            // Example: with a baseline of 10.0, a value of 14.9 differs by 4.9 and is dropped,
            // while 15.2 passes and becomes the new baseline. Values are clamped first, so 120
            // counts as 100.
            val sampledProgress = normalizedProgress.takeIf {
                it - lastSampledProgress >= 5.0
            } ?: return
            // Checked after sampling so that a late report neither launches nor moves the baseline
            // once a result exists.
            if (isCompleted.get()) return
            lastSampledProgress = sampledProgress

            launch(Dispatchers.Main.immediate) {
                // Checked again because completion can happen between the launch and the moment
                // this block runs.
                if (!isCompleted.get()) {
                    try {
                        onProgress.invoke(sampledProgress, size)
                    } catch (e: Exception) {
                        SafeLogger.e("ResourceUploadManager", "上传进度 回调异常", e)
                    }
                }
            }
        }

        fun safeInvokeOnRetry(retryTimes: Int) {
            if (onRetry == null) return

            // 重试回调在主线程执行
            launch(Dispatchers.Main.immediate) {
                try {
                    onRetry.invoke(retryTimes)
                } catch (e: Exception) {
                    SafeLogger.e("ResourceUploadManager", "上传重试 回调异常", e)
                }
            }
        }

        fun safeCompleteWithBusinessResult(uploadResult: UploadResult) {
            // Only the first caller resumes the continuation; a repeat or post-cancellation call
            // returns here, because resuming twice would throw.
            if (!isCompleted.compareAndSet(false, true)) return
            if (uploadResult is UploadResult.UploadSuccess) {
                launch(Dispatchers.Main.immediate) {
                    try {
                        // Success always reports 100%, even if sampling never reached it, and this
                        // bypasses the isCompleted check that ordinary progress uses.
                        onProgress?.invoke(100.0, latestUploadedSize.get())
                    } catch (e: Exception) {
                        SafeLogger.e("ResourceUploadManager", "上传进度 回调异常", e)
                    }
                }
            }
            continuation.resume(uploadResult)
        }

        // 构建上传结果监听器
        val listener = ResourceUploadListener(
            onCompleted = ::safeCompleteWithBusinessResult,
            onCallBack = ::safeInvokeOnProgress,
            onRecall = ::safeInvokeOnRetry
        )

        // Cancellation competes for the same flag, so cancel runs only if no result was delivered
        // first; runCatching keeps a throwing cancel inside the handler.
        continuation.invokeOnCancellation {
            if (isCompleted.compareAndSet(false, true)) {
                SafeLogger.d("ResourceUploadManager", "上传任务被取消")
                runCatching {
                    puffCall.cancel()
                }
            }
        }


        try {
            puffCall.a(listener)
        } catch (e: Exception) {
            // A synchronous throw from a becomes a failure result instead of propagating; a fixed
            // message is used when the exception has none.
            val errorResult = UploadResult.UploadFailure(e.message ?: "上传异常", null, null)
            if (isCompleted.compareAndSet(false, true)) {
                continuation.resume(errorResult)
            }
        }
    }
}
