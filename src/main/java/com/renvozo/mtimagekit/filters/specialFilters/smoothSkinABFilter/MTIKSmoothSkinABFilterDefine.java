/*
 * Declares the operation kinds of a smoothing step, each with a fixed integer code from 0 to 3;
 * MTIKSmoothSkinABStepDataBase.optType stores these codes and defaults to EFFECT_NULL.
 */
package com.renvozo.mtimagekit.filters.specialFilters.smoothSkinABFilter;

import androidx.annotation.Keep;

@Keep
public class MTIKSmoothSkinABFilterDefine {

    @Keep
    public enum OperationType{
        EFFECT_NULL(0),
        SMOOTH_SKIN_AB_AUTO(1),
        SMOOTH_SKIN_AB_MANUAL(2),
        SMOOTH_SKIN_AB_ERASE(3);

        private final int mValue;

        OperationType(int value){
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
