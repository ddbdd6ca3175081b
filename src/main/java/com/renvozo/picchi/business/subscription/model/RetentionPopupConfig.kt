/*
 * Holds one popup's display text, coupon strings, agreement-check settings and optional image URLs
 * as an immutable value that can be put in a Parcel.
 */
package com.renvozo.picchi.business.subscription.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RetentionPopupConfig(
    val title: String,
    val subtitle: String,
    val couponContent: String,
    val couponUnit: String,
    val couponAmount: String,
    val tagText: String,
    val buttonTitle: String,
    val agreementText: String,
    val mustCheck: Boolean,
    val checkTips: String,
    val linkWords: String,
    val backgroundImageURL: String?,
    val couponImageURL: String?
) : Parcelable
