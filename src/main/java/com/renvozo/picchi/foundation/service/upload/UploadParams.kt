/*
 * Bundles an upload's required key, optional label and token, and flag.
 */
package com.renvozo.picchi.foundation.service.upload

class UploadParams(
    val key: String,
    val label: String?,
    val token: String?,
    val flag: Boolean
)
