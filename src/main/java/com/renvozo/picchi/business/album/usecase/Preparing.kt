package com.renvozo.picchi.business.album.usecase

/**
 * 预览解析中
 */
data object Preparing
