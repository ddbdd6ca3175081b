package com.renvozo.mtimagekit.filters.specialFilters.teethFilter;

import androidx.annotation.Keep;


/**
 * The current step of the new teeth effect: its automatic settings and optimisation mode.
 */
@Keep
public class MTIKNewTeethData {
    public MTIKAutoData autoData = new MTIKAutoData();
    public MTIKTeethFilter.MTIKTeethOptMode optMode;

    @Keep
    public static class MTIKAutoData {
        public int faceID;
        public boolean aiRepairAll;
        public boolean removeBraces;
        public boolean removeDirty;
        public MTIKTeethFilter.MTIKTeethBeautyMode beautyMode;
        public float white;
    }
}
