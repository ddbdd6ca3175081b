/*
 * Gives each item its id as list key, ignoring the index.
 */
package com.renvozo.picchi.business.album.view.preview

import app.album.mode.MediaItem

internal class IndexedItemCallback : (Int, MediaItem) -> Long {
    override fun invoke(unusedIndex: Int, item: MediaItem): Long = item.id
}
