package com.renvozo.picchi.businessv2.model

/**
 * 资产类型
 */
enum class AssetType {
    IMAGE,      // 图片
    /**
     * VIDEO has no counterpart in ConversationType or ProjectAssetType.
     */
    VIDEO,      // 视频
    LIVE_PHOTO  // LivePhoto
}
