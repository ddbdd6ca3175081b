/*
 * Names the social platforms that a share can target.
 */
package com.renvozo.picchi.foundation.service.share

enum class SharePlatform {
    FACE_BOOK,
    TIKTOK,
    INSTAGRAM,
    WHATSAPP,
    LINE
}
