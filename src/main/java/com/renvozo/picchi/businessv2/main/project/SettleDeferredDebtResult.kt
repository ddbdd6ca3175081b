/*
 * Passes settleDeferredDebt's Result2 through unchanged, so callers keep the failure code and
 * message that the Boolean wrapper drops.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.Result2

    private suspend fun ProjectManagerCase.settleDeferredDebtResult(
        projectId: String,
        taskId: String,
        pictureIds: List<String>,
    ): Result2<Boolean> {
        return settleDeferredDebt(projectId, taskId, pictureIds)
    }
