/*
 * Holds every crop ratio option, each pairing a numeric code, a width and height proportion, a
 * label and an icon. Original and Free are markers rather than proportions: Original uses 0 for
 * code and sides, and Free uses -1. A caller dividing ratioWidth by ratioHeight must therefore
 * branch on them first, since 0f/0f is NaN and -1f/-1f equals 1, like Ratio1x1. The fixed ratios
 * use codes 1 to 9 and literal "W:H" labels, and most come in swapped pairs such as 3:2 and 2:3.
 * Original and Free take localized labels, read once when the enum class initializes.
 */
package com.renvozo.picchi.business.aldedex.model

import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.getAppString

/**
 * Native 编辑页裁剪比例类型 统一管理所有比例相关的数据
 */
enum class AldeDexRatioType(
    val value: Int,
    val ratioWidth: Float,
    val ratioHeight: Float,
    val displayName: String,
    val iconRes: Int
) {
    // 原图比例
    Original(
        value = 0,
        ratioWidth = 0f,
        ratioHeight = 0f,
        displayName = getAppString(R.string.native_edit_ratio_origin),
        iconRes = R.drawable.native_edit_crop_ratio_0
    ),

    // 自由比例
    Free(
        value = -1,
        ratioWidth = -1f,
        ratioHeight = -1f,
        displayName = getAppString(R.string.native_edit_ratio_free),
        iconRes = R.drawable.native_edit_crop_ratio
    ),

    // 1:1
    Ratio1x1(
        value = 1,
        ratioWidth = 1f,
        ratioHeight = 1f,
        displayName = "1:1",
        iconRes = R.drawable.native_edit_crop_ratio_1_1_enable
    ),

    // 3:2
    Ratio3x2(
        value = 2,
        ratioWidth = 3f,
        ratioHeight = 2f,
        displayName = "3:2",
        iconRes = R.drawable.native_edit_crop_ratio_3_2_enable
    ),

    // 4:3
    Ratio4x3(
        value = 3,
        ratioWidth = 4f,
        ratioHeight = 3f,
        displayName = "4:3",
        iconRes = R.drawable.native_edit_crop_ratio_4_3_enable
    ),

    // 5:4
    Ratio5x4(
        value = 4,
        ratioWidth = 5f,
        ratioHeight = 4f,
        displayName = "5:4",
        iconRes = R.drawable.native_edit_crop_ratio_5_4_enable
    ),

    // 16:9
    Ratio16x9(
        value = 5,
        ratioWidth = 16f,
        ratioHeight = 9f,
        displayName = "16:9",
        iconRes = R.drawable.native_edit_crop_ratio_16_9_enable
    ),

    // 9:16
    Ratio9x16(
        value = 6,
        ratioWidth = 9f,
        ratioHeight = 16f,
        displayName = "9:16",
        iconRes = R.drawable.native_edit_crop_ratio_9_16_enable
    ),

    // 2:3
    Ratio2x3(
        value = 7,
        ratioWidth = 2f,
        ratioHeight = 3f,
        displayName = "2:3",
        iconRes = R.drawable.native_edit_crop_ratio_2_3_enable
    ),

    // 3:4
    Ratio3x4(
        value = 8,
        ratioWidth = 3f,
        ratioHeight = 4f,
        displayName = "3:4",
        iconRes = R.drawable.native_edit_crop_ratio_3_4_enable
    ),

    // 4:5
    Ratio4x5(
        value = 9,
        ratioWidth = 4f,
        ratioHeight = 5f,
        displayName = "4:5",
        iconRes = R.drawable.native_edit_crop_ratio_4_5_enable
    );

    /**
     * Left empty; its presence lets extension functions be called on the enum's name itself.
     */
    companion object
}
