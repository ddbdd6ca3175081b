package com.renvozo.library.mtsubxml.ui

/**
 * 会员等级页签
 * @property[bizCode] 业务码
 * @property[level] 会员等级
 */
data class MemberTab(
    val bizCode: String,
    val level: Long
)
