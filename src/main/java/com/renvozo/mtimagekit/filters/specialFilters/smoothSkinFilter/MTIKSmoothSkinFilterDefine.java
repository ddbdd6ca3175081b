/*
 * Names the kinds of step a smooth-skin operation can record, each carrying the int returned by
 * getValue, which step data such as optType stores.
 */
package com.renvozo.mtimagekit.filters.specialFilters.smoothSkinFilter;

import androidx.annotation.Keep;

@Keep
public class MTIKSmoothSkinFilterDefine {
    public enum OperationType {
        EFFECT_NULL(0),
        SMOOTH_SKIN_AUTO(0),
        SMOOTH_SKIN_MANUAL(1);

        private int m_value;

        private OperationType(int value) {
            m_value = value;
        }

        public int getValue() {
            return m_value;
        }
    }

}
