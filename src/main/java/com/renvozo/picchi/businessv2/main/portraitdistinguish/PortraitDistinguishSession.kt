/*
 * Keeps a set of image sources, runs face detection for each one on a coroutine scope, groups the
 * detected faces across sources into people, and tracks which people are selected.
 * reconcileSources adds or drops sources and either applies a cached output snapshot or starts
 * detection. Each result passes through applyDetectionResult into candidatesBySource; once every
 * source is resolved, scheduleAggregationIfReady groups all candidates into people off the lock,
 * then reconciles the selection and rebuilds the per-source rows before publishState emits an
 * immutable copy. The mutable fields are changed inside stateMutex blocks on these paths, and
 * per-source and aggregation generation counters let late coroutine results be dropped. Selections
 * are saved per project through selectionStore and restored from a pending snapshot once people
 * exist.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.model.CommonUseFaceParam
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshotStatus
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.helper.LoraDetectorPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * The opt-in covers kotlin.time.Clock, which stamps saved snapshots. onDetectionResult is invoked
 * from applyDetectionResult, which on the session's own paths runs while stateMutex is held, so
 * the callback must not call the entry points that lock it again.
 */
@OptIn(ExperimentalTime::class)
class PortraitDistinguishSession(
    val detector: PortraitDistinguishDetector = SharedPortraitDistinguishDetector,
    val personMatcher: FaceCandidateMatcher = FaceCandidateMatcher,
    val onDetectionResult: ((PortraitDistinguishFaceInput, DetectionState, List<PortraitDistinguishFaceCandidate>) -> Unit)? = null,
    val selectionStore: FaceSelectionStore = PortraitFaceSelectionStore,
    parentScope: CoroutineScope? = null,
) {

    companion object {
        private const val PERSON_ID_PREFIX = "person_"

        /**
         * Strips the prefix and parses the rest, ignoring ids that are not numeric, then returns
         * the largest number plus one. For example, person_0, person_3 and person_x give 4, and an
         * empty list gives 0.
         */
        fun nextPersonId(people: List<PortraitDistinguishPerson>): Long {
            val maxId = people.mapNotNull { person ->
                person.id.removePrefix(PERSON_ID_PREFIX).toLongOrNull()
            }.maxOrNull()
            return (maxId ?: -1L) + 1L
        }

        /**
         * Counts distinct (sourceId, originalFaceId) pairs among the contributions of selected
         * people that come from the given sources. A face contributed to two selected people is
         * counted once; unknown person ids contribute nothing.
         */
        fun countSelectedFaces(
            state: PortraitDistinguishSessionState,
            sourceIds: LinkedHashSet<String>,
            selectedPersonIds: Set<String>,
        ): Int = state.people.asSequence()
            .filter { it.id in selectedPersonIds }
            .flatMap { it.contributions.asSequence() }
            .filter { it.sourceId in sourceIds }
            .distinctBy { it.sourceId to it.originalFaceId }
            .count()
    }

    /**
     * With no parent scope the session owns a SupervisorJob scope, so one failing detection,
     * aggregation or persist job does not cancel its siblings.
     */
    val scope: CoroutineScope = parentScope ?: CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Guards the collections and flags below; kotlinx Mutex is not reentrant, so a block holding
     * it must not try to take it again.
     */
    val stateMutex = Mutex()
    /**
     * Written only by publishState, which always assigns a freshly built state object.
     */
    val mutableState = MutableStateFlow(PortraitDistinguishSessionState())
    val state: StateFlow<PortraitDistinguishSessionState> = mutableState.asStateFlow()
    /**
     * Keyed by cacheKey; insertion order sets the order of candidates fed to aggregation and of
     * the rows built from them.
     */
    val sources = LinkedHashMap<String, PortraitDistinguishFaceInput>()
    val sourceStates = LinkedHashMap<String, DetectionState>()
    /**
     * At most one job per source id; a new detection or a removal cancels the stored job first.
     */
    val detectionJobs = LinkedHashMap<String, Job>()
    /**
     * Serializes selection store writes so a save and a delete never run at the same time.
     */
    val snapshotMutex = Mutex()
    /**
     * Previously computed people per aggregation key, searched linearly; a hit is moved to the
     * end.
     */
    val aggregationCache = ArrayList<AggregationCacheEntry>()
    /**
     * Raised on every detection start and every removal of a source; a detection result tagged
     * with an older value is discarded.
     */
    val sourceGenerations = LinkedHashMap<String, Long>()
    /**
     * Visible faces per source after filtering, rebound to that source's conversation, id and
     * image path.
     */
    val candidatesBySource = LinkedHashMap<String, List<PortraitDistinguishFaceCandidate>>()
    val pendingDetectionSourceIds = LinkedHashSet<String>()
    var people: List<PortraitDistinguishPerson> = emptyList()
    var selectedPersonIds: Set<String> = emptySet()
    /**
     * Per-source rows of assigned and selected faces, rebuilt only by rebuildSourceFaces.
     */
    var sourceFaces: List<PortraitDistinguishRecordedImageFaces> = emptyList()
    /**
     * Faces of the selected people, used to find the selection again after re-aggregation hands
     * out new person ids.
     */
    var selectedCandidates: List<PortraitDistinguishFaceCandidate> = emptyList()
    /**
     * Keyed by conversation id; while any entry exists, rows are not rebuilt and source faces are
     * not reported ready.
     */
    val sourceReplacements = LinkedHashMap<String, CurrentSourceReplacement>()

    /**
     * Guards the one-time default of selecting every person.
     */
    var hasInitializedSelection = false
    /**
     * Set when a saved selection is restored; it switches reconcileSelection from pruning ids to
     * re-matching faces.
     */
    var hasUserSelection = false
    var isSelectionCleared = false
    /**
     * Marks the rows as stale; rebuildSourceFaces clears it once it can rebuild.
     */
    var isPersonRowsDirty = false
    var replacementTransaction: ReplacementTransaction? = null
    /**
     * Blank ids are stored as null, and null turns selection persistence off.
     */
    var projectId: String? = null
    var selectionSnapshotLoadJob: Job? = null
    var pendingSelectionSnapshot: PortraitFaceSelectionSnapshot? = null
    /**
     * Raised on each loadSelectionSnapshot call; a load that finishes under an older value is
     * ignored.
     */
    var selectionLoadGeneration = 0L
    var persistSelectionJob: Job? = null
    /**
     * Last timestamp handed to a save or delete, kept so stamps strictly increase.
     */
    var lastSelectionSnapshotUpdatedAt = 0L
    /**
     * Fingerprint of the sources and faces a snapshot was last restored against, to avoid a second
     * attempt on identical data.
     */
    var lastRestoreAttemptKey: SelectionRestoreAttemptKey? = null
    var aggregationJob: Job? = null
    /**
     * Raised on every schedule or cancel; a running aggregation applies its result only if this
     * still matches.
     */
    var aggregationGeneration = 0L
    /**
     * True only while the very first aggregation (with no people yet) is in flight.
     */
    var isAggregating = false

    /**
     * Greedy single pass: each candidate joins the first person that has a contribution the
     * matcher deems the same, or else starts a new person numbered in order from person_0. For
     * example, A matches nobody and becomes person_0, B matches A and joins person_0, and C
     * matches nobody and becomes person_1. The same-person cache is created here and shared with
     * the merge pass, so pairs already compared are not sent to the matcher again.
     */
    private suspend fun aggregateCandidates(candidates: List<PortraitDistinguishFaceCandidate>): List<PortraitDistinguishPerson> {
        val samePersonCache = LinkedHashMap<SamePersonCacheKey, Boolean>()
        var aggregatedPeople = emptyList<PortraitDistinguishPerson>()
        var nextId = 0L
        for (candidate in candidates) {
            coroutineContext.ensureActive()
            val index = matchingPersonIndex(candidate, aggregatedPeople, samePersonCache)
            if (index < 0) {
                val id = nextId
                nextId = id + 1L
                aggregatedPeople = aggregatedPeople + PortraitDistinguishPerson("$PERSON_ID_PREFIX$id", candidate, listOf(candidate))
            } else {
                val person = aggregatedPeople[index]
                // The same face of the same source is already part of this person.
                if (person.contributions.any { it.sourceId == candidate.sourceId && it.originalFaceId == candidate.originalFaceId }) {
                    continue
                }
                val mergedCandidates = person.contributions + candidate
                // On equal visibility the existing representative is kept; only a strictly higher
                // score replaces it.
                val representative = if (candidate.visibilityScore <= person.representative.visibilityScore) person.representative else candidate
                val updated = aggregatedPeople.toMutableList()
                updated[index] = person.copy(representative = representative, contributions = mergedCandidates)
                aggregatedPeople = updated
            }
        }
        // The greedy pass depends on input order and can leave two people that only match through
        // later contributions, so they are merged afterwards.
        return mergeAggregatedPeople(aggregatedPeople, samePersonCache)
    }

    /**
     * The detector runs without the lock, and the lock is only taken to check the generation and
     * apply the result, so slow detection never blocks other state changes. A source gets at most
     * two detector calls.
     */
    private suspend fun detectAndApply(source: PortraitDistinguishFaceInput, generation: Long) {
        var result = runDetector(source)
        // A source that was replaced or removed cancels this job; stopping here keeps its result
        // out of the state.
        coroutineContext.ensureActive()
        if (result is PortraitDistinguishResult.Failure) {
            // A failed detection is retried once while the source is still current.
            var shouldRetry = false
            mutateStateSuspending {
                shouldRetry = isSourceGenerationCurrent(generation, source.cacheKey)
            }
            if (!shouldRetry) {
                return
            }
            result = runDetector(source)
            coroutineContext.ensureActive()
        }
        // Applies only if no newer detection started and the source is still present or retained;
        // otherwise the result is dropped silently.
        mutateStateSuspending {
            if (isSourceGenerationCurrent(generation, source.cacheKey)) {
                applyDetectionResult(result, source)
                scheduleAggregationIfReady()
                publishState()
            }
        }
    }

    /**
     * Rebuilds the ordered source ids and the candidate source ids from the current state and
     * compares them, together with the generation, to what was captured when the job was
     * scheduled. Any added, removed or reordered source, or a source gaining or losing all its
     * faces, makes the result stale.
     */
    private fun isAggregationCurrent(generation: Long, sourceIds: List<String>, candidateSourceIds: List<String>): Boolean {
        val currentSourceIds = sources.keys.toList()
        val currentCandidates = withRetainedSelectedCandidates(
            currentSourceIds.flatMapTo(ArrayList()) { candidatesBySource[it] ?: emptyList() },
        )
        val currentCandidateSourceIds = currentCandidates.mapTo(LinkedHashSet()) { it.sourceId }.toList()
        return generation == aggregationGeneration && currentSourceIds == sourceIds && currentCandidateSourceIds == candidateSourceIds
    }

    /**
     * Every branch first removes this source's faces from people, so faces from an older result
     * never outlive the new one. A successful result's candidates are rebound to the source's
     * conversation, id and image path, and the source state records how many faces were kept.
     */
    private fun applyDetectionResult(result: PortraitDistinguishResult, source: PortraitDistinguishFaceInput) {
        val sourceId = source.cacheKey
        var appliedCandidates = emptyList<PortraitDistinguishFaceCandidate>()
        when (result) {
            is PortraitDistinguishResult.Success -> {
                // Faces whose score falls below the configured occlusion rate are dropped.
                val visibleCandidates = result.candidates.filter { candidate ->
                    val score = candidate.visibilityScore
                    // Faces with a non-positive score are always kept. For example, with no
                    // face_occlusion_rate configured, the threshold is 0.55: score 63 gives 0.6
                    // and is kept, score 50 gives about 0.476 and is dropped.
                    if (score > 0) {
                        val occlusionRate = score / 105.0
                        occlusionRate >= ConfigConvertHelper.getFaceDetectorConfig(LoraDetectorPlatform.ANDROID).faceOcclusionRate
                    } else {
                        true
                    }
                }
                // A result whose faces were all filtered out is recorded the same way as a NoFace
                // result.
                if (visibleCandidates.isEmpty()) {
                    candidatesBySource.remove(sourceId)
                    removeCandidatesOfSource(sourceId)
                    sourceStates[sourceId] = DetectionState.NoFace
                } else {
                    removeCandidatesOfSource(sourceId)
                    val reboundCandidates = visibleCandidates.map { candidate ->
                        candidate.copy(
                            conversationId = source.conversationId,
                            sourceId = sourceId,
                            imagePath = source.imagePath,
                        )
                    }
                    candidatesBySource[sourceId] = reboundCandidates
                    sourceStates[sourceId] = DetectionState.Success(reboundCandidates.size)
                    appliedCandidates = reboundCandidates
                }
            }
            PortraitDistinguishResult.NoFace -> {
                candidatesBySource.remove(sourceId)
                removeCandidatesOfSource(sourceId)
                sourceStates[sourceId] = DetectionState.NoFace
            }
            PortraitDistinguishResult.Failure -> {
                candidatesBySource.remove(sourceId)
                removeCandidatesOfSource(sourceId)
                sourceStates[sourceId] = DetectionState.Failed
            }
        }
        // The callback receives the applied candidates, which are empty for no face, failure, or
        // all faces filtered out.
        onDetectionResult?.invoke(source, sourceStates[sourceId] ?: DetectionState.Failed, appliedCandidates)
    }

    /**
     * True when the candidate has the same source and face id as a selected face, or the matcher
     * judges them the same. Matcher errors count as no match, while cancellation is rethrown so
     * coroutine cancellation still propagates. The cost grows with the number of selected
     * candidates.
     */
    fun matchesSelectedCandidate(candidate: PortraitDistinguishFaceCandidate): Boolean = selectedCandidates.any { selected ->
        (candidate.sourceId == selected.sourceId && candidate.originalFaceId == selected.originalFaceId) ||
            try {
                personMatcher.isSameFace(candidate, selected)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                false
            }
    }

    /**
     * Returns the index of the first person whose contributions match the candidate, or -1.
     * Cancellation is checked before each person and each comparison, since matcher calls are the
     * expensive part.
     */
    suspend fun matchingPersonIndex(
        candidate: PortraitDistinguishFaceCandidate,
        aggregatedPeople: List<PortraitDistinguishPerson>,
        cache: MutableMap<SamePersonCacheKey, Boolean>,
    ): Int {
        aggregatedPeople.forEachIndexed { index, person ->
            coroutineContext.ensureActive()
            val matched = person.contributions.any { other ->
                coroutineContext.ensureActive()
                isSamePersonCached(candidate, other, cache)
            }
            if (matched) {
                return index
            }
        }
        return -1
    }

    /**
     * Repeatedly folds the second person of the first similar pair into the first, then rescans
     * from the start until no pair remains; each merge removes one person, so there are at most
     * n-1 rounds. For example, [P0, P1, P2] with P0 matching P2 becomes [P0+P2, P1] and is scanned
     * again. Contributions are deduplicated by source and face id, and the representative is the
     * first one with the highest visibility.
     */
    suspend fun mergeAggregatedPeople(
        aggregatedPeople: List<PortraitDistinguishPerson>,
        cache: MutableMap<SamePersonCacheKey, Boolean>,
    ): List<PortraitDistinguishPerson> {
        var merged = aggregatedPeople
        coroutineContext.ensureActive()
        var pair = findSimilarPeoplePairIn(merged, cache)
        while (pair != null) {
            val (keepIndex, dropIndex) = pair
            val kept = merged[keepIndex]
            val dropped = merged[dropIndex]
            val mergedCandidates = (kept.contributions + dropped.contributions).distinctBy { "${it.sourceId}|${it.originalFaceId}" }
            val representative = mergedCandidates.maxByOrNull { it.visibilityScore } ?: kept.representative
            val updated = merged.toMutableList()
            updated[keepIndex] = kept.copy(representative = representative, contributions = mergedCandidates)
            updated.removeAt(dropIndex)
            merged = updated
            coroutineContext.ensureActive()
            pair = findSimilarPeoplePairIn(merged, cache)
        }
        return merged
    }

    /**
     * Blocks the calling thread until the lock is free, for callers outside coroutines. It must
     * not be used from a block that already holds stateMutex or from a coroutine on a thread it
     * would starve.
     */
    fun mutateState(block: () -> Unit) {
        runBlocking {
            stateMutex.withLock {
                block()
            }
        }
    }

    /**
     * Suspending form used by the coroutines launched on scope.
     */
    suspend fun mutateStateSuspending(block: () -> Unit) {
        stateMutex.withLock {
            block()
        }
    }

    /**
     * Drops selected ids that no longer belong to any person. Side effects happen only with a user
     * selection and an actual change: for example, selected {person_0, person_2} with people
     * person_0 and person_1 becomes {person_0}, the rows are marked dirty, and the change is
     * saved. Without a user selection the ids are just narrowed.
     */
    fun pruneSelection() {
        val personIds = people.mapTo(LinkedHashSet()) { it.id }
        val previousSelection = selectedPersonIds
        selectedPersonIds = previousSelection.intersect(personIds)
        if (hasUserSelection && previousSelection != selectedPersonIds) {
            isSelectionCleared = selectedPersonIds.isEmpty()
            isPersonRowsDirty = true
            refreshSelectedCandidates()
            persistCurrentSelectionSnapshotAsync()
        }
    }

    /**
     * Builds the snapshot synchronously from the current state and only writes it in the
     * background. Faces must come from a source still bound to the same conversation, and faces
     * whose source is gone are skipped; if nothing remains, the project's selections are deleted
     * instead. Nothing is written when no project is set.
     */
    fun persistCurrentSelectionSnapshotAsync() {
        val currentProjectId = projectId ?: return
        val selectedFaces = people.filter { it.id in selectedPersonIds }
            .flatMap { person -> person.contributions.filter { belongsToSource(it.sourceId, it.conversationId) } }
            .distinctBy { it.sourceId to it.originalFaceId }
        val snapshot = if (selectedFaces.isNotEmpty()) {
            val faceSnapshots = selectedFaces.mapNotNull { candidate ->
                val source = sources[candidate.sourceId] ?: return@mapNotNull null
                PortraitFaceSelectionFaceSnapshot(
                    conversationId = candidate.conversationId,
                    assetId = source.assetId,
                    sourceId = candidate.sourceId,
                    originalFaceId = candidate.originalFaceId,
                    featureVector = candidate.featureVector,
                )
            }
            // Keeps stamps strictly increasing even if the clock repeats or steps back: with a
            // last stamp of 1000 and a clock reading of 1000, the stamp becomes 1001.
            var updatedAt = Clock.System.now().toEpochMilliseconds()
            if (updatedAt <= lastSelectionSnapshotUpdatedAt) {
                updatedAt = lastSelectionSnapshotUpdatedAt + 1L
            }
            lastSelectionSnapshotUpdatedAt = updatedAt
            PortraitFaceSelectionSnapshot(
                updatedAt = updatedAt,
                projectId = currentProjectId,
                selectedFaces = faceSnapshots,
            ).takeIf { faceSnapshots.isNotEmpty() }
        } else {
            null
        }
        // Deletes advance the same counter as saves, so every save and delete carries a distinct,
        // ordered stamp; the value is unused when a snapshot is saved.
        val deleteUpdatedAt = if (snapshot == null) {
            var now = Clock.System.now().toEpochMilliseconds()
            if (now <= lastSelectionSnapshotUpdatedAt) {
                now = lastSelectionSnapshotUpdatedAt + 1L
            }
            lastSelectionSnapshotUpdatedAt = now
            now
        } else {
            0L
        }
        // Cancels the previous write job before launching the next; writes that already started
        // finish under snapshotMutex before this one runs.
        persistSelectionJob?.cancel()
        persistSelectionJob = scope.launch {
            snapshotMutex.withLock {
                try {
                    if (snapshot == null) {
                        selectionStore.deleteSelections(deleteUpdatedAt, currentProjectId)
                    } else {
                        selectionStore.save(snapshot)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    // Store errors are logged and swallowed; the write is not retried.
                    PicchiLogger.e("PortraitDistinguishSession", "\u4fdd\u5b58\u4eba\u8138\u9009\u62e9\u5feb\u7167\u5931\u8d25: $e")
                }
            }
        }
    }

    /**
     * Copies the collections so the emitted state shares no mutable map or set with the session.
     * The face count covers only candidates of current sources, so faces kept from retained
     * sources are not counted.
     */
    fun publishState() {
        val sourceIds = sources.keys
        val peopleSnapshot = people.toList()
        val selectedSnapshot = selectedPersonIds.toSet()
        val selectionCleared = isSelectionCleared
        val rowsSnapshot = sourceFaces.toList()
        val statesBySource = sourceIds.mapNotNull { sourceId ->
            sourceStates[sourceId]?.let { sourceId to it }
        }.toMap()
        val sourceList = sources.values.toList()
        var faceCount = 0
        for (sourceId in sourceIds) {
            faceCount += (candidatesBySource[sourceId] ?: emptyList()).size
        }
        mutableState.value = PortraitDistinguishSessionState(
            peopleSnapshot,
            selectedSnapshot,
            selectionCleared,
            rowsSnapshot,
            statesBySource,
            sourceList,
            faceCount,
            people.size,
            isAggregating,
        )
    }

    /**
     * Person ids are handed out by order on each aggregation, so a user selection is rebuilt from
     * faces: each person with a contribution from a current source matching a selected candidate
     * becomes selected. With no user selection, or no selected faces, ids are only pruned.
     */
    fun reconcileSelection() {
        if (!hasUserSelection) {
            pruneSelection()
            return
        }
        if (selectedCandidates.isEmpty()) {
            pruneSelection()
            return
        }
        val previousSelection = selectedPersonIds
        val matchedPersonIds = people.mapNotNullTo(LinkedHashSet()) { person ->
            person.id.takeIf {
                person.contributions.any { belongsToSource(it.sourceId, it.conversationId) && matchesSelectedCandidate(it) }
            }
        }
        selectedPersonIds = matchedPersonIds
        if (previousSelection != matchedPersonIds) {
            isSelectionCleared = selectedPersonIds.isEmpty()
            isPersonRowsDirty = true
            refreshSelectedCandidates()
            persistCurrentSelectionSnapshotAsync()
        }
    }

    /**
     * Returns rows in the caller's order, skips repeated conversation ids, and omits conversations
     * without a row. For example, [c2, c1, c2, c9] gives the rows for c2 and c1. If two sources
     * share a conversation, associateBy keeps the later row.
     */
    fun rowsForConversations(conversationIds: List<String>): ArrayList<PortraitDistinguishRecordedImageFaces> {
        val rowsByConversation = sourceFaces.associateBy { it.conversationId }
        val seenConversationIds = LinkedHashSet<String>()
        return conversationIds.mapNotNullTo(ArrayList()) { conversationId ->
            if (!seenConversationIds.add(conversationId)) null else rowsByConversation[conversationId]
        }
    }

    /**
     * People left with no contributions are dropped; the others get their representative
     * recomputed from what remains, so maxBy always sees a non-empty list.
     */
    fun removeCandidatesOfSource(sourceId: String) {
        people = people.mapNotNull { person ->
            val remaining = person.contributions.filter { it.sourceId != sourceId }
            if (remaining.isEmpty()) {
                null
            } else {
                person.copy(representative = remaining.maxBy { it.visibilityScore }, contributions = remaining)
            }
        }
        pruneSelection()
    }

    /**
     * Returns true only when a saved selection was applied and differs from the current one. The
     * snapshot is dropped for another project, when no people exist and no first aggregation is
     * running, or when the same sources and faces were already tried. It stays pending while
     * sources are unresolved or the first aggregation runs, so a later aggregation can try again.
     */
    fun restorePendingSelectionSnapshot(): Boolean {
        val currentProjectId = projectId ?: return false
        val snapshot = pendingSelectionSnapshot ?: return false
        if (snapshot.projectId != currentProjectId) {
            pendingSelectionSnapshot = null
            return false
        }
        if (!areAllSourcesSettled()) {
            return false
        }
        if (people.isEmpty()) {
            // While the first aggregation is still running, the snapshot waits for its people.
            if (!isAggregating) {
                pendingSelectionSnapshot = null
            }
            return false
        }
        val attemptKey = if (!areAllSourcesSettled()) {
            null
        } else {
            val allCandidates = sources.keys.toList().flatMapTo(ArrayList()) { candidatesBySource[it] ?: emptyList() }
            val sourceKeys = sources.values.mapTo(ArrayList()) { "${it.conversationId}|${it.cacheKey}|${it.assetId}" }
            // Faces are identified by source, face id and feature vector hash, so a re-detection
            // that yields different vectors counts as new data and allows another attempt.
            val faceKeys = allCandidates.mapTo(ArrayList()) { "${it.sourceId}|${it.originalFaceId}|${it.featureVector.hashCode()}" }
            SelectionRestoreAttemptKey(projectId = currentProjectId, sourceKeys = sourceKeys, faceKeys = faceKeys)
        }
        if (attemptKey == null) {
            return false
        }
        // The same sources and faces were already tried for this snapshot.
        if (lastRestoreAttemptKey == attemptKey) {
            pendingSelectionSnapshot = null
            return false
        }
        lastRestoreAttemptKey = attemptKey
        pendingSelectionSnapshot = null
        // Each saved face is first matched exactly by conversation, asset, source and face id;
        // otherwise a probe carrying the saved ids and feature vector, with empty geometry, is
        // compared by the matcher against candidates of the same conversation. Saved faces with no
        // match are dropped.
        val restoredCandidates = snapshot.selectedFaces.mapNotNull { face ->
            val currentCandidates = sources.keys.flatMap { candidatesBySource[it] ?: emptyList() }
            currentCandidates.firstOrNull { candidate ->
                candidate.conversationId == face.conversationId &&
                    sources[candidate.sourceId]?.assetId == face.assetId &&
                    candidate.sourceId == face.sourceId &&
                    candidate.originalFaceId == face.originalFaceId
            } ?: run {
                // Fall back to matching by feature vector within the same conversation.
                val probe = PortraitDistinguishFaceCandidate(
                    face.conversationId,
                    face.sourceId,
                    "",
                    face.originalFaceId,
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    PortraitDistinguishImageSize(0, 0),
                    face.featureVector,
                    0,
                    PortraitDistinguishRect.EMPTY,
                    null,
                    emptyList(),
                    emptyList(),
                    emptyList(),
                )
                currentCandidates.firstOrNull { candidate ->
                    candidate.conversationId == face.conversationId &&
                        try {
                            personMatcher.isSameFace(candidate, probe)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            false
                        }
                }
            }
        }
        // Two saved faces can resolve to the same current candidate, so duplicates are removed.
        val uniqueCandidates = restoredCandidates.distinctBy { it.sourceId to it.originalFaceId }
        if (uniqueCandidates.isNotEmpty()) {
            val restoredFaceKeys = uniqueCandidates.mapTo(LinkedHashSet()) { it.sourceId to it.originalFaceId }
            val restoredPersonIds = people.mapNotNullTo(LinkedHashSet()) { person ->
                person.id.takeIf {
                    person.contributions.any {
                        belongsToSource(it.sourceId, it.conversationId) && (it.sourceId to it.originalFaceId) in restoredFaceKeys
                    }
                }
            }
            // If no current person owns a restored face, the existing selection is left untouched
            // and false is returned.
            if (restoredPersonIds.isNotEmpty()) {
                val changed = !hasUserSelection || selectedPersonIds != restoredPersonIds
                hasUserSelection = true
                hasInitializedSelection = true
                selectedPersonIds = restoredPersonIds
                isSelectionCleared = false
                // Only the restored faces become the selected candidates, so later reconciliation
                // follows those faces rather than every face of the chosen people.
                selectedCandidates = uniqueCandidates
                isPersonRowsDirty = true
                return changed
            }
        }
        return false
    }

    /**
     * Turns any non-cancellation exception from the detector into Failure, which detectAndApply
     * then retries once.
     */
    suspend fun runDetector(source: PortraitDistinguishFaceInput): PortraitDistinguishResult = try {
        detector.detect(source)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        PortraitDistinguishResult.Failure
    }

    /**
     * Must run under stateMutex. Returns false when sources are not all resolved or when a cached
     * result was applied synchronously, and true when a background job was launched. The cache key
     * holds the ordered source ids, each candidate's ids and hash, and the threshold, which is
     * read from config only for the default matcher; a custom matcher keys with 0.0.
     */
    fun scheduleAggregationIfReady(): Boolean {
        if (!areAllSourcesSettled()) {
            return false
        }
        val sourceIds = sources.keys.toList()
        val candidates = withRetainedSelectedCandidates(
            sourceIds.flatMapTo(ArrayList()) { candidatesBySource[it] ?: emptyList() },
        )
        val candidateSourceIds = candidates.mapTo(LinkedHashSet()) { it.sourceId }.toList()
        val fingerprints = candidates.mapTo(ArrayList()) {
            AggregationCandidateFingerprint(it.sourceId, it.originalFaceId, it.hashCode())
        }
        val samePersonThreshold = if (personMatcher !== FaceCandidateMatcher) {
            0.0
        } else {
            ConfigConvertHelper.getDistinguishPortraitsConfig().samePersonThreshold
        }
        val cacheKey = AggregationCacheKey(sourceIds, fingerprints, samePersonThreshold)
        // Captured before people change, so a full selection can be extended to people found by
        // this aggregation.
        val wasAllPeopleSelected = areAllPeopleSelected()
        // The generation is raised before cancelling, so a job already past its last cancellation
        // check still fails isAggregationCurrent.
        aggregationGeneration += 1L
        val generation = aggregationGeneration
        aggregationJob?.cancel()
        aggregationJob = null
        val cacheIndex = aggregationCache.indexOfFirst { it.key == cacheKey }
        val cachedPeople = if (cacheIndex < 0) {
            null
        } else {
            // Move the hit to the end so the cache keeps the most recent entries last.
            val entry = aggregationCache.removeAt(cacheIndex)
            aggregationCache.add(entry)
            entry.people
        }
        if (cachedPeople != null) {
            people = cachedPeople
            nextPersonId(cachedPeople)
            initDefaultSelection()
            reconcileSelection()
            selectAllIfNeeded(wasAllPeopleSelected)
            restorePendingSelectionSnapshot()
            rebuildSourceFaces()
            isAggregating = false
            return false
        }
        // Only the first aggregation reports isAggregating; later runs keep showing the previous
        // people until the new result lands.
        val hasNoPeople = people.isEmpty()
        if (hasNoPeople) {
            isAggregating = true
        }
        // Candidates are captured now and grouped without the lock; the lock is taken only to
        // apply the result.
        aggregationJob = scope.launch(Dispatchers.Default) {
            val aggregatedPeople = aggregateCandidates(candidates)
            mutateStateSuspending {
                if (!isAggregationCurrent(generation, sourceIds, candidateSourceIds)) {
                    return@mutateStateSuspending
                }
                aggregationCache.add(AggregationCacheEntry(cacheKey, aggregatedPeople))
                people = aggregatedPeople
                // Order matters: the default selection applies first, reconciliation re-finds
                // user-selected faces, select-all is restored, a pending snapshot may override all
                // of that, and the rows are rebuilt last from the final selection.
                initDefaultSelection()
                reconcileSelection()
                selectAllIfNeeded(wasAllPeopleSelected)
                restorePendingSelectionSnapshot()
                rebuildSourceFaces()
                isAggregating = false
                publishState()
            }
        }
        return true
    }

    /**
     * Under the lock it sets the project, clears the pending snapshot and attempt key, and raises
     * the load generation. The launched load first cancels and waits for the previous one, then
     * applies the snapshot only if neither the generation nor the project changed meanwhile. A
     * snapshot that cannot be applied yet stays pending for the next aggregation.
     */
    fun loadSelectionSnapshot(projectId: String?) {
        val normalizedProjectId = if (projectId != null && !projectId.isBlank()) projectId else null
        var loadProjectId: String? = null
        var loadGeneration = 0L
        var previousLoadJob: Job? = null
        mutateState {
            this.projectId = normalizedProjectId
            pendingSelectionSnapshot = null
            lastRestoreAttemptKey = null
            selectionLoadGeneration += 1L
            previousLoadJob = selectionSnapshotLoadJob
            if (normalizedProjectId != null) {
                loadProjectId = normalizedProjectId
                loadGeneration = selectionLoadGeneration
            }
        }
        val targetProjectId = loadProjectId
        if (targetProjectId != null) {
            val generation = loadGeneration
            val previousJob = previousLoadJob
            selectionSnapshotLoadJob = scope.launch {
                previousJob?.cancelAndJoin()
                val snapshot = selectionStore.load(targetProjectId)
                mutateStateSuspending {
                    if (selectionLoadGeneration != generation || this@PortraitDistinguishSession.projectId != targetProjectId) {
                        return@mutateStateSuspending
                    }
                    pendingSelectionSnapshot = snapshot
                    if (restorePendingSelectionSnapshot()) {
                        rebuildSourceFaces()
                        publishState()
                    }
                }
            }
        }
    }

    /**
     * True only with a user selection where at least one person is selected and at least one is
     * not. For example, people {p0, p1} with {p1} selected gives true, while {} or {p0, p1} gives
     * false. A default select-all is never partial.
     */
    fun isPartialSelection(): Boolean {
        if (hasUserSelection) {
            val personIds = people.mapTo(LinkedHashSet()) { it.id }
            if (personIds.isNotEmpty()) {
                val selected = selectedPersonIds.intersect(personIds)
                if (selected.isNotEmpty() && !selected.containsAll(personIds)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Must run under stateMutex. Cancelling the old job and raising the generation ensures a late
     * result from the previous detection is ignored. The job is created lazily and stored in
     * detectionJobs before it is started.
     */
    fun startDetection(source: PortraitDistinguishFaceInput) {
        val sourceId = source.cacheKey
        detectionJobs.remove(sourceId)?.cancel()
        val generation = (sourceGenerations[sourceId] ?: 0L) + 1L
        sourceGenerations[sourceId] = generation
        sourceStates[sourceId] = DetectionState.Detecting(1)
        val task = scope.launch(start = CoroutineStart.LAZY) {
            detectAndApply(source, generation)
        }
        detectionJobs[sourceId] = task
        task.start()
    }

    /**
     * Collects the faces of selected people that come from sources still bound to the same
     * conversation; a face shared by two selected people appears twice.
     */
    fun refreshSelectedCandidates() {
        selectedCandidates = people.filter { it.id in selectedPersonIds }
            .flatMap { person -> person.contributions.filter { belongsToSource(it.sourceId, it.conversationId) } }
    }

    /**
     * During a replacement with a partial user selection, selected faces from retained sources are
     * put ahead of the current candidates, so their people survive aggregation and the new faces
     * can be matched to them. With no user selection or everyone selected, the list is returned
     * unchanged.
     */
    fun withRetainedSelectedCandidates(candidates: ArrayList<PortraitDistinguishFaceCandidate>): List<PortraitDistinguishFaceCandidate> {
        if (hasUserSelection && !areAllPeopleSelected()) {
            val retainedSourceIds = sourceReplacements.values.mapTo(LinkedHashSet()) { it.retainedSourceId }
            replacementTransaction?.let { retainedSourceIds.addAll(it.retainedSourceIds) }
            if (retainedSourceIds.isNotEmpty()) {
                return selectedCandidates.filter { it.sourceId in retainedSourceIds } + candidates
            }
        }
        return candidates
    }

    /**
     * Uses a cached output only when its asset id matches the source. SUCCESS with faces and
     * FAILED are applied and return true; NO_FACE, an empty SUCCESS, or another asset return false
     * so the caller runs detection.
     */
    fun applyOutputSnapshot(source: PortraitDistinguishFaceInput, snapshot: OutputFaceDetectionSnapshot): Boolean {
        if (snapshot.assetId == source.assetId) {
            val result = when (snapshot.status) {
                OutputFaceDetectionSnapshotStatus.SUCCESS -> {
                    val candidates = snapshot.toPortraitFaces(source)
                    if (candidates.isEmpty()) {
                        return false
                    }
                    PortraitDistinguishResult.Success(candidates)
                }
                OutputFaceDetectionSnapshotStatus.NO_FACE -> return false
                OutputFaceDetectionSnapshotStatus.FAILED -> PortraitDistinguishResult.Failure
            }
            applyDetectionResult(result, source)
            return true
        }
        return false
    }

    /**
     * True only when the rows are clean, no replacement is pending, at least one source exists,
     * every source is resolved, and the rows cover exactly the current sources.
     */
    fun areSourceFacesReady(): Boolean {
        if (!isPersonRowsDirty && replacementTransaction == null && sourceReplacements.isEmpty()) {
            val sourceIds = sources.keys.toSet()
            if (sourceIds.isNotEmpty()) {
                if (!sourceIds.all { sourceStates[it]?.isResolved == true }) {
                    return false
                }
                return sourceFaces.mapTo(LinkedHashSet()) { it.sourceId } == sourceIds
            }
        }
        return false
    }

    /**
     * Raising the generation makes a job that is still running discard its result even if it does
     * not observe the cancellation.
     */
    fun cancelAggregation() {
        aggregationGeneration += 1L
        aggregationJob?.cancel()
        aggregationJob = null
        isAggregating = false
    }

    /**
     * Empty until the rows are ready. With a partial selection only conversations with a selected
     * face are returned; otherwise every conversation that has a row, in the given order.
     */
    fun selectedConversationIds(conversationIds: List<String>): List<String> {
        if (!areSourceFacesReady()) {
            return emptyList()
        }
        val rows = rowsForConversations(conversationIds)
        if (isPartialSelection()) {
            return rows.filter { it.faces.isNotEmpty() }.map { it.conversationId }
        }
        return rows.map { it.conversationId }
    }

    /**
     * Empty when everyone or no one is selected, and also empty while the rows are not ready. Each
     * row sends params for all of its faces, plus the distinct original ids of its selected faces.
     */
    fun selectedFaceParams(conversationIdsInDisplayOrder: List<String>): List<ConversationFaceParams> {
        if (!isPartialSelection()) {
            return emptyList()
        }
        val rows = if (!areSourceFacesReady()) {
            emptyList()
        } else {
            rowsForConversations(conversationIdsInDisplayOrder).filter { it.faces.isNotEmpty() }
        }
        return rows.map { row ->
            val faceParams = row.allFaces.map { face ->
                CommonUseFaceParam(
                    face.normalizedFacePoints.toDoublePairs(),
                    face.normalizedHeadPoints.toDoublePairs(),
                    face.eulerAngles,
                    face.faceRects,
                )
            }
            val originalFaceIds = row.faces.map { it.originalFaceId }.distinct()
            ConversationFaceParams(row.conversationId, faceParams, originalFaceIds)
        }
    }

    /**
     * Leaves the entry in sources, which callers remove themselves. Raising the generation makes
     * any detection still in flight for this id be dropped.
     */
    fun removeSourceData(sourceId: String) {
        detectionJobs.remove(sourceId)?.cancel()
        sourceGenerations[sourceId] = (sourceGenerations[sourceId] ?: 0L) + 1L
        candidatesBySource.remove(sourceId)
        sourceStates.remove(sourceId)
        removeCandidatesOfSource(sourceId)
    }

    /**
     * All or nothing: nothing is committed until every replacement's target source exists, is
     * bound to the entry's conversation, and is resolved. A retained source no longer in sources
     * then loses its data, and a selection that covered everyone before the replacement covers
     * everyone again.
     */
    fun commitSourceReplacements() {
        val replacements = sourceReplacements
        if (replacements.isEmpty()) {
            return
        }
        val readyKeys = ArrayList<String>()
        for ((key, replacement) in replacements) {
            val target = sources[replacement.targetSourceId]
            val readyKey = key.takeIf {
                target?.conversationId == key && sourceStates[replacement.targetSourceId]?.isResolved == true
            }
            if (readyKey != null) {
                readyKeys.add(readyKey)
            }
        }
        // Replacements are only committed once every target source is settled.
        if (readyKeys.size != replacements.size) {
            return
        }
        for (key in readyKeys) {
            val replacement = replacements.remove(key) ?: continue
            val retainedSourceId = replacement.retainedSourceId
            if (!sources.containsKey(retainedSourceId)) {
                removeSourceData(retainedSourceId)
                if (replacement.wasAllPeopleSelected) {
                    selectedPersonIds = people.mapTo(LinkedHashSet()) { it.id }
                    refreshSelectedCandidates()
                }
            }
        }
    }

    /**
     * The transaction is cleared first so isRetainedSource stops covering these ids while their
     * sources and data are removed.
     */
    fun commitReplacementTransaction() {
        val transaction = replacementTransaction ?: return
        replacementTransaction = null
        for (sourceId in transaction.retainedSourceIds) {
            sources.remove(sourceId)
            removeSourceData(sourceId)
        }
    }

    /**
     * Commits only after a finish was requested and every new source is resolved; a transaction
     * with no new sources is never committed here.
     */
    fun finishReplacementIfReady() {
        val transaction = replacementTransaction ?: return
        val newSourceIds = transaction.newSourceIds
        if (transaction.isFinishRequested && newSourceIds.isNotEmpty()) {
            if (!newSourceIds.all { sourceStates[it]?.isResolved == true }) {
                return
            }
            commitReplacementTransaction()
        }
    }

    /**
     * Scans pairs in order (0,1), (0,2), …, (1,2) and returns the first with any matching pair of
     * contributions, or null. Each scan is quadratic in people, with results reused through the
     * cache.
     */
    suspend fun findSimilarPeoplePairIn(
        aggregatedPeople: List<PortraitDistinguishPerson>,
        cache: MutableMap<SamePersonCacheKey, Boolean>,
    ): Pair<Int, Int>? {
        for (first in aggregatedPeople.indices) {
            for (second in first + 1 until aggregatedPeople.size) {
                coroutineContext.ensureActive()
                val left = aggregatedPeople[first]
                val right = aggregatedPeople[second]
                val similar = left.contributions.any { leftCandidate ->
                    right.contributions.any { rightCandidate ->
                        coroutineContext.ensureActive()
                        isSamePersonCached(leftCandidate, rightCandidate, cache)
                    }
                }
                if (similar) {
                    return first to second
                }
            }
        }
        return null
    }

    /**
     * Reads the last published state, so selection changes not yet published are not visible here.
     */
    fun currentSelectedPersonIds(): Set<String> = state.value.selectedPersonIds

    /**
     * Runs at most once, and only when all sources are resolved and the user has not chosen;
     * people found later are added only through selectAllIfNeeded.
     */
    fun initDefaultSelection() {
        if (!hasInitializedSelection && !hasUserSelection && areAllSourcesSettled()) {
            hasInitializedSelection = true
            selectedPersonIds = people.mapTo(LinkedHashSet()) { it.id }
        }
    }

    /**
     * Returns early, leaving the dirty flag set, while replacements are pending or any source is
     * unresolved. It builds one row per source in source order, keeping only faces assigned to a
     * person through a contribution of that same source and conversation.
     */
    fun rebuildSourceFaces() {
        if (!isPersonRowsDirty || sourceReplacements.isNotEmpty()) {
            return
        }
        if (!sources.keys.all { sourceStates[it]?.isResolved == true }) {
            return
        }
        isPersonRowsDirty = false
        val assignments = people.flatMap { person ->
            person.contributions.mapNotNull { candidate ->
                if (belongsToSource(candidate.sourceId, candidate.conversationId)) person.id to candidate else null
            }
        }
        // First person wins when the same face is claimed more than once.
        val personIdByFace = LinkedHashMap<Pair<String, Int>, String>()
        for ((personId, candidate) in assignments) {
            personIdByFace.getOrPut(candidate.sourceId to candidate.originalFaceId) { personId }
        }
        val selectedFaceKeys = selectedCandidates.mapTo(LinkedHashSet()) { it.sourceId to it.originalFaceId }
        sourceFaces = sources.values.map { source ->
            val assignedFaces = (candidatesBySource[source.cacheKey] ?: emptyList()).mapNotNull { candidate ->
                personIdByFace[source.cacheKey to candidate.originalFaceId]?.let { it to candidate }
            }
            // With a user selection, a face is shown as selected only if its person is selected
            // and the face is one of the selected faces or matches one.
            val visibleFaces = if (hasUserSelection) {
                assignedFaces.filter { (personId, candidate) ->
                    personId in selectedPersonIds &&
                        ((candidate.sourceId to candidate.originalFaceId) in selectedFaceKeys || matchesSelectedCandidate(candidate))
                }
            } else {
                assignedFaces
            }
            // Within one row each original face id is kept once, separately for the selected list
            // and the full list.
            val seenSelectedFaceIds = LinkedHashSet<Int>()
            val seenFaceIds = LinkedHashSet<Int>()
            val selectedFaces = visibleFaces.mapNotNullTo(ArrayList()) { (_, candidate) ->
                if (!seenSelectedFaceIds.add(candidate.originalFaceId)) {
                    null
                } else {
                    candidate
                }
            }
            val allFaces = assignedFaces.mapNotNullTo(ArrayList()) { (_, candidate) ->
                if (!seenFaceIds.add(candidate.originalFaceId)) {
                    null
                } else {
                    candidate
                }
            }
            PortraitDistinguishRecordedImageFaces(
                source.conversationId,
                source.cacheKey,
                source.assetId,
                source.imagePath,
                selectedFaces,
                allFaces,
            )
        }
    }

    /**
     * False when there are no people, so an empty session never counts as fully selected.
     */
    fun areAllPeopleSelected(): Boolean {
        val personIds = people.mapTo(LinkedHashSet()) { it.id }
        return personIds.isNotEmpty() && selectedPersonIds.containsAll(personIds)
    }

    /**
     * False with no sources, so an empty session never aggregates or applies the default
     * selection.
     */
    fun areAllSourcesSettled(): Boolean {
        if (sources.isEmpty()) {
            return false
        }
        return sources.keys.all { sourceStates[it]?.isResolved == true }
    }

    fun isRetainedSource(sourceId: String): Boolean {
        val transaction = replacementTransaction
        if (transaction != null && sourceId in transaction.retainedSourceIds) {
            return true
        }
        return sourceReplacements.values.any { it.retainedSourceId == sourceId }
    }

    /**
     * The cache key uses only source and face ids, so the cache is valid only within one
     * aggregation run, which creates a fresh map. A matcher error is cached as false and not
     * retried in that run.
     */
    fun isSamePersonCached(
        first: PortraitDistinguishFaceCandidate,
        second: PortraitDistinguishFaceCandidate,
        cache: MutableMap<SamePersonCacheKey, Boolean>,
    ): Boolean {
        val firstKey = "${first.sourceId}|${first.originalFaceId}"
        val secondKey = "${second.sourceId}|${second.originalFaceId}"
        // The key is order independent so both comparison directions share one entry.
        val cacheKey = if (firstKey <= secondKey) {
            SamePersonCacheKey(firstKey, secondKey)
        } else {
            SamePersonCacheKey(secondKey, firstKey)
        }
        return cache.getOrPut(cacheKey) {
            try {
                personMatcher.isSameFace(first, second)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                false
            }
        }
    }

    /**
     * False when the source is gone or its id now belongs to another conversation, which filters
     * out contributions left over from retained or replaced sources.
     */
    fun belongsToSource(sourceId: String, conversationId: String): Boolean =
        sources[sourceId]?.conversationId == conversationId

    /**
     * The source must still be present or retained, and the generation must equal the latest one
     * started or removed for it.
     */
    fun isSourceGenerationCurrent(generation: Long, sourceId: String): Boolean {
        if (sources.containsKey(sourceId) || isRetainedSource(sourceId)) {
            val currentGeneration = sourceGenerations[sourceId]
            if (currentGeneration != null && currentGeneration == generation) {
                return true
            }
        }
        return false
    }

    /**
     * Re-selects every current person when everyone was selected before, so newly found people are
     * included. Without a user selection the change is neither marked dirty nor saved.
     */
    fun selectAllIfNeeded(wasAllPeopleSelected: Boolean) {
        if (wasAllPeopleSelected) {
            val personIds = people.mapTo(LinkedHashSet()) { it.id }
            if (personIds.isNotEmpty()) {
                val previousSelection = selectedPersonIds
                selectedPersonIds = personIds
                isSelectionCleared = false
                if (hasUserSelection && previousSelection != personIds) {
                    isPersonRowsDirty = true
                    refreshSelectedCandidates()
                    persistCurrentSelectionSnapshotAsync()
                }
            }
        }
    }

    // Public entry points the editor view model calls (written from the state this session holds);
    // it switches projects through loadSelectionSnapshot.
    fun clearSources() {
        // Keys are copied before iterating because the data is removed per key before the map is
        // cleared; people lose these faces through removeCandidatesOfSource.
        mutateState {
            sources.keys.toList().forEach { removeSourceData(it) }
            sources.clear()
            publishState()
        }
    }

    /**
     * No new aggregation is scheduled; people simply lose this source's faces.
     */
    fun removeSource(sourceId: String) {
        mutateState {
            removeSourceData(sourceId)
            sources.remove(sourceId)
            publishState()
        }
    }

    /**
     * Sources missing from inputs are removed. New or changed inputs use a cached snapshot if it
     * applies and otherwise start detection, while equal inputs keep their existing result. When
     * every input is served from snapshots, aggregation is scheduled at once.
     */
    fun reconcileSources(
        inputs: List<PortraitDistinguishFaceInput>,
        cachedSnapshots: Map<String, OutputFaceDetectionSnapshot>,
    ) {
        mutateState {
            val keys = inputs.mapTo(LinkedHashSet()) { it.cacheKey }
            sources.keys.filter { it !in keys }.forEach { stale ->
                removeSourceData(stale)
                sources.remove(stale)
            }
            inputs.forEach { input ->
                val key = input.cacheKey
                if (sources[key] != input) {
                    sources[key] = input
                    val snapshot = cachedSnapshots[key]
                    if (snapshot == null || !applyOutputSnapshot(input, snapshot)) {
                        startDetection(input)
                    }
                }
            }
            scheduleAggregationIfReady()
            publishState()
        }
    }

    /** Face params of the selected people per conversation, as creator-DNA edits send them. */
    fun mapFaces(conversationIds: List<String>): List<app.editmessage.CreatorDnaFaceInputParam> =
        selectedFaceParams(conversationIds).map {
            app.editmessage.CreatorDnaFaceInputParam(it.conversationId, it.faces, it.faceIndex)
        }

    data class AggregationCacheEntry(
        val key: AggregationCacheKey,
        val people: List<PortraitDistinguishPerson>,
    )

    /**
     * Equality covers the lists in order, so the same candidates from reordered sources miss the
     * cache.
     */
    data class AggregationCacheKey(
        val activeSourceIds: List<String>,
        val candidateFingerprints: ArrayList<AggregationCandidateFingerprint>,
        val samePersonThreshold: Double,
    )

    /**
     * contentHash is the candidate's hashCode, so changed face data under the same ids misses the
     * cache.
     */
    data class AggregationCandidateFingerprint(
        val sourceId: String,
        val originalFaceId: Int,
        val contentHash: Int,
    )

    /**
     * retainedSourceId stays in aggregation until the target source is resolved;
     * wasAllPeopleSelected restores a full selection after the commit.
     */
    data class CurrentSourceReplacement(
        val retainedSourceId: String,
        val wasAllPeopleSelected: Boolean,
        val targetSourceId: String,
    )

    /**
     * retainedSourceIds are removed on commit; newSourceIds must all be resolved, and
     * isFinishRequested set, before finishReplacementIfReady commits.
     */
    data class ReplacementTransaction(
        val retainedSourceIds: Set<String>,
        val preexistingSourceIds: Set<String>,
        val newSourceIds: Set<String>,
        val isFinishRequested: Boolean,
    )

    /**
     * Built by isSamePersonCached with left not greater than right.
     */
    data class SamePersonCacheKey(
        val left: String,
        val right: String,
    )

    /**
     * Compared with lastRestoreAttemptKey to detect a restore attempt on unchanged sources and
     * faces.
     */
    data class SelectionRestoreAttemptKey(
        val projectId: String,
        val sourceKeys: ArrayList<String>,
        val faceKeys: ArrayList<String>,
    )
}
