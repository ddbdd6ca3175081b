package com.renvozo.mtimagekit.param;


/**
 * The AIGC requests of the scan effect filter; the value is the engine's code.
 */
public enum MTIKScanEffectAIGCType {
    MTIKScanEffectAIGCTypeEnhance(0),
    MTIKScanEffectAIGCTypeRemoveHandwriting(1),
    MTIKScanEffectAIGCTypeRemoveShadow(2);

    private final int mValue;

    MTIKScanEffectAIGCType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
