/*
 * Flow collector that runs the view model's cloud upload confirmation check on each emitted Unit.
 */
package com.renvozo.picchi.business.album.viewmodel

import kotlinx.coroutines.flow.FlowCollector

private class CloudUploadCollector(
    private val model: AlbumViewModel
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        model.checkCloudUploadConfirmed()
    }
}
