package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

/**
 * 支付弹窗的dialogFragment持有人
 * @property dialog 支付弹窗
 * @property activity 活动
 */
class DialogFragmentHolder(
    val dialog: ServiceAgreementHost,
    val activity: FragmentActivity
)
