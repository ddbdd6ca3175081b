/*
 * Defines the integer-coded enums for AI retouch choices: one for the tab, one for the whole-face
 * effect style, and four for single features (lips, brows, nose, eyes). Each constant carries a
 * fixed int code that getValue returns. Each static fromValue maps a code back by a linear scan
 * over values(), and falls back to a default constant for an unknown code, so it never returns
 * null. The enums share no state and need no call order.
 */
package com.renvozo.mtimagekit.filters.specialFilters.AIRetouchFilter;

import androidx.annotation.Keep;

@Keep
public class MTIKAIRetouchParams {

    @Keep
    public enum Tab {
        EFFECT(0),
        LIPS(1),
        EYE_BROWS(2),
        NOSE(3),
        EYES(4);

        /**
         * Fixed code for each constant; for Tab it matches the ordinal, but fromValue compares
         * this code and not the ordinal.
         */
        private final int value;

        Tab(int value) {
            this.value = value;
        }

        /**
         * Scans constants in declaration order. A code outside 0..4, e.g. 7, yields EFFECT rather
         * than null or an exception.
         */
        public static Tab fromValue(int value) {
            for (Tab tab : Tab.values()) {
                if (tab.getValue() == value) {
                    return tab;
                }
            }
            return Tab.EFFECT;
        }

        public int getValue() {
            return value;
        }
    }

    @Keep
    public enum EffectType {
        NONE(0),
        BARE_SKIN(1),
        NATURAL(2),
        SMILE(3),
        CHEEK_IN(4),
        GLOSSY_SKIN(5),
        SCULPT(6),
        DELICATE(7),
        CUTE(8),
        MODEL(9),
        BONE_3D(10),
        /**
         * Even is coded 100, while its ordinal is 11, so the codes are not contiguous and
         * ordinal() cannot stand for the code in this enum.
         */
        Even(100);

        private final int value;

        EffectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * fromValue(100) returns Even, and a code in the gap such as 11 or 50 falls through to
         * NONE, so NONE can mean code 0 or an unrecognized code.
         */
        public static EffectType fromValue(int value) {
            for (EffectType type : EffectType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return EffectType.NONE;
        }
    }

    @Keep
    public enum FeaturesLipsType {
        NONE(0),
        THICK_LIPS(1),
        CHUBBY_LIPS(2),
        CUPIDS_LIP(3);

        private final int value;

        FeaturesLipsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown codes, e.g. -1 or 4, map to NONE, the same result as code 0.
         */
        public static FeaturesLipsType fromValue(int value) {
            for (FeaturesLipsType type : FeaturesLipsType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return FeaturesLipsType.NONE;
        }
    }

    @Keep
    public enum FeaturesEyeBrowsType {
        NONE(0),
        WILD_BROWS(1),
        ARCHED_BROWS(2),
        NO_BROWS(3);

        private final int value;

        FeaturesEyeBrowsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static FeaturesEyeBrowsType fromValue(int value) {
            for (FeaturesEyeBrowsType type : FeaturesEyeBrowsType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return FeaturesEyeBrowsType.NONE;
        }
    }

    @Keep
    public enum FeaturesNoseType {
        NONE(0),
        BOXY_NOSE(1),
        STRAIGHT_NOSE(2),
        UPTURNED_NOSE(3);

        private final int value;

        FeaturesNoseType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static FeaturesNoseType fromValue(int value) {
            for (FeaturesNoseType type : FeaturesNoseType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return FeaturesNoseType.NONE;
        }
    }

    @Keep
    public enum FeaturesEyesType {
        NONE(0),
        FOX_EYES(1),
        COLD_EYES(2);

        private final int value;

        FeaturesEyesType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only codes 0..2 exist here, so code 3, which the other feature enums accept, maps to
         * NONE for eyes.
         */
        public static FeaturesEyesType fromValue(int value) {
            for (FeaturesEyesType type : FeaturesEyesType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return FeaturesEyesType.NONE;
        }
    }
}
