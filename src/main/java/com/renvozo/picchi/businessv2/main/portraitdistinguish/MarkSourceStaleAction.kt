/*
 * Deferred session step that puts one source back into detection, guarded by its generation.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import kotlin.jvm.internal.Ref

/**
 * generation 仍是该源当前的一代时，把该源标为 Detecting 状态并发布，同时通过 changed 告知调用方。
 */
class MarkSourceStaleAction(
    private val session: PortraitDistinguishSession,
    private val source: PortraitDistinguishFaceInput,
    private val generation: Long,
    private val changed: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() { with(session) {
        if (isCurrentGeneration(generation, source.cacheKey)) {
            sourceStates[source.cacheKey] = DetectionState.Detecting(attempt = 2)
            publishState()
            // When the generation is outdated, changed keeps whatever value the caller gave it.
            changed.element = true
        }
    } }
}
