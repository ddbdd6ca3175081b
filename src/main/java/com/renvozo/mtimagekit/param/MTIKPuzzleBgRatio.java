/*
 * Canvas ratio choices: one matching the main image, PHONE, and nine fixed ratios named by their
 * two sides.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKPuzzleBgRatio
{
    MTIKPuzzleBgRatio_IMAGE,
    MTIKPuzzleBgRatio_PHONE,
    MTIKPuzzleBgRatio_1_1,
    MTIKPuzzleBgRatio_2_3,
    MTIKPuzzleBgRatio_3_2,
    MTIKPuzzleBgRatio_3_4,
    MTIKPuzzleBgRatio_4_3,
    MTIKPuzzleBgRatio_9_16,
    MTIKPuzzleBgRatio_16_9,
    MTIKPuzzleBgRatio_4_5,
    MTIKPuzzleBgRatio_5_4
}
