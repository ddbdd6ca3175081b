/*
 * Hooks for vetting and reacting to album selections. Every member has a default, so an
 * implementer overrides only what it needs.
 */
package app.album.model

import kotlinx.coroutines.flow.Flow
import java.util.ArrayList

interface AlbumInterceptor {
	fun observeSelection(): Flow<Unit>? = null
	/**
	 * By default this delegates to checkSelection, whose default always passes with no message.
	 */
	suspend fun checkSelectionAsync(result: AlbumSelectionResult): AlbumInterceptResult =
		checkSelection(result)

	suspend fun checkSelection(result: AlbumSelectionResult): AlbumInterceptResult =
		AlbumInterceptResult(true, null)

	fun onGroupsSelected(selectedGroups: ArrayList<*>) {}
	fun onResult(result: AlbumSelectionResult) {}
	fun reset() {}
	fun clearInterceptor() {}
}
