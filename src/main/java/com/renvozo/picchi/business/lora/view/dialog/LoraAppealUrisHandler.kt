/*
 * Turns picked image URIs into upload items: it keeps at most count URIs, resolves each to a local
 * file path, appends one Uploading entry per resolved file to the shared items list, then builds
 * matching UploadFile requests and hands them to addUrisToUploads in a coroutine on scope.
 */
package com.renvozo.picchi.business.lora.view.dialog

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.renvozo.picchi.foundation.service.upload.UploadFile
import com.renvozo.picchi.foundation.util.resolveFilePath
import com.renvozo.puff.PuffFileType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoraAppealUrisHandler(
    private val count: Int,
    private val context: Context,
    private val items: SnapshotStateList<AppealImageItem>,
    private val scope: CoroutineScope
) : (List<Uri>) -> Unit {
    override fun invoke(uris: List<Uri>) {
        if (uris.isEmpty()) return
        // With 5 URIs picked and count 3, only the first three are resolved, and a count of 0
        // yields nothing.
        val selected = uris.take(count)
        val paths = mutableListOf<String>()
        val pathUris = mutableListOf<Uri>()
        selected.forEach { uri ->
            val path = resolveFilePath(context, uri)
            // URIs without a resolvable path are dropped. paths and pathUris grow together, so
            // index i refers to the same pick in both lists.
            if (path != null) {
                paths.add(path)
                pathUris.add(uri)
            }
        }
        // Each id has the form appeal_<ts>_<index>, and it is reused below as the upload key that
        // links an upload back to its list entry.
        val ts = System.currentTimeMillis()
        val newItems = paths.mapIndexed { index, filePath ->
            val matchingUri = pathUris.getOrNull(index)
            AppealImageItem(
                id = "appeal_${ts}_$index",
                uri = matchingUri,
                localPath = filePath,
                state = UploadState.Uploading(progress = 0f)
            )
        }
        // Items are added before the upload starts, so they appear at 0 progress right away. The
        // same list is passed on for later updates.
        items.addAll(newItems)
        val uploadFiles = newItems.map { item ->
            UploadFile(
                fileType = PuffFileType.PHOTO,
                filePath = item.localPath,
                key = item.id
            )
        }
        scope.launch {
            addUrisToUploads(uploadFiles, items)
        }
    }
}
