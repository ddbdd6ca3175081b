/*
 * Works as a one-argument callback chosen by kind. Kind 0 returns a copy of an effect run with
 * status TaskStatusRunning and its duration cleared. Other kinds configure a kotlinx.datetime
 * format builder using zero padding and a ':' character, returning Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit

import com.renvozo.picchi.foundation.db.ProjectFlowFormatter

import kotlinx.datetime.format.Padding

class StatusUpdateCallback(val kind: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        val i = this.kind
        if (i == 0) {
            return (obj as EffectRunUiState).copy(status = TaskStatus.TaskStatusRunning, durationMs = null)
        }
        val builder = obj as kotlinx.datetime.format.k_2.c_2
        // The same ZERO padding value is passed to both builder calls, before and after the ':'.
        val padding = Padding.ZERO
        builder.m(padding)
        kotlinx.datetime.format.l_2.b(builder, ':')
        builder.h(padding)
        kotlinx.datetime.format.l_2.a(
            builder,
            arrayOf(androidx.compose.material3.carousel.y_2(1)),
            ProjectFlowFormatter(1)
        )
        return Unit
    }
}
