/*
 * Defines the reshape effect modes and the integers that the reshape filter sends to native
 * through getValue, with fromValue for the reverse lookup.
 */
package com.renvozo.mtimagekit.filters.specialFilters.ReshapeFilter;

import androidx.annotation.Keep;

@Keep
public class MTIKReshapeParams {
    @Keep
    public enum EffectType {
        LIGHT(0),               // 轻度
        HEAVY(1),               // 重度
        RESIZE(2),              // 拉伸
        RESTORE(3);            // 恢复

        private EffectType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over values(); an unknown code falls back to LIGHT. For example,
         * fromValue(2) gives RESIZE and fromValue(7) gives LIGHT.
         */
        public static EffectType fromValue(int value) {
            for(EffectType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return LIGHT;
        }

        /**
         * The integer sent to native by setReshapeEffectType; each constant's code is distinct.
         */
        private final int value;

        public int getValue() {
            return value;
        }
    }
}
