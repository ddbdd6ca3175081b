/*
 * Kinds of uploaded asset that a cleanup entry can refer to.
 */
package com.renvozo.picchi.business.main.clean

enum class UploadedAssetCleanupType {
    PICTURE,
    LIVE_PHOTO;
}
