/*
 * Prepares Live Photo resources for an album screen and publishes them, together with the scanned
 * items and album list, through one state flow. A one-shot scan fills items and album summaries.
 * updateDemand then reconciles which selected items need selection files and which focused item
 * needs a preview video: it cancels tasks no longer wanted and starts missing ones. Tasks are lazy
 * async coroutines keyed by the photo id string, with every bookkeeping map guarded by
 * keyStateLock; selection work reuses a cached or in-flight preview video, and preview work reuses
 * finished selection files. close marks the instance closed, cancels tasks and deletes temporary
 * output on ioScope.
 */
package com.renvozo.picchi.business.album.usecase

import android.content.Context
import com.renvozo.picchi.R
import com.renvozo.picchi.businessv2.album.LivePhotoFiles
import com.renvozo.picchi.foundation.http.helper.LivePhotoConfig
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.album.mode.AlbumModel
import app.album.mode.MediaItem

/**
 * Prepares Live Photo resources for the album page: selection files for the
 * selected items and a preview video for the focused item.
 */
class AlbumLivePhotoUseCase(
    internal val context: Context,
    private val photoDataUseCase: PhotoDataUseCase,
    private val livePhotoConfig: LivePhotoConfig,
) {
    /**
     * Every write goes through state.update, which retries on contention, so concurrent selection
     * and preview coroutines do not overwrite each other's changes.
     */
    private val state = MutableStateFlow(State())
    val uiState: StateFlow<State> = state.asStateFlow()
    /**
     * With no replay, an event emitted while nobody collects is dropped; the buffer of 8 lets emit
     * return without suspending while collectors lag.
     */
    private val events = MutableSharedFlow<PreparationState>(extraBufferCapacity = 8)
    val eventFlow: SharedFlow<PreparationState> = events.asSharedFlow()
    /**
     * Serializes scan and resetScan so a reset cannot interleave with a running scan's state
     * writes.
     */
    private val scanMutex = Mutex()
    private val previewCacheMutex = Mutex()
    /**
     * Held for the whole of preview creation, so at most one preview video is encoded at a time.
     */
    private val artifactCreationMutex = Mutex()
    /**
     * SupervisorJob keeps one failing task from cancelling its siblings; this scope runs both
     * selection and preview tasks and is cancelled by close.
     */
    private val selectionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Left alive by close so the deletion work launched there still runs after selectionScope is
     * cancelled.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guards every map below; held only around short, non-suspending sections.
     */
    private val keyStateLock = Any()
    /**
     * The in-flight selection task per photo key, so repeated demand for a key shares one task.
     */
    private val selectionTasks = LinkedHashMap<String, Deferred<PayloadSelectionResult>>()
    private val selectionOwners = LinkedHashMap<String, Deferred<PayloadSelectionResult>>()
    /**
     * The in-flight preview task per key; previewOwners holds the task that has taken
     * artifactCreationMutex, which updateDemand does not cancel.
     */
    private val previewTasks = LinkedHashMap<String, Deferred<PreviewResult>>()
    private val previewOwners = LinkedHashMap<String, Deferred<PreviewResult>>()
    /**
     * Finished selection files per key; once present, selection returns them directly and preview
     * builds its video from them.
     */
    private val payloadFiles = LinkedHashMap<String, LivePhotoFiles>()
    private val previewCache = LinkedHashMap<String, LivePhotoUtil.PreparedVideoFile>()
    /**
     * A recorded failure makes later selection calls fail at once, until updateDemand re-adds the
     * key.
     */
    private val failures = LinkedHashMap<String, FailureReason>()
    /**
     * tempFiles lists per-key output folders to delete on close; tempFileCache lets tempFileFor
     * return the same folder for a key on each attempt.
     */
    private val tempFiles = LinkedHashMap<String, File>()
    private val tempFileCache = LinkedHashMap<String, File>()
    /** This use case's Live Photo album session folder, registered so the start's cleanup keeps it. */
    private val tempDirectory: Lazy<File> = lazy { MultiActionFunction(this, 0)() as File }

    /**
     * Replaced whole, never mutated; volatile so IO threads checking demand see the latest value.
     */
    @Volatile
    private var demand = LivePhotoDemand()

    @Volatile
    private var scanJob: Job? = null

    /**
     * Once set it is never cleared; it is read both outside and inside keyStateLock.
     */
    @Volatile
    private var closed = false

    /** Builds the album list: an "all" entry first, then every album that has items. */
    private fun buildAlbums(items: List<MediaItem>, albums: List<AlbumModel>?): List<AlbumModel> {
        // Example: items in buckets 5, 5, 7 with albums -1 "All", 5 "A", 7 "B", 9 "C" give All(3),
        // A(2), B(1); C is dropped because it has no items, and each cover is its group's first
        // item uri.
        val itemsByAlbum = items.groupBy { it.bucketId }
        // The "all" name comes from an input album with id -1 when present, otherwise from the
        // string resource.
        val allAlbumName = albums?.firstOrNull { it.id == -1L }?.name
            ?: context.getString(R.string.picture_all_media)
        val result = mutableListOf(AlbumModel(-1L, allAlbumName, items.size, items.firstOrNull()?.uri))
        for (album in albums ?: emptyList()) {
            if (album.id != -1L) {
                val albumItems = itemsByAlbum[album.id] ?: emptyList()
                if (albumItems.isNotEmpty()) {
                    result.add(AlbumModel(album.id, album.name, albumItems.size, albumItems.first().uri))
                }
            }
        }
        return result
    }

    /**
     * Scans the album once. Does nothing after a completed scan until [resetScan] is called.
     */
    suspend fun scan() {
        scanMutex.withLock {
            // Items already loaded or a finished scan make this a no-op, so a second call does
            // nothing until resetScan restores the defaults.
            if (closed || state.value.scanComplete || state.value.items.isNotEmpty()) return
            // Stored so close can cancel a scan that is still running.
            scanJob = coroutineContext[Job]
            try {
                coroutineScope {
                    val items = photoDataUseCase.extractMediaItems(context)
                    val albums = photoDataUseCase.extractAlbumSummaries(context)
                    state.update { current -> current.copy(items = items, albums = buildAlbums(items, albums)) }
                }
            } finally {
                scanJob = null
                if (!closed) {
                    state.update { current -> current.copy(isScanning = false, scanComplete = true) }
                }
            }
        }
    }

    suspend fun resetScan() {
        scanMutex.withLock {
            if (!closed) {
                val current = state.value
                // Keeps the prepared resources but restores items, albums and the scan flags to
                // their defaults, which lets the next scan run again.
                state.value = State(
                    selectionResources = current.selectionResources,
                    previewResources = current.previewResources,
                )
            }
        }
    }

    /**
     * Update the demand for Live Photo preparation.
     */
    fun updateDemand(newDemand: LivePhotoDemand) {
        if (closed) return
        // Example: old ids {1,2}, new ids {2,3} and preview item 4 give added {3} and protected
        // keys {2,3,4}; preview work for a selected item stays wanted because selection can reuse
        // its video.
        val oldDemand = demand
        val oldIds = oldDemand.selectedItems.map { it.id.toString() }.toSet()
        demand = newDemand
        val newIds = newDemand.selectedItems.map { it.id.toString() }.toSet()
        val protectedKeys = newIds + listOfNotNull(newDemand.previewItem?.id?.toString())

        synchronized(keyStateLock) {
            val addedIds = newIds - oldIds
            for (photoKey in addedIds) {
                // A newly selected key gets a fresh attempt: its failure is forgotten and a stale
                // entry such as Failed is removed unless files are already stored.
                failures.remove(photoKey)
                if (payloadFiles[photoKey] == null) {
                    updateSelection { current -> current - photoKey }
                }
            }

            // Cancel selection/preview work that is no longer demanded.
            for ((key, task) in selectionTasks.toMap()) {
                if (key !in newIds && selectionOwners[key] != task) {
                    task.cancel()
                    selectionTasks.remove(key)
                    // Only a Preparing entry is dropped, so a Ready or Failed result stays
                    // visible.
                    updateSelection { current -> if (current[key] == Preparing) current - key else current }
                }
            }
            for ((key, task) in previewTasks.toMap()) {
                // A task that owns artifactCreationMutex is spared, since its encoding runs under
                // NonCancellable and its own demand checks decide what to keep.
                if (key !in protectedKeys && previewOwners[key] != task) {
                    task.cancel()
                    previewTasks.remove(key)
                    updatePreview { current -> if (current[key] == LivePhotoState.Preparing) current - key else current }
                }
            }
        }

        // Each ensure call returns stored files, a recorded failure or the running task before
        // starting anything, so repeating a demand starts no duplicate work.
        for (photo in newDemand.selectedItems) {
            ensureSelectionPreparation(photo)
        }

        newDemand.previewItem?.let { ensurePreviewPreparation(it) }
    }

    suspend fun prepareSelection(
        photos: List<MediaItem>,
    ): List<LivePhotoFiles> {
        // Awaited in order; failures are dropped, so the result can be shorter than photos and
        // positions need not line up, and a task cancelled meanwhile makes await throw
        // CancellationException.
        return photos.map { photo ->
            ensureSelectionPreparation(photo).await()
        }.mapNotNull { (it as? PayloadSelectionResult.Success)?.files }
    }

    private fun ensureSelectionPreparation(photo: MediaItem): Deferred<PayloadSelectionResult> {
        val photoKey = photo.id.toString()
        // The lookup and the registration of a new task happen under one lock, so two callers for
        // the same key share one task.
        synchronized(keyStateLock) {
            val files = payloadFiles[photoKey]
            if (files != null) {
                return CompletableDeferred(PayloadSelectionResult.Success(files))
            }
            failures[photoKey]?.let {
                return CompletableDeferred(PayloadSelectionResult.Failure(it))
            }
            selectionTasks[photoKey]?.let { return it }
            if (closed) {
                return CompletableDeferred(PayloadSelectionResult.Failure(FailureReason.PREPARATION_FAILED))
            }

            // Captures the preview video that is cached or being made right now, so selection can
            // reuse it instead of encoding again.
            val previousPayload = previewCache[photoKey]
            val payloadTask = previewTasks[photoKey]
            lateinit var task: Deferred<PayloadSelectionResult>
            // Started lazily and stored in selectionTasks before start, so the map holds the task
            // before its body runs.
            task = selectionScope.async(start = CoroutineStart.LAZY) {
                prepareSelectionFiles(photo, photoKey, previousPayload, payloadTask)
            }
            selectionTasks[photoKey] = task
            task.start()
            // Emits a failure event only if that failure is still recorded, no files appeared
            // meanwhile and the key is still selected; runCatching absorbs a cancelled task, so no
            // event follows cancellation.
            selectionScope.launch {
                val result = runCatching { task.await() }.getOrNull()
                if (result is PayloadSelectionResult.Failure) {
                    val stillFailed = synchronized(keyStateLock) {
                        failures[photoKey] == result.reason && payloadFiles[photoKey] == null
                    }
                    if (stillFailed && isSelectionDemanded(photoKey)) {
                        events.emit(PreparationState.SelectionPreparationFailed(photoKey, result.reason))
                    }
                }
            }
            updateSelection { current ->
                current + (photoKey to Preparing)
            }
            return task
        }
    }

    private suspend fun prepareSelectionFiles(
        photo: MediaItem,
        photoKey: String,
        previousPayload: LivePhotoUtil.PreparedVideoFile?,
        payloadTask: Deferred<PreviewResult>?,
    ): PayloadSelectionResult {
        val result = try {
            // The selection files build on the preview video: the cached one, the one in flight,
            // or a new one.
            val directory = File(tempDirectory.value, "selection_" + photoKey)
            // Order of preference: cached preview video, then a successful in-flight preview task,
            // then a fresh encode into selection_<key> under the session folder.
            val video = previousPayload
                ?: (runCatching { payloadTask?.await() }.getOrNull() as? PreviewResult.Success)?.video
                ?: LivePhotoUtil.preparePreviewVideo(context, photo, directory, true).getOrThrow()
            val files = LivePhotoUtil.prepareSelectionFiles(context, photo, directory, video).getOrThrow()
            val payload = LivePhotoFiles(
                photoKey, files.coverFile.absolutePath, files.firstFrameFile.absolutePath,
                files.videoFile.absolutePath, files.durationMs, files.width, files.height,
            )
            synchronized(keyStateLock) {
                payloadFiles[photoKey] = payload
            }
            PayloadSelectionResult.Success(payload)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            PayloadSelectionResult.Failure(FailureReason.PREPARATION_FAILED)
        }
        // Published before returning, so awaiters resume after state already shows the result.
        applySelectionResult(photoKey, result)
        return result
    }

    /** Publishes a selection result into [State.selectionResources]. */
    private fun applySelectionResult(photoKey: String, result: PayloadSelectionResult) {
        // After close nothing is written to state or to failures.
        if (closed) return
        when (result) {
            is PayloadSelectionResult.Success -> {
                updateSelection { current -> current + (photoKey to Ready(result.files)) }
            }
            is PayloadSelectionResult.Failure -> {
                synchronized(keyStateLock) {
                    failures[photoKey] = result.reason
                }
                updateSelection { current -> current + (photoKey to Failed(result.reason)) }
            }
        }
    }

    private fun ensurePreviewPreparation(photo: MediaItem): Deferred<PreviewResult> {
        val photoKey = photo.id.toString()
        synchronized(keyStateLock) {
            // Lookup order: cached preview, finished selection files, running task, closed; only
            // then a new task.
            val previewPayload = previewCache[photoKey]
            if (previewPayload != null) {
                setPreview(photoKey, photo, PreviewResult.Success(previewPayload))
                return CompletableDeferred(PreviewResult.Success(previewPayload))
            }
            val readySelection = payloadFiles[photoKey]
            if (readySelection != null) {
                // Builds a preview from the selection's video; frame count is unknown there, and
                // caching it lets the next call hit previewCache.
                val video = LivePhotoUtil.PreparedVideoFile(
                    videoFile = File(readySelection.videoPath),
                    durationMs = readySelection.durationMs,
                    frameCount = null,
                    width = readySelection.width,
                    height = readySelection.height,
                )
                previewCache[photoKey] = video
                setPreview(photoKey, photo, PreviewResult.Success(video))
                return CompletableDeferred(PreviewResult.Success(video))
            }
            previewTasks[photoKey]?.let { return it }
            if (closed) {
                return CompletableDeferred(PreviewResult.Failure)
            }

            val selectionTask = selectionTasks[photoKey]
            lateinit var task: Deferred<PreviewResult>
            task = selectionScope.async(start = CoroutineStart.LAZY) {
                // Waits for a running selection task before encoding; join does not rethrow that
                // task's failure or cancellation.
                selectionTask?.join()
                // Passing the task itself lets preparePreviewResource register ownership and
                // remove only its own map entries.
                val result = preparePreviewResource(photoKey, photo, task)
                setPreview(photoKey, photo, result)
                result
            }
            previewTasks[photoKey] = task
            // Preparing is published inside the lock, before the task body can run.
            updatePreview { current -> current + (photoKey to LivePhotoState.Preparing) }
            task.start()
            return task
        }
    }

    private suspend fun preparePreviewResource(
        photoKey: String,
        photo: MediaItem,
        task: Deferred<PreviewResult>,
    ): PreviewResult {
        return artifactCreationMutex.withLock {
            // Registering as owner makes updateDemand skip cancelling this task from here on.
            synchronized(keyStateLock) {
                previewOwners[photoKey] = task
            }
            // Checked after acquiring the mutex, so work that queued behind another encode is
            // dropped if the user moved on; releasing clears Preparing so a later focus starts
            // fresh.
            if (closed || !isPreviewDemanded(photoKey)) {
                releasePreviewTask(photoKey, task)
                throw CancellationException()
            }

            val tempFile = synchronized(keyStateLock) {
                // Throwing here keeps a new output folder from being assigned after close.
                if (closed) throw CancellationException()
                tempFileFor(photoKey)
            }
            // The encode runs to completion even if the task is cancelled meanwhile; the demand
            // check right after decides whether its output is kept or deleted.
            val prepared = withContext(NonCancellable) {
                LivePhotoUtil.preparePreviewVideo(
                    context = context,
                    mediaItem = photo,
                    outputDirectory = tempFile,
                    collectFrameCount = true,
                )
            }

            if (closed || !isPreviewDemanded(photoKey)) {
                synchronized(keyStateLock) {
                    tempFileCache.remove(photoKey)
                    tempFiles.remove(photoKey)
                }
                tempFile.deleteRecursively()
                releasePreviewTask(photoKey, task)
                throw CancellationException()
            }

            val payload = prepared.getOrNull()
            if (payload != null) {
                // Re-checked under the lock so storing is atomic with close taking its snapshot of
                // tempFiles.
                val stored = synchronized(keyStateLock) {
                    if (!closed && isPreviewDemanded(photoKey)) {
                        previewCache[photoKey] = payload
                        tempFiles[photoKey] = tempFile
                        true
                    } else {
                        tempFileCache.remove(photoKey)
                        tempFiles.remove(photoKey)
                        false
                    }
                }
                if (!stored) {
                    tempFile.deleteRecursively()
                    releasePreviewTask(photoKey, task)
                    throw CancellationException()
                }
                PreviewResult.Success(payload)
            } else {
                synchronized(keyStateLock) {
                    tempFileCache.remove(photoKey)
                    tempFiles.remove(photoKey)
                }
                // The failed task stays in previewTasks, so a new attempt for this key needs
                // onPreviewSelected to clear it.
                PreviewResult.Failure
            }
        }
    }

    /** Drops a preview task that gave up, so a later focus starts a new one. */
    private fun releasePreviewTask(photoKey: String, task: Deferred<PreviewResult>) {
        synchronized(keyStateLock) {
            // Comparing with the task keeps a newer task for the same key from being removed.
            if (previewTasks[photoKey] == task) previewTasks.remove(photoKey)
            if (previewOwners[photoKey] == task) previewOwners.remove(photoKey)
            updatePreview { current -> if (current[photoKey] == LivePhotoState.Preparing) current - photoKey else current }
        }
    }

    private fun isSelectionDemanded(photoKey: String): Boolean {
        return demand.selectedItems.any { it.id.toString() == photoKey }
    }

    private fun isPreviewDemanded(photoKey: String): Boolean {
        // A selected item counts as preview demand too, since its selection work can reuse the
        // preview video.
        if (demand.selectedItems.any { it.id.toString() == photoKey }) return true
        return demand.previewItem?.id?.toString() == photoKey
    }

    private fun setPreview(key: String, photo: MediaItem, result: PreviewResult) {
        if (closed) return
        // Cover comes from the media item; video path, duration and size come from the prepared
        // video.
        val previewState: LivePhotoState = when (result) {
            is PreviewResult.Success -> LivePhotoState.Ready(
                LivePhotoPreviewResource(
                    coverUri = photo.uri,
                    videoPath = result.video.videoFile.absolutePath,
                    durationMs = result.video.durationMs,
                    width = result.video.width,
                    height = result.video.height,
                ),
            )
            PreviewResult.Failure -> LivePhotoState.Failed
        }
        updatePreview { current -> current + (key to previewState) }
    }

    /**
     * Retry preparation for a previously failed preview. Waits for a still
     * running task first, then clears the failure and prepares again.
     */
    fun onPreviewSelected(item: MediaItem) {
        val photoKey = item.id.toString()
        val pendingTask: Deferred<PreviewResult>?
        val retry: Boolean
        synchronized(keyStateLock) {
            // Acts only when the item is still the focused preview and its state is Failed.
            if (closed) return
            val selected = demand.previewItem
            if (selected == null || selected.id != item.id) return
            val currentResource = state.value.previewResources[photoKey]
            if (currentResource !is LivePhotoState.Failed) return

            val payloadTask = previewTasks[photoKey]
            // A still-running task is waited for rather than replaced, so two encodes for one key
            // are not started.
            if (payloadTask != null && !payloadTask.isCompleted) {
                pendingTask = payloadTask
                retry = false
            } else {
                // Clearing the task, owner and Failed entry lets ensurePreviewPreparation start a
                // new task.
                previewTasks.remove(photoKey)
                previewOwners.remove(photoKey)
                updatePreview { current -> current - photoKey }
                pendingTask = null
                retry = true
            }
        }
        if (retry) {
            ensurePreviewPreparation(item)
            return
        }
        // Re-enters once the task finishes; it is then completed, so the retry branch runs if the
        // state is still Failed.
        pendingTask?.invokeOnCompletion { _ ->
            onPreviewSelected(item)
        }
    }

    /**
     * Cancels all outstanding work and removes the temporary preview files.
     */
    fun close() {
        val jobs: List<Deferred<*>>
        val filesToDelete: List<File>
        val directory: File?
        synchronized(keyStateLock) {
            if (closed) return
            closed = true
            scanJob?.cancel()
            // distinct, because one task can sit in both a task map and an owner map.
            jobs = (selectionTasks.values + previewTasks.values + selectionOwners.values + previewOwners.values).distinct()
            selectionTasks.values.forEach { it.cancel() }
            selectionTasks.clear()
            previewTasks.values.forEach { it.cancel() }
            previewTasks.clear()
            filesToDelete = tempFiles.values.toList()
            tempFiles.clear()
            // Checking isInitialized keeps close from creating the session folder just to delete
            // it.
            directory = if (tempDirectory.isInitialized()) tempDirectory.value.takeIf { it.isDirectory } else null
        }
        // Cancels every child, including the failure watchers; the instance cannot be reused
        // afterwards.
        selectionScope.cancel()
        // Deletion runs on ioScope, off the caller's thread, after the snapshot has released the
        // lock.
        ioScope.launch {
            jobs.forEach { it.cancel() }
            filesToDelete.forEach { it.deleteRecursively() }
            directory?.deleteRecursively()
        }
    }

    /** Returns the temporary output file for a preview key, creating it on first use. */
    private fun tempFileFor(key: String): File {
        // Callers hold keyStateLock; a key keeps the same random folder name until its
        // tempFileCache entry is removed.
        var file = tempFileCache[key]
        if (file == null) {
            file = File(tempDirectory.value, UUID.randomUUID().toString())
            tempFiles[key] = file
            tempFileCache[key] = file
        }
        return file
    }

    /** Replaces [State.selectionResources] with the result of [block]. */
    private inline fun updateSelection(
        block: (Map<String, Any>) -> Map<String, Any>,
    ) {
        // block may run more than once under contention, so it must only compute a new map.
        state.update { current ->
            current.copy(selectionResources = block(current.selectionResources))
        }
    }

    /** Replaces [State.previewResources] with the result of [block]. */
    private inline fun updatePreview(
        block: (Map<String, LivePhotoState>) -> Map<String, LivePhotoState>,
    ) {
        state.update { current ->
            current.copy(previewResources = block(current.previewResources))
        }
    }

    sealed interface PayloadSelectionResult {
        data class Failure(
            val reason: FailureReason,
        ) : PayloadSelectionResult

        data class Success(
            val files: LivePhotoFiles,
        ) : PayloadSelectionResult
    }

    sealed interface PreviewResult {
        data object Failure : PreviewResult

        data class Success(
            val video: LivePhotoUtil.PreparedVideoFile,
        ) : PreviewResult
    }

    /**
     * isScanning starts true and is set false only when a scan finishes; selectionResources holds
     * Preparing, Ready or Failed values per photo key.
     */
    data class State(
        val items: List<MediaItem> = emptyList(),
        val albums: List<AlbumModel> = emptyList(),
        val isScanning: Boolean = true,
        val scanComplete: Boolean = false,
        val selectionResources: Map<String, Any> = emptyMap(),
        val previewResources: Map<String, LivePhotoState> = emptyMap(),
    )

    enum class FailureReason {
        VIDEO_TOO_LONG,
        VIDEO_TOO_MANY_FRAMES,
        PREPARATION_FAILED,
    }
}
