package com.renvozo.webview.offlinekit.bean

import java.io.File

/**
 * One version of an H5 offline package, as the update server describes it (update/h5_zip/data
 * and update/h5_list: version, url, md5, type - 1 for a zip whose md5 is checked - and priority)
 * or as read from a package's config.json (appId, lastModified), with what the kit learns on the
 * device: the downloaded file, and the file-name md5 and size of an unpacked package.
 * Versions compare by their dot-separated numbers: "1.10.0" is newer than "1.9.2".
 */
class OfflineVersion(var version: String) {

    /** Gson builds server versions through this constructor, so the defaults below hold. */
    constructor() : this("0")

    var url: String? = null
    var md5: String = ""
    var type: Int = 0
    var priority: Int = 0
    var appId: String = ""
    var lastModified: Long = 0L
    var fileNamesMd5: String = ""
    var fileSize: Long = 0L

    @Transient
    var file: File? = null

    /**
     * An h5_list entry that is a page link to open for preloading (a url, and not a type-1 zip
     * package).
     */
    fun isUrlVersion(): Boolean = type != 1 && !url.isNullOrEmpty()

    /** An h5_list entry that is a zip package (type 1): its local copies are cleared for a fresh one. */
    fun isPreload(): Boolean = type == 1

    fun isNewerThan(other: OfflineVersion): Boolean = compareVersions(version, other.version) > 0

    fun isOlderThan(other: OfflineVersion): Boolean = compareVersions(version, other.version) < 0

    override fun toString(): String =
        "OfflineVersion(version=$version, appId=$appId, url=$url, type=$type, priority=$priority, md5=$md5)"

    companion object {
        /** Compares part by part as numbers; a missing or non-numeric part counts as 0. */
        fun compareVersions(a: String, b: String): Int {
            val left = a.split(".")
            val right = b.split(".")
            for (i in 0 until maxOf(left.size, right.size)) {
                val l = left.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
                val r = right.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
                if (l != r) return l.compareTo(r)
            }
            return 0
        }
    }
}
