/*
 * Pairs a material id with the URL to download it from.
 */
package com.renvozo.picchi.basic

data class DownLoadMaterialRequest(
    val id: String,
    val downloadUrl: String
)
