/*
 * Maps one cleanup entry to a lazy sequence over its file paths.
 */
package com.renvozo.picchi.business.main.clean

internal val FilePathsSequenceMapper = { entry: UploadedAssetCleanupEntry ->
    entry.filePaths.asSequence()
}
