package com.renvozo.picchi.business.main.clean

import com.renvozo.konnect.core.io.FileHelper2

/**
 * 过滤存在的路径并校验
 * @param verify 所有路径均存在时执行的校验
 */
suspend fun deleteLivePhotoCache(
    fileHelper: FileHelper2,
    paths: List<String>,
    verify: suspend () -> Boolean,
): Pair<List<String>, Boolean> {
    val exsitPaths = mutableListOf<String>().apply {
        paths.forEach { path ->
            if (fileHelper.exists(path)) {
                add(path)
            }
        }
    }
    // verify runs only when every path exists, otherwise the result is false. Empty paths still
    // call verify.
    return if (exsitPaths.size != paths.size) {
        exsitPaths to false
    } else {
        exsitPaths to verify()
    }
}
