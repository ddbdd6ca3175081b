/*
 * Outcome of one uploaded file: where it landed, its status and any error text.
 */
package com.renvozo.picchi.basic

data class UploadResult(
    val key: String,
    val order: Int,
    val relativePath: String,
    val filePath: String,
    val status: UploadStatus,
    val mediaUrl: String,
    val accessUrl: String,
    val eTag: String = "",
    val type: String = "",
    val errorMessage: String
)
