/*
 * Converts ProjectDownloadStatus to and from a stored Long by matching the Int value against every
 * enum entry.
 */
package db.converter

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

class ProjectDownloadStatusConverter {
  fun fromDatabaseValue(databaseValue: Long): ProjectDownloadStatus {
    // toInt keeps only the low 32 bits of larger Longs.
    val value = databaseValue.toInt()
    // 未知的值回退为 PENDING
    return ProjectDownloadStatus.entries.firstOrNull { it.value == value }
        ?: ProjectDownloadStatus.PENDING
  }

  fun toDatabaseValue(value: ProjectDownloadStatus): Long {
    return value.value.toLong()
  }
}
