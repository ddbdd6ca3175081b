/*
 * Groups the option constants for the face engine: single-bit flags meant to be OR-ed into one
 * long detection mask, a three-step makeup level, and a skin-colour enum that carries its own
 * integer codes. Nothing here holds state or calls other code; callers only read these values.
 */
package com.renvozo.mtimagekit.ai;

import androidx.annotation.Keep;

@Keep
public class MTIKAiEngineDefine {
    @SuppressWarnings("unused")
    @Keep
    public class MTIKFaceDetectFlags
    {
        /**
         * Each flag is a distinct power of two from bit 0 to bit 14, so flags combine without
         * clashing: FACE_DETECT | HEAD_DETECT = 1 | 2 = 3. The declaration order does not follow
         * bit order (LIPS_OPTION is bit 3 yet listed after bit 5), so read the shift and not the
         * position.
         */
        public static final long FACE_DETECT         = (1<<0);
        public static final long HEAD_DETECT         = (1<<1);
        public static final long EAR_DETECT          = (1<<2);
        public static final long OPEN_FACE_PARAM     = (1<<5);
        public static final long FACE_PARSING_OPTION = (1<<4);
        public static final long LIPS_OPTION         = (1<<3);
        public static final long RACE_DETECT         = (1<<11);      //独立种族检测注册
        public static final long SKIN_COLOR          = (1<<12);
        public static final long EYELID              = (1<<10);
        public static final long FACE_GLASSES        = (1<<9);
        public static final long NECK_DETECT         = (1<<8);
        public static final long FACE_PART           = (1<<7);       //局部脸开关
        public static final long FACE_DL3D           = (1<<6);       //注册3D模型引擎
        public static final long RACE_FUSION         = (1<<14);      //种族识别融合信息开关
        public static final long PARSING_INSTANCE    = (1<<13);      //是否启用实例化分割
    }

    @Keep
    public enum MTIKMakeupLevel
    {
        /**
         * Ordinals run 0 for none, 1 for light and 2 for thick.
         */
        MakeupLevelNone,
        MakeupLevelLight,
        MakeupLevelThick
    }

    @Keep
    public enum MTIKFaceSkinColor
    {
        /**
         * getColor returns the explicit code, not the ordinal: None is -1 (ordinal 0) and White is
         * 0 (ordinal 1), so converting by ordinal would be off by one.
         */
        None(-1),
        White(0),
        Yellow(1),
        Brown(2),
        Black(3),
        Other(4);
        private final int color;
        MTIKFaceSkinColor(int color) { this.color=color; }
        public int getColor() { return color; }
    }
}
