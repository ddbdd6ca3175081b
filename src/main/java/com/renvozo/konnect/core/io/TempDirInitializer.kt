package com.renvozo.konnect.core.io

/**
 * Lazy initialiser of [StoragePaths.tempDir]: the "temp" folder under the cache directory.
 */
class TempDirInitializer(private val paths: StoragePaths) : () -> String {
    override fun invoke(): String = paths.cacheDir + "/temp"
}
