/*
 * Enumerates project download states, each carrying a fixed integer value.
 */
package com.renvozo.picchi.foundation.db.bean

enum class ProjectDownloadStatus(val value: Int) {
    PENDING(0),
    DOWNLOADING(1),
    COMPLETED(2),
    FAILED(3);

    companion object
}
