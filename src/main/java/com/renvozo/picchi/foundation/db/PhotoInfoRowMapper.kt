/*
 * Reads one cursor row of seventeen columns by fixed position and hands the values to the creator
 * given at construction, so the caller decides what each row becomes.
 */
package com.renvozo.picchi.foundation.db

import O0.c_2
import kotlin.jvm.functions.Function1

public class PhotoInfoRowMapper<T>(
  public val creator: (String, String, String, String, Long, String, String, Long, String, String, Long, Long, Long, Long, Boolean, Long, Long) -> T,
) : Function1<c_2, T> {
  /**
   * Indices 0 to 16 must match the query's column order. For example, index 14 is read with b as
   * isNotSafe, and index 16 is read as rowid.
   */
  public override operator fun invoke(cursor: c_2): T {
    // Each read is asserted with !!, so any read that returns null throws NullPointerException
    // before creator is called.
    val id: String = cursor.getString(0)!!
    val assetId: String = cursor.getString(1)!!
    val coverRelativePath: String = cursor.getString(2)!!
    val coverUrl: String = cursor.getString(3)!!
    val coverFileSize: Long = cursor.getLong(4)!!
    val firstFrameRelativePath: String = cursor.getString(5)!!
    val firstFrameUrl: String = cursor.getString(6)!!
    val firstFrameFileSize: Long = cursor.getLong(7)!!
    val videoRelativePath: String = cursor.getString(8)!!
    val videoUrl: String = cursor.getString(9)!!
    val videoFileSize: Long = cursor.getLong(10)!!
    val videoWidth: Long = cursor.getLong(11)!!
    val videoHeight: Long = cursor.getLong(12)!!
    val videoDurationMs: Long = cursor.getLong(13)!!
    val isNotSafe: Boolean = cursor.b(14)!!
    val updatedAt: Long = cursor.getLong(15)!!
    val rowid: Long = cursor.getLong(16)!!
    return creator(id, assetId, coverRelativePath, coverUrl, coverFileSize, firstFrameRelativePath,
        firstFrameUrl, firstFrameFileSize, videoRelativePath, videoUrl, videoFileSize, videoWidth,
        videoHeight, videoDurationMs, isNotSafe, updatedAt, rowid)
  }
}
