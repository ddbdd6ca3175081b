package com.renvozo.picchi.businessv2.main.project

import app.editmessage.ProjectV2

// Keeps this project's data but takes the running state from the current one.
fun ProjectV2.mergeProject(
    current: ProjectV2
): ProjectV2 {
    // Only these five running fields come from current; every other field stays from the receiver.
    return copy(
        runningConversationCount = current.runningConversationCount,
        isGlobalCommand = current.isGlobalCommand,
        progress = current.progress,
        runningStatus = current.runningStatus,
        estimated = current.estimated
    )
}
