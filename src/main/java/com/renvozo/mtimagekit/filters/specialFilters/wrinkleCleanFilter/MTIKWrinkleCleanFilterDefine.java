package com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter;


/**
 * Definitions of the wrinkle clean filter.
 */
public class MTIKWrinkleCleanFilterDefine {

    /** What a cleaning step did; the value is stored in the step and sent to the engine. */
    public enum OperationType {
        EFFECT_NULL(0),
        WRINKLE_CLEAN_AUTO(1),
        WRINKLE_CLEAN_MANUAL(2);

        private final int value;

        OperationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
