package com.renvozo.library.appcia.diskspace.collect

import android.content.Context

/**
 * The small top-N scan: used when few nodes are expected, it walks the data directory afresh
 * instead of building the shared cache.
 */
object ShellDiskCollectUtils {
    @JvmStatic
    fun collectTopDocuments(context: Context, strRegex: String?, depth: Int, top: Int): DocumentsResult {
        val walk = CacheDiskCollectUtils.Walk(Int.MAX_VALUE)
        val root = walk.node(context.dataDir, 0)
        return CacheDiskCollectUtils.topDocuments(
            context, root, strRegex?.takeIf { it.isNotEmpty() }?.toRegex(), depth, top, 0L, false
        )
    }
}
