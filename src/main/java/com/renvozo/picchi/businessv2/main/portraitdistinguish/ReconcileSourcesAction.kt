/*
 * Brings the session's active sources, detection states and conversation links in line with the
 * latest source list and model face snapshots. Unless nothing changed and all sources are ready,
 * it settles or retires links, links old keys to new ones within a conversation, drops vanished
 * sources and adds new ones as Pending. It then restores order, starts local detection where no
 * usable snapshot exists, and recomputes and publishes.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot

/**
 * 将当前 snapshot 的 conversation 状态收敛到底层源集合。
 *
 * 这里要同时处理三种变化：
 * - 源被显式移除
 * - 源身份升级但 conversation 还在
 * - 源仍在，但人脸快照不可用，需要本地检测
 */
class ReconcileSourcesAction(
    private val session: PortraitDistinguishSession,
    private val sourceRecords: ArrayList<PortraitDistinguishFaceInput>,
    private val modelSnapshots: LinkedHashMap<String, OutputFaceDetectionSnapshot>
) : () -> Unit {
    override fun invoke() { with(session) {
        // 丢弃已不在最新源列表中的显式移除 id，剩余 id 对应的源在本轮被过滤掉。
        val sourcesByKey = sourceRecords.map { it.cacheKey to it }.toMap()
        pendingRemovalIds.removeAll { !sourcesByKey.containsKey(it) }

        val latestSources = sourcesByKey.filterKeys { it !in pendingRemovalIds }
        val latestSourceKeys = latestSources.keys.toSet()

        // Map equality ignores order, so the key lists are compared too; the last clause parses as
        // isInitialized || (!needsReaggregation && aggregation == null && pendingLinks.isEmpty()).
        if (latestSources == activeSources &&
            latestSources.keys.toList() == activeSources.keys.toList() &&
            areAllSourcesReady() &&
            (isInitialized || !needsReaggregation && aggregation == null && pendingLinks.isEmpty())
        ) return

        prepareReconcile()
        // needsReaggregation 只在无法证明“顺序和成员都没变”时才打开。
        if (latestSources != activeSources || latestSources.keys.toList() != activeSources.keys.toList()) needsReaggregation = true
        // Copy taken before activeSources is mutated.
        val previousSources = activeSources.toMap()
        // 先处理与待关联记录匹配的新源，再同步 activeSources。
        val latestByConversation = latestSources.values.associateBy { it.conversationId }.toMutableMap()
        val linkedConversationIds = mutableSetOf<String>()
        latestByConversation.asSequence()
            .map { it.key to it.value }.toList()
            .forEach { (conversationId, source) ->
                val link = pendingLinks[conversationId] ?: return@forEach
                // A link settles only when the conversation's latest source carries the retained
                // id, e.g. retained 'a' and latest key 'a'.
                if (link.retainedSourceId != source.cacheKey) return@forEach
                pendingLinks.remove(conversationId)
                activeSources[source.cacheKey] = source
                linkedConversationIds.add(conversationId)
                if (sourceStates[source.cacheKey]?.isResolved == true) return@forEach
                val snapshot = modelSnapshots[source.cacheKey]
                // Detection starts only if the source is neither resolved nor covered by a usable
                // snapshot.
                if (snapshot != null && source.isSnapshotUsable(snapshot)) return@forEach
                startDetection(source)
            }
        // filterNot already yields a separate list, so removing from pendingLinks inside the loop
        // is allowed.
        pendingLinks.keys.filterNot(latestByConversation::containsKey).toList().forEach { conversationId ->
            val link = pendingLinks.remove(conversationId) ?: return@forEach
            val retainedId = link.retainedSourceId
            if (!activeSources.containsKey(retainedId)) releaseSource(retainedId)
        }
        // Example: old 'a' and latest 'b' in conversation 'c1' yield 'a' to ('c1' to 'b');
        // conversations settled above are skipped.
        previousSources
            .mapNotNull { (sourceId, source) ->
                val conversationId = source.conversationId
                val latest = latestByConversation[conversationId]
                if (conversationId in linkedConversationIds || latest == null || latest.cacheKey == sourceId) null
                else sourceId to (conversationId to latest.cacheKey)
            }
            .forEach { (sourceId, pair) ->
                val (conversationId, latestSourceId) = pair
                detectionJobs.remove(sourceId)?.cancel()
                val existing = pendingLinks[conversationId]
                // An existing link only has its target moved to the newest key.
                if (existing != null) {
                    pendingLinks[conversationId] = existing.copy(targetSourceId = latestSourceId)
                } else {
                    // True only when there are people and every person's id is selected.
                    val mergeOldSources = people.isNotEmpty() && selectedPersonIds.containsAll(people.map { it.id })
                    pendingLinks[conversationId] = PortraitDistinguishSession.SourceLink(sourceId, latestSourceId, mergeOldSources)
                }
            }
        previousSources.keys.filterNot(latestSourceKeys::contains).forEach { sourceId ->
            activeSources.remove(sourceId)
            // Besides activeSources, isSourceRetained decides whether release happens.
            if (!isSourceRetained(sourceId)) releaseSource(sourceId)
        }

        val pendingSources = mutableListOf<PortraitDistinguishFaceInput>()
        latestSources.forEach { (sourceId, source) ->
            if (sourceId in activeSources) {
                activeSources[sourceId] = source
                if (sourceStates[sourceId] == DetectionState.Pending) pendingSources.add(source)
                return@forEach
            }
            activeSources[sourceId] = source
            sourceStates[sourceId] = DetectionState.Pending
            pendingSources.add(source)
        }
        if (activeSources.keys.toList() != latestSources.keys.toList()) {
            // 按最新源的顺序重排 activeSources，其余源保持原顺序排在后面。
            val ordered = linkedMapOf<String, PortraitDistinguishFaceInput>()
            // Example: latest x,y and active y,x give x,y.
            latestSources.keys.forEach { sourceId -> activeSources[sourceId]?.let { ordered[sourceId] = it } }
            activeSources.forEach { (sourceId, source) -> if (!ordered.containsKey(sourceId)) ordered[sourceId] = source }
            activeSources.clear()
            activeSources.putAll(ordered)
        }
        pendingSources.forEach { source ->
            val snapshot = modelSnapshots[source.cacheKey]
            if (snapshot != null && source.isSnapshotUsable(snapshot)) return@forEach
            PicchiLogger.e("PortraitDistinguishSession", "[reconcile] 输出图人脸快照缺失，启动本地检测: sourceId=${source.cacheKey}, assetId=${source.assetId}")
            startDetection(source)
        }
        // 聚合进行中时，记录自删除开始后新增的源。
        aggregation?.let { state ->
            aggregation = state.copy(addedSourceIds = state.addedSourceIds + (latestSourceKeys - state.baselineSourceIds))
        }
        // Derived data waits until no work is pending; publishState runs either way.
        if (!hasPendingWork()) {
            updateSelection()
            updateRecordedFaces()
            updateCounts()
        }
        publishState()
    } }
}
