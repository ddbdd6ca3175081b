package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * None comes first and is the default mask type in MTIKSmartSelectionClickEventData.
 */
@Keep
public enum MTIKSmartSelectionType {
    MTIKSmartSelectionTypeNone,

    MTIKSmartSelectionTypeHair,//头发
    MTIKSmartSelectionTypeSkin,//皮肤
    MTIKSmartSelectionTypeMouth,//嘴
    MTIKSmartSelectionTypeNose,//鼻子
    MTIKSmartSelectionTypeEyebrow,//眉毛
    MTIKSmartSelectionTypeFace,//脸
    MTIKSmartSelectionTypeEye,//眼睛
    MTIKSmartSelectionTypeBodyneck,//脖子
    MTIKSmartSelectionTypeBodyShoulder,//肩膀
    MTIKSmartSelectionTypeBodyArm,//手臂
    MTIKSmartSelectionTypeBodyLeg,//腿
    MTIKSmartSelectionTypeBodyBreast,//胸
    MTIKSmartSelectionTypeBodyWaist,//腰
    MTIKSmartSelectionTypeBodyButtock //臀部
}
