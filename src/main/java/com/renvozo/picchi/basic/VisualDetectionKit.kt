/*
 * Deduplicates and throttles visual detection per imageKey. A call to detect does one of three
 * things: it joins an in-flight request for the same key and reference, wraps a cached success in
 * an already-completed deferred, or registers a new request and launches it on the IO dispatcher.
 * Each path ends with the caller awaiting a shared deferred within its own timeout. The launched
 * job acquires a permit from a priority-ordered waiter list, runs the driver for every part,
 * releases the permit and publishes the state to the deferred and the success cache. The
 * collections and the active count are only touched while holding one mutex, and a per-key
 * generation counter bumped by cancel invalidates work started earlier.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import app.zalrarix.VisualDetectionDriver
import app.editmessage.ImageState
import app.editmessage.VisualDetection
import app.editmessage.VisualDetectionFailure
import app.editmessage.VisualPart
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs at most one detection per imageKey and reference at a time, shares its result with every caller, caches
 * successes and grants a limited number of permits by priority.
 */
internal class VisualDetectionKit {
    /**
     * Guards every collection and counter below; grantPermits assumes the caller already holds it.
     */
    private val mutex = Mutex()
    private val waiters = ArrayList<PermitWaiter>()
    /**
     * Holds at most one entry per imageKey; a request with a different reference overwrites it, so
     * requestDetection removes the entry only if it is still the same instance.
     */
    private val runningRequests = linkedMapOf<String, RunningRequest>()
    private val completedResults = linkedMapOf<String, CompletedResult>()
    // Bumped on cancel so that work started for an older generation is discarded.
    private val generations = linkedMapOf<String, Long>()
    /**
     * Permits handed out; grantPermits increments it and release decrements it.
     */
    private var activeCount = 0
    /**
     * Only picks the config bucket in grantPermits: for example 4 selects gt3AndLe4Count and 6
     * selects gt4AndLe8Count.
     */
    internal var concurrencyLimit = 4
    internal var driver : VisualDetectionDriver? = null
    /**
     * Increases with every queued waiter, so equal priorities are granted in arrival order.
     */
    private var nextOrder = 0L

    internal suspend fun detect(
        imageKey: String,
        reference: String?,
        priority: VisualDetectionPriority,
        timeoutMillis: Long
    ): ImageState {
        // A null or blank reference returns at once without touching shared state.
        val resolvedReference = reference?.takeIf { it.isNotBlank() } ?: return ImageState.WaitingAsset(imageKey)
        val request = mutex.withLock {
            // Joining raises the request's rank and its queued waiter's rank to the higher of the
            // two and never lowers them, so a later urgent caller can move queued work forward.
            runningRequests[imageKey]?.takeIf { it.reference == resolvedReference }?.also { running ->
                running.priority = maxOf(running.priority, priority.rank)
                waiters.filter { waiter -> waiter.imageKey == imageKey }.forEach { waiter ->
                    waiter.priority = maxOf(waiter.priority, priority.rank)
                }
            } ?: run {
                val generation = generations[imageKey] ?: 0L
                val cached = completedResults[imageKey]
                // A cache hit needs both the current generation and the same reference; the
                // deferred built here is neither registered nor launched.
                if (cached != null && cached.generation == generation && cached.reference == resolvedReference) {
                    RunningRequest(
                        generation = generation,
                        priority = priority.rank,
                        reference = resolvedReference,
                        result = CompletableDeferred(cached.result)
                    )
                } else {
                    RunningRequest(
                        generation = generation,
                        priority = priority.rank,
                        reference = resolvedReference,
                        result = CompletableDeferred()
                    ).also { running ->
                        runningRequests[imageKey] = running
                        // The request is registered under the lock before the launch, so
                        // concurrent callers join it instead of starting a duplicate job.
                        Picchi.scope.launch(Dispatchers.IO) {
                            requestDetection(imageKey,resolvedReference,running)
                        }
                    }
                }
            }
        }
        // The timeout only ends this caller's wait: the shared job keeps running, and other
        // callers still receive its result.
        return withTimeoutOrNull(timeoutMillis) { request.result.await() } ?: ImageState.Failure(
            VisualDetectionFailure(imageKey, part = null, reason = "timeout")
        )
    }

    internal suspend fun cancel(imageKey: String) {
        mutex.withLock {
            // After the bump, acquire and runDetection see a generation mismatch for any job
            // started earlier, so that job reports Cancelled and caches nothing.
            generations[imageKey] = (generations[imageKey] ?: 0L) + 1L
            completedResults.remove(imageKey)
            // Current awaiters get Cancelled at once; the job's later complete on the same
            // deferred then has no effect.
            runningRequests.remove(imageKey)?.result?.complete(ImageState.Cancelled(imageKey))
            // Waking these ungranted waiters lets acquire recheck the generation and return false
            // without releasing; they leave the list under this same lock, so grantPermits cannot
            // pick them.
            waiters.filter { waiter -> waiter.imageKey == imageKey }.forEach { waiter ->
                waiter.ready.complete(Unit)
            }
            waiters.removeAll { waiter -> waiter.imageKey == imageKey }
        }
    }

    private suspend fun requestDetection(
        imageKey: String,
        reference: String,
        running: RunningRequest
    ) {
        val allowed = acquire(imageKey, running)
        val state = if (allowed) {
            runDetection(imageKey, reference, running)
        } else {
            ImageState.Cancelled(imageKey)
        }
        // Only a granted, current job releases here; acquire returns its permit itself on every
        // other path.
        if (allowed) {
            release()
        }
        mutex.withLock {
            if (runningRequests[imageKey] === running) {
                runningRequests.remove(imageKey)
            }
            // Only successes are cached; Cancelled also drops an older cached entry, while
            // failures leave the cache alone.
            if (state is ImageState.Cancelled) {
                completedResults.remove(imageKey)
            } else if (state is ImageState.Success) {
                completedResults[imageKey] = CompletedResult(reference, running.generation, state)
            }
            running.result.complete(state)
        }
    }

    private suspend fun acquire(
        imageKey: String,
        running: RunningRequest
    ): Boolean {
        val waiter = mutex.withLock {
            if ((generations[imageKey] ?: 0L) != running.generation) {
                // A job that is already stale returns before queuing, so it never takes a permit.
                return false
            }
            PermitWaiter(
                imageKey = imageKey,
                generation = running.generation,
                priority = running.priority,
                order = nextOrder++,
                ready = CompletableDeferred()
            ).also { created ->
                waiters.add(created)
                grantPermits()
            }
        }
        try {
            waiter.ready.await()
        } catch (cancellationException: CancellationException) {
            val ownsPermit = mutex.withLock {
                // A waiter still in the list was never granted. A waiter that is gone and granted
                // holds a permit, and without the release activeCount would stay raised.
                !waiters.remove(waiter) && waiter.granted
            }
            if (ownsPermit) {
                release()
            }
            throw cancellationException
        }
        var allowed : Boolean
        mutex.withLock {
            allowed = (generations[imageKey] ?: 0L) == running.generation
        }
        // A waiter woken by cancel was not granted and needs nothing; a granted but stale one
        // gives back its permit.
        if (!allowed && waiter.granted) { release() }
        return allowed
    }

    private fun grantPermits() {
        // The limits are read from config on each call, so a change takes effect at the next
        // grant.
        val config = ConfigConvertHelper.getVisualDetectionConfig().concurrentCount
        val maxPermits = when {
            concurrencyLimit <= 3 -> config.le3Count
            concurrencyLimit <= 4 -> config.gt3AndLe4Count
            concurrencyLimit <= 8 -> config.gt4AndLe8Count
            else -> config.gt8Count
        }
        // The loop stops when the limit is reached or no waiters remain; a configured count of
        // zero or less grants nothing.
        while (activeCount < maxPermits) {
            // Highest priority first; among equal priorities the earliest order wins.
            val waiter = waiters.maxWithOrNull(
                compareBy<PermitWaiter> { it.priority }
                    .thenBy { -it.order }
            ) ?: return
            // The waiter is removed before its deferred completes, which is what lets acquire's
            // cancellation branch tell a granted waiter apart.
            waiters.remove(waiter)
            waiter.granted = true
            activeCount++
            waiter.ready.complete(Unit)
        }
    }

    private suspend fun release() {
        mutex.withLock {
            activeCount--
            grantPermits()
        }
    }

    private suspend fun runDetection(
        imageKey: String,
        reference: String,
        running: RunningRequest
    ): ImageState {
        val detectionDriver = driver ?: return ImageState.Failure(
            VisualDetectionFailure(imageKey, part = null, reason = "VisualDetectionDriver is not initialized")
        )
        val detectionConfig = ConfigConvertHelper.getVisualDetectionConfig()
        return try {
            // One driver call per part (VisualPart.ALL), each giving that part's result.
            val outcomes = coroutineScope {
                // Calls the driver once for each part in VisualPart.ALL order and pairs every part
                // with its outcome.
                VisualPart.ALL.map { part ->
                    part to detectionDriver.detect(reference, part, detectionConfig)
                }
            }
            // The check runs after the driver calls, so a cancel that arrives during detection
            // discards the outcomes.
            if (mutex.withLock { generations[imageKey] ?: 0L } != running.generation) {
                return ImageState.Cancelled(imageKey)
            }
            // The first part in list order that reports a failureReason decides the returned
            // failure.
            outcomes.firstOrNull { outcome -> outcome.second.failureReason != null }?.let { failure ->
                return ImageState.Failure(
                    VisualDetectionFailure(
                        imageKey = imageKey,
                        part = failure.first,
                        reason = failure.second.failureReason ?: "detection failed"
                    )
                )
            }
            // The detection lists only the parts whose outcome is detected.
            val detection = VisualDetection.fromDetectedParts(
                ArrayList(outcomes.filter { outcome -> outcome.second.detected }.map { outcome -> outcome.first })
            )
            // The snapshot comes only from the ZERO part and is tagged with imageKey; it is null
            // when that outcome has none.
            val faceSnapshot = outcomes.firstOrNull { outcome -> outcome.first == VisualPart.ZERO }
                ?.second
                ?.outputFaceDetectionSnapshot
                ?.withAssetId(imageKey)
            ImageState.Success(detection, faceSnapshot)
        } catch (cancellationException: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming a Failure.
            throw cancellationException
        } catch (exception: Exception) {
            PicchiLogger.warn(
                tag = "VisualDetectionKit",
                content = "Detection failed: imageKey=$imageKey, reason=${exception.message}"
            )
            ImageState.Failure(
                VisualDetectionFailure(imageKey, part = null, reason = exception.message ?: "detection failed")
            )
        }
    }

    /**
     * The priority is mutable so that joining callers can raise it; acquire copies it into the
     * waiter when queuing.
     */
    private data class RunningRequest(
        val generation: Long,
        var priority: Int,
        val reference: String,
        val result: CompletableDeferred<ImageState>
    )

    private data class CompletedResult(
        val reference: String,
        val generation: Long,
        val result: ImageState.Success
    )

    /**
     * granted is set only by grantPermits and tells acquire whether this waiter owns a permit to
     * release.
     */
    private data class PermitWaiter(
        val imageKey: String,
        val generation: Long,
        var priority: Int,
        val order: Long,
        val ready: CompletableDeferred<Unit>,
        var granted: Boolean = false
    )
}
