package com.renvozo.mtimagekit.param;


/**
 * Skin detail kinds; the ordinal is sent to the engine.
 */
public enum MTIKMultiSkinDetailType {
    MTIKMultiSkinDetailTypeAcne,
    MTIKMultiSkinDetailTypeDarkCircle,
    MTIKMultiSkinDetailTypeWrinkle,
    MTIKMultiSkinDetailTypeNasolabial,
    MTIKMultiSkinDetailTypeShiny
}
