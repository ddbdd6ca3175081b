package app.editmessage

import com.renvozo.picchi.businessv2.model.CommonUseFaceParam

/**
 * Data class, so equality and copy() cover conversationId, faces and faceIndex together.
 */
data class CreatorDnaFaceInputParam(
    // 本次请求所归属的这个跟会话ID
    val conversationId: String,
    // Creator DNA 的 face_param
    val faces: List<CommonUseFaceParam>,
    // Creator DNA 对应的原图 index
    val faceIndex: List<Int>
)
