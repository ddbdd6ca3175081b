/*
 * Holds a fixed, ordered list of five share platforms as one read-only list.
 */
package app.share.platform

import com.renvozo.picchi.foundation.service.share.SharePlatform

object SocialShareTargets {
    val platforms: List<SharePlatform> = listOf(
        SharePlatform.FACE_BOOK,
        SharePlatform.TIKTOK,
        SharePlatform.LINE,
        SharePlatform.INSTAGRAM,
        SharePlatform.WHATSAPP,
    )
}
