package com.renvozo.picchi.businessv2.main.conversation

/**
 * 会话资源信息
 */
data class ConversationResourceInfo(
    val conversationId: String,
    val projectId: String,
    val pictureAssets: List<PictureAssetInfo>,
    val livePhotoAssetIds: List<String>
)
