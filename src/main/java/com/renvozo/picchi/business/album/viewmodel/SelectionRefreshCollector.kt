/*
 * On each selection change, rechecks cloud upload permission. It is confirmed when an upload is
 * pending and the hint should show, and unconfirmed otherwise.
 */
package com.renvozo.picchi.business.album.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class SelectionRefreshCollector(private val model: AlbumViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (model.cloudUploadPending && model.shouldShowUploadHint()) {
            if (model.shouldShowUploadHint()) {
                model.checkCloudUploadPermission(userConfirmed = true)
            }
        } else {
            model.checkCloudUploadPermission(userConfirmed = false)
        }
    }
}
