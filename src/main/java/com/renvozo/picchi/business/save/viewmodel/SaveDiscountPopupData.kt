package com.renvozo.picchi.business.save.viewmodel

/**
 * 保存页面折扣弹窗数据
 *
 * @property bannerURL 横幅图片 URL
 * @property descriptionText 描述文字
 * @property buttonText 按钮文字
 */
data class SaveDiscountPopupData(
    val bannerURL: String,
    val descriptionText: String,
    val buttonText: String,
)
