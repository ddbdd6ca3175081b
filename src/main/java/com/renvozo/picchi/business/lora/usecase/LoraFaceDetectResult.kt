package com.renvozo.picchi.business.lora.usecase

/**
 * NON is only a placeholder, never a detection outcome; SATISFIED is the one passing result.
 */
enum class LoraFaceDetectResult {
    NON,                    //占位
    SATISFIED,              //正常
    IMAGE_TOO_SMALL,        //图片太小
    NOT_ANY_FACE,           //没有人脸
    NOT_SINGLE_FACE,        //多人脸
    NOT_THE_SAME_FACE,      //不是同一张脸
    FACE_TOO_SMALL,        //人脸太小
    FACE_OCCLUSION,        //人脸遮挡
    NOT_SIMILARITY,        //相似度不高
    SAME_IMAGE,             //重复图

}
