/*
 * Pairs a piece file storage with its lazily created slice pool.
 */
package com.renvozo.lib.videocache3.cache

data class FileStoragePool(val fileStorage: FixedPieceFileStorage) {
    val sliceCachePool by lazy { FileSliceCachePool() }
}
