package com.renvozo.picchi.foundation.components

/**
 * 弹窗中展示的图片数据。
 * @param model 图片地址
 */
data class OperationPopupItem(
    val model: String
)
