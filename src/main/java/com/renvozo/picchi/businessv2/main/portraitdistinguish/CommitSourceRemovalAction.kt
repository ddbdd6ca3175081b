/*
 * Deferred session step that finishes one source's detection and publishes the new state.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import kotlin.jvm.internal.Ref

/**
 * 仅当 generation 仍是该源当前的一代时，移除检测任务并写回结果；
 * 没有待处理工作时再刷新选择、记录人脸与计数，最后发布状态。
 */
class CommitSourceRemovalAction(
    private val session: PortraitDistinguishSession,
    private val source: PortraitDistinguishFaceInput,
    private val generation: Long,
    private val pendingChange: Ref.ObjectRef<PortraitDistinguishResult?>
) : () -> Unit {
    override fun invoke() { with(session) {
        // An outdated generation turns the whole step into a no-op, publishing included.
        if (!isCurrentGeneration(generation, source.cacheKey)) return
        detectionJobs.remove(source.cacheKey)
        // The result is read from the Ref only here, so its holder may fill it after this action
        // is built.
        applyOutputResult(pendingChange.element, source)
        if (!hasPendingWork()) {
            updateSelection()
            updateRecordedFaces()
            updateCounts()
        }
        publishState()
    } }
}
