/*
 * Background job that empties the local file cache while holding the LocalFileCache lock, then
 * lowers its clearing flag.
 */
package com.renvozo.library.mtaigc

import aigc.FileDeleter
import aigc.MtAigcLog

class CacheClearTask : Runnable {
    override fun run() {
        synchronized(LocalFileCache) {
            FileDeleter.deleteRecursively(LocalFileCache.cacheDir)
            LocalFileCache.clearing = false
        }
        MtAigcLog.debug("Clear LocalFileCache complete")
    }
}
