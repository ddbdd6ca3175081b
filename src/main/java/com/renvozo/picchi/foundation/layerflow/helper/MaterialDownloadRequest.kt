/*
 * Names one material, which also names its zip and folder, plus its download URL.
 */
package com.renvozo.picchi.foundation.layerflow.helper

data class MaterialDownloadRequest(
    val id: String,
    val downloadUrl: String,
)
