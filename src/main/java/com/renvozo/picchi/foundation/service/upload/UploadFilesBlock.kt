/*
 * Runs a list of uploads concurrently and returns one UploadItemResult per input, in input order.
 * For each param it creates a call through ResourceUploadManager, records it in activeCalls, and
 * binds a listener whose completion fills a CompletableDeferred; awaitAll then gathers them.
 * Per-file progress is throttled to 5-point steps and folded into a running sum by notifyProgress.
 * notifyProgress is invoked only from main-dispatcher coroutines, so the shared map and counters
 * are touched from one thread. If the wait is cancelled, every submitted call is cancelled;
 * otherwise results may pass through applyBatchTransfer.
 */
package com.renvozo.picchi.foundation.service.upload

import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.puff.Puff
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * 批量上传执行器
 * 并发提交 Puff 上传任务并汇总全局进度
 */
internal class UploadFilesBlock(
    private val params: List<UploadParams>,
    private val onProgress: ((key: String, progress: Double, uploadedSize: Long) -> Unit)?,
    private val onTotalProgress: ((totalProgress: Double, completedCount: Int, totalCount: Int) -> Unit)?
) {

    suspend fun CoroutineScope.execute(): List<UploadItemResult> {
        if (params.isEmpty()) {
            SafeLogger.w("ResourceUploadManager", "批量上传：参数列表为空")
            return emptyList()
        }

        SafeLogger.d("ResourceUploadManager", "开始批量上传，共 ${params.size} 个文件，Puff 最大任务数: 3")

        val totalCount = params.size
        // Holds the highest progress seen per key, and totalProgressSum always equals the sum of
        // its values.
        val fileProgressMap = params.associate { it.key to 0.0 }.toMutableMap()
        var totalProgressSum = 0.0
        var completedCount = 0

        fun notifyProgress(
            key: String,
            progress: Double,
            uploadedSize: Long = 0L,
            markCompleted: Boolean = false,
            shouldNotifyFileProgress: Boolean = !markCompleted
        ) {
            val oldProgress = fileProgressMap[key] ?: 0.0
            // Progress never decreases per key, so the sum only grows. Example with 4 files: one
            // file moving from 15 to 100 adds 85 to the sum, raising the total by 21.25 points.
            val newProgress = maxOf(oldProgress, progress)
            
            fileProgressMap[key] = newProgress
            totalProgressSum += (newProgress - oldProgress)
            
            if (markCompleted) {
                completedCount++
            }

            // totalCount is at least 1 here because an empty list returned earlier.
            val totalProgress = totalProgressSum / totalCount
            // 仅测试环境输出总进度日志
            if (DebugEnvConfig.env == Env.TEST) {
                SafeLogger.d("ResourceUploadManager", "总进度: ${"%.1f".format(totalProgress)}%, 已完成: $completedCount/$totalCount")
            }

            // On completion the per-file callback fires only for successful results, but the total
            // callback still fires, so completedCount advances for failures too.
            if (shouldNotifyFileProgress) {
                // 单文件进度回调
                try {
                    onProgress?.invoke(key, newProgress, uploadedSize)
                } catch (e: Exception) {
                    SafeLogger.e("ResourceUploadManager", "单文件进度 回调异常", e)
                }
            }
            // 总进度回调
            try {
                onTotalProgress?.invoke(totalProgress, completedCount, totalCount)
            } catch (e: Exception) {
                SafeLogger.e("ResourceUploadManager", "总进度 回调异常", e)
            }
        }

        val deferredList = mutableListOf<CompletableDeferred<UploadItemResult>>()
        val submittedCalls = mutableListOf<Pair<String, Puff.a_2>>()
        for (param in params) {
            val deferred = CompletableDeferred<UploadItemResult>()
            deferredList.add(deferred)
            val isCompleted = AtomicBoolean(false)
            val latestUploadedSize = AtomicLong(0)
            var lastSampledProgress = 0.0
            // Set only after createCall succeeds; if createCall throws it stays null, and
            // completeOnce has nothing to remove.
            var puffCall: Puff.a_2? = null

            fun completeOnce(result: UploadItemResult) {
                if (!isCompleted.compareAndSet(false, true)) return
                puffCall?.let {
                    // The two-argument remove drops the entry only while it still maps to this
                    // call, so another call later stored under the same key is kept.
                    ResourceUploadManager.activeCalls.remove(param.key, it)
                }
                // 终态进度与结果在主线程收口
                launch(Dispatchers.Main.immediate) {
                    // 通知文件最终完成（仅成功时回调单文件进度），再完成 Deferred
                    notifyProgress(param.key, 100.0, latestUploadedSize.get(), markCompleted = true, shouldNotifyFileProgress = result.flag)
                    // Completed after notifyProgress in the same coroutine, so final totals are
                    // reported before awaitAll can see this result.
                    deferred.complete(result)
                }
            }

            val itemProgress: (Double, Long) -> Unit = itemProgress@{ progress, uploadedSize ->
                if (onProgress == null && onTotalProgress == null) return@itemProgress
                latestUploadedSize.set(uploadedSize)
                val normalizedProgress = progress.coerceIn(0.0, 100.0)
                // This is the same 5-point throttle as the single-upload path: from a baseline of
                // 0, 3.0 is dropped and 5.0 passes.
                val sampledProgress = normalizedProgress.takeIf {
                    it - lastSampledProgress >= 5.0
                } ?: return@itemProgress
                if (isCompleted.get()) return@itemProgress
                lastSampledProgress = sampledProgress
                // 采样后的进度在主线程更新，完成后不再更新
                launch(Dispatchers.Main.immediate) {
                    // Guards against completion that lands after the launch is queued.
                    if (isCompleted.get()) return@launch
                    notifyProgress(param.key, sampledProgress, uploadedSize)
                }
            }

            try {
                val call = ResourceUploadManager.createCall(param)
                puffCall = call
                // Registered before a is invoked, so an immediate completion still finds the entry
                // to remove.
                ResourceUploadManager.activeCalls[param.key] = call

                submittedCalls.add(param.key to call)

                val listener = ResourceUploadListener(
                    onCompleted = { result -> completeOnce(ResourceUploadManager.toItemResult(result, param.key)) },
                    onCallBack = itemProgress,
                    onRecall = null
                )

                call.a(listener)
            } catch (e: Exception) {
                // 提交失败时直接以失败结果完成该文件
                SafeLogger.e("ResourceUploadManager", "提交上传任务异常: ${param.key}, ${param.filePath}", e)
                val errorResult = UploadItemResult(param.key, null, e.message ?: "上传异常", false)
                // The failed file still goes through completeOnce, so it counts as completed and
                // its deferred resolves like any other.
                completeOnce(errorResult)
            }
        }

        val results = try {
            // If the awaiting coroutine is cancelled, each submitted call is unregistered and
            // cancelled before the cancellation is rethrown. Calls that already finished are
            // included, and runCatching absorbs any error from their cancel.
            deferredList.awaitAll()
        } catch (e: kotlinx.coroutines.CancellationException) {
            submittedCalls.forEach { (key, call) ->
                ResourceUploadManager.activeCalls.remove(key, call)
                runCatching { call.cancel() }
            }
            throw e
        }

        val successCount = results.count { it.flag }
        val failureCount = results.size - successCount
        SafeLogger.d("ResourceUploadManager", "批量上传完成，成功: $successCount, 失败: $failureCount")

        // When the temporary-resource flag is on, the ordered results go through
        // applyBatchTransfer before being returned.
        return if (ResourceUploadManager.tempResourceEnabled.value) {
            ResourceUploadManager.applyBatchTransfer(results)
        } else {
            results
        }

    }
}
