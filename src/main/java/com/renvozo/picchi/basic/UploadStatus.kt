/*
 * Whether a single file's upload succeeded or failed.
 */
package com.renvozo.picchi.basic

enum class UploadStatus {
    SUCCESS,
    FAIL
}
