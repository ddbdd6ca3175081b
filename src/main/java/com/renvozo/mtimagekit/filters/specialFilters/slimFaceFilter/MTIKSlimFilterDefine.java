/*
 * Holds the integer codes stored in slim step data and per-part enable flags. Step fields keep the
 * raw ints from getValue, so code such as the info editor compares against getValue() instead of
 * the enum itself.
 */
package com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter;

import androidx.annotation.Keep;

@Keep
public class MTIKSlimFilterDefine {

    /** 操作数据类型 */
    public enum StepDataType {
        /**
         * -1 is the value that MTIKSlimStepDataBase starts with until a real type is set.
         */
        ErrorType(-1),
        /** 一键瘦脸 */
        Auto(0),
        /** 一键瘦脸融合数据 */
        Auto_Merge(1),
        /** 手动经典瘦脸 */
        Classic(2),
        /** 手动扭曲瘦脸 */
        Twist(3),
        /** 手动扭曲瘦脸融合数据 */
        Twist_Merge(4),
        /** 还原 */
        Recover(5);

        /** 瘦脸详细操作数据类型 */
        private int m_value;

        StepDataType(int _value) {
            m_value = _value;
        }

        public int getValue() {
            return m_value;
        }
    }

    /**
     * Matched against each step's optType: the info editor treats Thin_AUTO (0) as a one-tap step
     * and keeps every other code as a manual step.
     */
    public enum OperationType {
        Thin_NULL(-1),
        Thin_AUTO(0),
        Thin_CLASSIC(1),
        Thin_TWIST(2),
        Thin_Recover(3),
        Thin_HeadScale(4); // 大头效果

        /** 瘦脸操作类型 */
        private int m_value;

        OperationType(int _value) {
            m_value = _value;
        }

        public int getValue() {
            return m_value;
        }
    }

    @Keep
    public static class MTIKPartEnableStatus {
        public boolean enableFace = false;
        public boolean enableLeg = false;
        public boolean enableWaist = false;
        public boolean enableArm = false;
        public boolean enableNeckThin = false;

        public MTIKPartEnableStatus(boolean enableFace,
                                    boolean enableLeg,
                                    boolean enableWaist,
                                    boolean enableArm,
                                    boolean enableNeckThin) {
            this.enableFace = enableFace;
            this.enableLeg = enableLeg;
            this.enableWaist = enableWaist;
            this.enableArm = enableArm;
            this.enableNeckThin = enableNeckThin;
        }

        public MTIKPartEnableStatus() {
        }
    }
}
