/*
 * Exposes one shared, fixed list of five SharePlatform values, kept in their declared order.
 */
package app.share2

import com.renvozo.picchi.foundation.service.share.SharePlatform

object DefaultSharePlatforms {

    val platforms: List<SharePlatform> = listOf(
        SharePlatform.FACE_BOOK,
        SharePlatform.TIKTOK,
        SharePlatform.LINE,
        SharePlatform.INSTAGRAM,
        SharePlatform.WHATSAPP,
    )
}
