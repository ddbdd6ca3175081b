package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.business.main.home.CarouselState

/** 将 carousel 组合结果裁剪为轮播循环所需输入。 */
internal fun pairWithForeground(
    state: CarouselState?,
    isForeground: Boolean,
): Pair<CarouselState?, Boolean> = state to isForeground
