/*
 * Lazy-list key function that ignores the index and keys each item by photo.id.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import app.album.mode.MediaItem

fun PhotoKeySelector(): (index: Int, photo: MediaItem) -> Any {
    return { _, photo -> photo.id }
}
