/*
 * Wraps settleDeferredDebt for the save path and returns only a Boolean.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.Result2

internal suspend fun ProjectManagerCase.settleDeferredDebtForSave(
    projectId: String,
    taskId: String,
    pictureIds: List<String>,
): Boolean {
    val result = settleDeferredDebt(projectId, taskId, pictureIds)
    // A Failure becomes false, so callers cannot tell a failed call from a Success that carries
    // false.
    return when (result) {
        is Result2.Success -> result.data
        is Result2.Failure -> false
    }
}
