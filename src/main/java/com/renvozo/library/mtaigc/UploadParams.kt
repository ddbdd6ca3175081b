package com.renvozo.library.mtaigc

data class UploadParams(
    val module: String = "picchi",
    val fileType: String,
    val suffix: String = "jpg",
) {
    /**
     * Outside the constructor, so equals, copy and toString ignore extra.
     */
    var extra: String? = null

    /** The storage type of the token item that the upload uses (ImageAigcTask sets it). */
    var uploadTokenType: String? = null
}
