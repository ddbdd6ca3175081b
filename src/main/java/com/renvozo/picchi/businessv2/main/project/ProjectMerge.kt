/*
 * Merges a freshly received project with the one already held in memory.
 */
package com.renvozo.picchi.businessv2.main.project

import app.editmessage.ProjectV2

/**
 * All fields come from the receiver except these five run-state values, which come from current,
 * so a refresh keeps live progress.
 */
internal fun ProjectV2.mergeCurrent(current: ProjectV2): ProjectV2 =
    copy(
        runningConversationCount = current.runningConversationCount,
        isGlobalCommand = current.isGlobalCommand,
        progress = current.progress,
        estimated = current.estimated,
        runningStatus = current.runningStatus
    )
