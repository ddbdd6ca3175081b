/*
 * Represents one selected album item as one of three variants: live photo files, a content URI
 * with numeric id, or a file path with source id.
 */
package app.album.model

import android.net.Uri
import com.renvozo.picchi.businessv2.album.LivePhotoFiles

sealed interface AlbumAsset {
	data class LivePhotoAsset(
		val files: LivePhotoFiles
	) : AlbumAsset {
		val filePath = files.sourceId
	}

	data class IdUriAsset(
		val uri: Uri,
		val id: Long
	) : AlbumAsset {
		val idText = id.toString()
	}

	data class PhotoFileAsset(
		val path: String,
		val sourceId: String,
	) : AlbumAsset
}
