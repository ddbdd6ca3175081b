/*
 * Deferred session step that starts removing every active source of one conversation.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

/**
 * 移除某条会话对应的源：记录即将删除的源并要求重新聚合。
 */
class RemoveSourceAction(
    private val session: PortraitDistinguishSession,
    private val sourceId: String
) : () -> Unit {
    override fun invoke() { with(session) {
        prepareReconcile()
        clearStaleSnapshots()
        // 同一条消息可能对应多张图，这里先把这些 source 都标记进即将删除集合。
        val removedSources = activeSources.filterValues { source -> source.conversationId == sourceId }
        val removedIds = removedSources.keys.toSet()
        // An aggregation record opens only if some source matches, capturing the removed ids and
        // all keys active now.
        if (removedIds.isNotEmpty()) {
            aggregation = PortraitDistinguishSession.AggregationState(
                removedIds,
                activeSources.keys.toSet(),
                emptySet(),
                false
            )
        }
        // Reaggregation is requested even when nothing matched.
        needsReaggregation = true
        publishState()
    } }
}
