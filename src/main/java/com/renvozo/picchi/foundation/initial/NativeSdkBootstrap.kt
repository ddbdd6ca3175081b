/*
 * Runs the one-time native SDK setup on its own single thread and lets callers wait for it. The
 * setup is a lazy job: requestInitialize starts it at most once, and awaitReady starts it if
 * needed and then suspends on readyJob. On success, ready becomes true and readyJob completes. On
 * failure, readyJob completes exceptionally and ready stays false. The first-resume flags at the
 * end are shared state set by FirstResumeCallbacks.
 */
package com.renvozo.picchi.foundation.initial

import android.os.Looper
import app.main.MainApplication
import kotlinx.coroutines.SupervisorJob
import com.calroto.flow.LayerFlow
import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.foundation.initial.initializers.AIEngineModelInitializer
import com.renvozo.picchi.foundation.layerflow.NativeRenderManager
import com.renvozo.picchi.foundation.service.imagekit.FaceDetectionHelper
import com.renvozo.picchi.foundation.util.SafeLogger
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.Executors

/**
 * 业务侧使用 Native SDK 能力前调用 [awaitReady]，非主线程需要阻塞等待时用 [awaitReadyBlocking]。
 */
object NativeSdkBootstrap {

    /**
     * A single thread, so the setup steps run strictly in order on one named worker.
     */
    private val executor = Executors.newSingleThreadExecutor(NativeInitThreadFactory())
    private val dispatcher = executor.asCoroutineDispatcher()
    /**
     * SupervisorJob keeps a failure of one child from cancelling the scope itself.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Completes once, normally or with the setup error, and every awaitReady caller suspends on
     * it.
     */
    val readyJob = CompletableDeferred<Unit>()

    @Volatile
    var ready: Boolean = false

    /**
     * 懒启动的初始化任务，由 [requestInitialize] 首次触发，在单线程 dispatcher 上执行。
     */
    val lazyInitialization: Job = scope.launch(
        start = CoroutineStart.LAZY
        ) {
        // Catches Throwable, so any failure reaches readyJob instead of leaving waiters suspended
        // forever.
        try {
            val app = MainApplication.instance
            SafeLogger.info("NativeSdkBootstrap", "initialize start thread=${Thread.currentThread().name}")
            FaceDetectionHelper.initialize(app)
            // 最多等待 1 秒，直到 MMKV 根目录可用；超时则为 null
            val mmkvReady = withTimeoutOrNull(1000L) {
                while (true) {
                    val root = MMKV.getRootDir()
                    // A null or empty root dir keeps polling every 100 ms, about ten polls before
                    // the timeout.
                    if (!root.isNullOrEmpty()) break
                    delay(100)
                }
                true
            }
            SafeLogger.info(
                "NativeSdkBootstrap",
                "AIEngineModelInitializer start mmkvReady=${mmkvReady ?: false}"
            )
            val modelInit = AIEngineModelInitializer()
            // Model setup runs even when the MMKV wait timed out, because mmkvReady is only
            // logged.
            modelInit.initialize(app)

            // 只需构造一次，实例不保留
            LayerFlow()

            NativeRenderManager.initialize(app)
            // ready is set before readyJob completes, so a caller woken by the deferred also sees
            // ready as true.
            ready = true
            readyJob.complete(Unit)
            SafeLogger.info("NativeSdkBootstrap", "initialize complete thread=${Thread.currentThread().name}")
        } catch (error: Throwable) {
            // The job cannot run again after this, so later awaitReady calls rethrow this same
            // error from readyJob.
            readyJob.completeExceptionally(error)
            CrashEventLogger.logWithThrowable(
                "initialize failed: ",
                error.message,
                SafeLogger,
                "NativeSdkBootstrap",
                error
            )
        }
    }

    /** 业务方法入口调用；未就绪时触发初始化并等待完成。 */
    suspend fun awaitReady() {
        // Volatile fast path: once setup has succeeded, there is no job start and no suspension.
        if (ready) return
        requestInitialize("business entry")
        readyJob.await()
    }

    /** 阻塞等待就绪；未就绪时在主线程调用会抛异常。 */
    fun awaitReadyBlocking() {
        if (ready) return
        // On the main thread, check throws IllegalStateException instead of blocking the UI.
        check(Looper.myLooper() != Looper.getMainLooper()) {
            "Native SDK is not ready; synchronous main-thread waiting is forbidden."
        }
        // Blocks the calling thread until readyJob completes, and rethrows the setup error if
        // there was one.
        runBlocking { awaitReady() }
    }

    fun requestInitialize(reason: String) {
        // start returns true only on the call that moves the job out of its new state, so the
        // request is logged once.
        if (lazyInitialization.start()) {
            SafeLogger.info("NativeSdkBootstrap", "initialize requested by $reason")
        }
    }

    /**
     * Set on the first activity resume by FirstResumeCallbacks, and read again before the idle
     * handler is registered.
     */
    var firstActivityResumed: Boolean = false

    /**
     * Set when the idle handler is added, so it is added at most once.
     */
    var idleHandlerRegistered = false
}
