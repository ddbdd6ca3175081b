/*
 * Reads one cursor row of twelve columns, indexes 0 to 11, and hands the values in that order to
 * an AssetMapper to build a PictureAsset. Some reads go through helper readers, and the nullable
 * results are forced non-null with !! before the mapper call.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.CursorReader

class ConversationCursorMapper(
    val mapper: AssetMapper,
) : Function1<CursorReader, PictureAsset> {
    override fun invoke(cursor: CursorReader): PictureAsset {
        val id = FirstColumnReader.readString(0, cursor, "cursor")
        val assetId = cursor.getString(1)
        val relativePath = NextStringReader.read(2, cursor, assetId)
        val url = cursor.getString(3)
        val sessionCount = NextLongReader.read(4, cursor, url)
        // The !! throws a NullPointerException when column 5, 6 or 11 is NULL, so those columns
        // must be non-null in the query.
        val hasArchived = cursor.getBoolean(5)!!
        val expirationTime = cursor.getLong(6)!!
        val title = cursor.getLong(7)
        val pageSize = CheckedLongReader.read(title, cursor, 8)
        val format = cursor.getString(9)
        val coverOffset = NextLongReader.read(10, cursor, format)
        val expandCharCount = cursor.getLong(11)!!
        // assetId, url, title and format are read as nullable and only checked here, so a NULL in
        // column 1, 3, 7 or 9 fails at this call.
        return mapper(
            id,
            assetId!!,
            relativePath,
            url!!,
            sessionCount,
            hasArchived,
            expirationTime,
            title!!,
            pageSize,
            format!!,
            coverOffset,
            expandCharCount,
        )
    }
}
