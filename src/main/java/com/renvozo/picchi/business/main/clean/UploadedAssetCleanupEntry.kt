/*
 * Describes one uploaded asset to clean: its project, asset id, files and kind.
 */
package com.renvozo.picchi.business.main.clean

data class UploadedAssetCleanupEntry(
    val projectId: String,
    val assetId: String,
    val filePaths: List<String>,
    val type: UploadedAssetCleanupType,
)
