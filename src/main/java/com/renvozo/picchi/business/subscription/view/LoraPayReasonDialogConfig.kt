/*
 * Holds what a pay-reason dialog shows: a banner drawable with a default, plus an optional title,
 * lines, rich text and button label.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.annotation.DrawableRes
import com.renvozo.picchi.R

internal data class LoraPayReasonDialogConfig(
    @DrawableRes val bannerRes: Int = R.drawable.bg_lora_pay_reason_dialog_banner,
    val contentTitle: String? = null,
    val contentLines: List<LoraPayReasonDialogContentLine> = emptyList(),
    val richContent: CharSequence? = null,
    val buttonText: String? = null
)
