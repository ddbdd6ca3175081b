/*
 * Runs the flow, suspending until state.run returns, only when snapshotMillis is null.
 */
package com.renvozo.picchi.business.autoenhance

internal suspend fun runFlowIfNoSnapshot(
    snapshotMillis: Float?,
    state: AutoEnhanceBubbleFlowState,
) {
    if (snapshotMillis == null) state.run()
}
