/*
 * Reads image metadata from the MediaStore through the injected ContentResolver, skipping GIF and
 * TIFF MIME types, and turns the rows into album summaries and MediaItem lists. Every query runs
 * on Dispatchers.IO and sorts newest-modified first with _ID as a tie-breaker, so album covers, ID
 * snapshots and photo pages all see the same order. loadAlbums groups rows by bucket and puts a
 * combined entry with id -1 first, which queryPhotos treats the same as null. queryPhotos and
 * queryPhotosByIds share PROJECTION and readPhoto to build items. Failure handling differs:
 * loadAlbums and queryPhotosByIds return empty lists on some errors, while
 * capturePhotoScanSnapshot and queryPhotos let exceptions reach the caller.
 */
package com.renvozo.picchi.business.album.usecase

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.main.MainApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.album.mode.AlbumModel
import app.album.mode.MediaItem

/**
 * The only field is the injected resolver, and each call keeps its working data in locals.
 */
class PhotoDataUseCase(private val contentResolver: ContentResolver) {

    /**
     * Makes one pass over a cursor sorted newest first. The first row seen for a bucket becomes
     * that album's cover, and the very first row becomes the all-photos cover. For example, rows
     * in bucket order A, B, A give A a count of 2 with its newest photo as cover and B a count of
     * 1. mutableMapOf keeps insertion order, so albums are listed by the date of their newest
     * photo.
     */
    suspend fun loadAlbums(): List<AlbumModel> = withContext(Dispatchers.IO) {
        val albums = mutableMapOf<Long, AlbumAccumulator>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED
        )

        // 排除 GIF 与 TIFF 格式
        val selection = "${MediaStore.Images.Media.MIME_TYPE} NOT IN (?,?,?)"
        // These three values fill the three placeholders in order, and the same list is repeated
        // in the other queries so that counts and pages agree.
        val selectionArgs = arrayOf("image/gif", "image/tiff", "image/tiff-fx")
        // The _ID tie-breaker fixes the order of photos that share a modification second, which
        // keeps paged results from overlapping or skipping rows.
        val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC, ${MediaStore.Images.Media._ID} DESC"

        try {
            contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
                val bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
                val bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                // getColumnIndex returns -1 for a missing column instead of throwing, so this
                // check turns an unexpected schema into a logged empty result. Returning from
                // inside use still closes the cursor.
                if (idColumn < 0 || bucketIdColumn < 0 || bucketNameColumn < 0) {
                    SafeLogger.error(
                        "PhotoDataUseCase",
                        "loadAlbums failed: required columns missing, columns=${cursor.columnNames.contentToString()}",
                        null
                    )
                    return@withContext emptyList()
                }

                // The total is the row count of the same filtered query, so it equals the sum of
                // all bucket counts.
                val totalPhotoCount = cursor.count
                var totalPhotoCoverUri: Uri? = null

                while (cursor.moveToNext()) {
                    val photoId = cursor.getLong(idColumn)
                    val bucketId = cursor.getLong(bucketIdColumn)
                    // A null bucket name becomes "" here and then the fallback "Album" when the
                    // bucket is first created. Later rows never change an album's name.
                    val bucketName = cursor.getString(bucketNameColumn) ?: ""
                    val photoUri = ContentUris.withAppendedId(uri, photoId)

                    if (totalPhotoCoverUri == null) {
                        totalPhotoCoverUri = photoUri
                    }

                    if (bucketId !in albums) {
                        albums[bucketId] = AlbumAccumulator(
                            id = bucketId,
                            name = bucketName.ifEmpty { "Album" },
                            coverUri = photoUri
                        )
                    }

                    // The entry always exists at this point because it is inserted just above on
                    // the first row of its bucket.
                    albums[bucketId]!!.count++
                }

                // One extra slot leaves room for the all-photos entry.
                val result = ArrayList<AlbumModel>(albums.size + 1)

                // With no matching images, this entry is left out and the result is an empty list.
                if (totalPhotoCount > 0) {
                    // -1 表示全部照片
                    result.add(
                        AlbumModel(
                            id = -1L,
                            name = MainApplication.getApplication().getString(R.string.album_all_photos_title),
                            count = totalPhotoCount,
                            coverUri = totalPhotoCoverUri
                        )
                    )
                }

                for (acc in albums.values) {
                    result.add(
                        AlbumModel(
                            id = acc.id,
                            name = acc.name,
                            count = acc.count,
                            coverUri = acc.coverUri
                        )
                    )
                }

                // This is the value of the use block. The elvis branch below only runs when query
                // returns a null cursor.
                result
            } ?: run {
                SafeLogger.warn("PhotoDataUseCase", "loadAlbums failed: MediaStore query returned null")
                emptyList()
            }
        } catch (e: IllegalArgumentException) {
            SafeLogger.error("PhotoDataUseCase", "loadAlbums failed: MediaStore unavailable", e)
            emptyList()
        }
    }

    // 按修改时间倒序取全部照片 ID 快照
    suspend fun capturePhotoScanSnapshot(): List<Long> = withContext(Dispatchers.IO) {
        // Uses the same filter and sort as the all-photos path of queryPhotos, so an ID's index
        // here matches its position in those pages. A null cursor gives an empty list, and
        // getColumnIndexOrThrow failures are not caught.
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID)

        // 与 queryPhotos / loadAlbums 一致，排除 GIF 与 TIFF 格式
        val selection = "${MediaStore.Images.Media.MIME_TYPE} NOT IN (?,?,?)"
        val selectionArgs = arrayOf("image/gif", "image/tiff", "image/tiff-fx")
        val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC, ${MediaStore.Images.Media._ID} DESC"

        val photoIds = ArrayList<Long>()

        contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (cursor.moveToNext()) {
                photoIds.add(cursor.getLong(idCol))
            }
        }

        photoIds
    }

    /**
     * A null bucketId or -1 selects every photo. Otherwise only that bucket is returned. offset
     * and limit select a window of the sorted rows, so offset 40 with limit 20 returns the 41st
     * through 60th photos.
     */
    suspend fun queryPhotos(bucketId: Long?, offset: Int, limit: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        val selection: String
        val selectionArgs: Array<String>

        if (bucketId == null || bucketId == -1L) {
            selection = "${MediaStore.Images.Media.MIME_TYPE} NOT IN (?,?,?)"
            selectionArgs = arrayOf("image/gif", "image/tiff", "image/tiff-fx")
        } else {
            selection = "${MediaStore.Images.Media.BUCKET_ID} = ? AND ${MediaStore.Images.Media.MIME_TYPE} NOT IN (?,?,?)"
            // The bucket ID comes first because its placeholder comes before the three MIME
            // placeholders.
            selectionArgs = arrayOf(bucketId.toString(), "image/gif", "image/tiff", "image/tiff-fx")
        }

        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC, ${MediaStore.Images.Media._ID} DESC"

        val photos = ArrayList<MediaItem>()

        // Limit and offset go through the Bundle form of query (API 26 and up) as query arguments
        // rather than being written into SQL text.
        val queryArgs = android.os.Bundle().apply {
            putString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
            putStringArray(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
            putString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
            putInt(android.content.ContentResolver.QUERY_ARG_LIMIT, limit)
            putInt(android.content.ContentResolver.QUERY_ARG_OFFSET, offset)
        }

        // A null cursor yields an empty list. A missing column throws from getColumnIndexOrThrow
        // and is not caught here.
        contentResolver.query(uri, PROJECTION, queryArgs, null)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
            val widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
            val heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
            val bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
            val orientationColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)

            while (cursor.moveToNext()) {
                val item = readPhoto(
                    cursor, idColumn, dateColumn, widthColumn, heightColumn, sizeColumn, bucketIdColumn, orientationColumn
                )
                photos.add(item)
            }
        }

        photos
    }

    /**
     * 按给定id顺序批量查询媒体信息。
     *
     * @param ids 要查询的 MediaStore 图片 ID 列表
     * @return 按输入id顺序返回查询到的媒体列表；查询不到的项忽略，不填充 null
     */
    suspend fun queryPhotosByIds(ids: List<Long>): List<MediaItem> = withContext(Dispatchers.IO) {
        // Returning early also avoids building the invalid SQL "_id IN ()".
        if (ids.isEmpty()) return@withContext emptyList()

        try {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            // 预建 id -> 输入顺序 索引 map
            val inputIndex = HashMap<Long, Int>()
            // With duplicate IDs, the last position wins. Input [5, 7, 5] maps 5 to index 2 and 7
            // to index 1, so slot 0 stays null and the result is [7, 5].
            for ((i, id) in ids.withIndex()) inputIndex[id] = i

            // 预分配按输入顺序排列的结果列表
            val results = ArrayList<MediaItem?>(ids.size)
            for (i in ids.indices) results.add(null)

            // One placeholder is added per ID. No sort order is requested because each row is
            // placed into its input slot below.
            contentResolver.query(
                uri, PROJECTION, "_id IN (${ids.joinToString(",") { "?" }})", ids.map { it.toString() }.toTypedArray(), null
            )?.use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dateModifiedIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                val widthIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
                val heightIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
                val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val orientationIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)

                while (cursor.moveToNext()) {
                    val item = readPhoto(
                        cursor, idIndex, dateModifiedIndex, widthIndex, heightIndex, sizeIndex, bucketIdIndex, orientationIndex
                    )
                    // 放入输入顺序对应的位置
                    val idx = inputIndex[item.id] ?: continue
                    results[idx] = item
                }
            }

            results.filterNotNull()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the general catch below does not swallow coroutine
            // cancellation.
            throw e
        } catch (e: Exception) {
            // 查询异常时返回空列表
            SafeLogger.error("PhotoDataUseCase", "queryPhotosByIds failed", e)
            emptyList()
        }
    }

    /** Every photo of the device that is a Live Photo, newest first. */
    suspend fun extractMediaItems(context: Context): List<MediaItem> =
        queryPhotos(null, 0, Int.MAX_VALUE).filter {
            (LivePhotoUtil.identify(context, it) as? LivePhotoUtil.IdentifyResult.Success)?.isLivePhoto == true
        }

    /**
     * Returns exactly what loadAlbums returns, including the all-photos entry with id -1.
     */
    suspend fun extractAlbumSummaries(context: Context): List<AlbumModel> = loadAlbums()

    // 从游标当前行读取一张照片
    private fun readPhoto(
        cursor: Cursor,
        idIndex: Int,
        dateModifiedIndex: Int,
        widthIndex: Int,
        heightIndex: Int,
        sizeIndex: Int,
        bucketIdIndex: Int,
        orientationIndex: Int
    ): MediaItem {
        // Callers resolve the column indices once per cursor and pass them in, so each row only
        // reads values.
        val id = cursor.getLong(idIndex)
        // The content URI is built the same way as in loadAlbums, so the same image gets the same
        // URI in both places.
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
        val dateModified = cursor.getLong(dateModifiedIndex)
        val width = cursor.getInt(widthIndex)
        val height = cursor.getInt(heightIndex)
        // The MediaStore orientation value is copied unchanged into rotationDegrees.
        val orientation = cursor.getInt(orientationIndex)
        val size = cursor.getLong(sizeIndex)
        val bucketId = cursor.getLong(bucketIdIndex)

        return MediaItem(
            id = id,
            uri = uri,
            dateModified = dateModified,
            width = width,
            height = height,
            rotationDegrees = orientation,
            size = size,
            bucketId = bucketId
        )
    }

    companion object {
        /**
         * Every column readPhoto reads must be listed here. Dropping one makes
         * getColumnIndexOrThrow throw in queryPhotos and queryPhotosByIds.
         */
        val PROJECTION = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,

            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.ORIENTATION
        )
    }

    /**
     * Holds one bucket's running total during loadAlbums. id, name and coverUri are fixed from the
     * bucket's first (newest) row, and only count changes afterward.
     */
    private data class AlbumAccumulator(
        val id: Long,
        val name: String,
        val coverUri: Uri?,
        var count: Int = 0
    )
}
