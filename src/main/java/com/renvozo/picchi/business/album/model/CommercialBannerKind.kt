/*
 * Plain enum with four constants and no fields or behaviour.
 */
package com.renvozo.picchi.business.album.model

/** 相册批量选满商业化横幅赠送/能力倾斜类型 */
enum class CommercialBannerKind {
    FREE_BATCH,

    FREE_MORE,

    PLUS_MORE,

    LIMIT_ONLY
}
