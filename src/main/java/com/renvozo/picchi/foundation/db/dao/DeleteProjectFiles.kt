/*
 * Removes every listed project's directory through Picchi's IO, sequentially; an empty list
 * deletes nothing.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.resolveProjectDir

internal suspend fun deleteProjectFiles(projectIds: List<String>) {
    projectIds.forEach { projectId ->
        val io = Picchi.konnectIo
        val projectDir = io.resolveProjectDir(projectId, false)
        io.deletePath(projectDir)
    }
}
