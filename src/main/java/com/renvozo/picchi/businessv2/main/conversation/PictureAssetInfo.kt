package com.renvozo.picchi.businessv2.main.conversation

/**
 * 图片资源信息
 */
data class PictureAssetInfo(
    val id: String,
    val relativePath: String
)
