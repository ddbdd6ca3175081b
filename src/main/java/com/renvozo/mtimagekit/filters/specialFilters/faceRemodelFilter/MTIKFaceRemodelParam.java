/*
 * Holds per-face remodel values as one float array per feature group, addressed by the index
 * constants declared here. getEffectParam maps a numeric effect type to the matching array. Type
 * ordinals choose the group, so MT_Common, MT_Feature, MT_Lighting, MT_NUMBER and any other number
 * yield null. hasprocess reports whether any entry of an array is non-zero, so a group left all
 * zero counts as untouched.
 */
package com.renvozo.mtimagekit.filters.specialFilters.faceRemodelFilter;

/**
 * Per-face remodel values. Each array's length equals its Max constant: eye 34, nose 12, mouth 22,
 * face 31, posture 8, eyebrows 14, proportion 16, hair 15, smile 0.
 */
public class MTIKFaceRemodelParam {
    public int faceID = -1;
    /**
     * 22 + 12 is 34, matching EyeMax, and the highest named eye index is EyeGazeCorrection at 32.
     */
    public float[] eyeParam = new float[22 + 12];
    public float[] noseParam = new float[12];
    /**
     * 16 + 6 is 22, matching MouthMax, and MouthWhiteTeeth at 20 is the highest named mouth index.
     */
    public float[] mouthParam = new float[16 + 6];
    public float[] faceParam = new float[Degrease + 1];
    public float[] postureParam = new float[8];//脸部姿态
    public float[] eyebrowsParam = new float[14];// 眉毛
    public float[] proportionParam = new float[16];// 身体尺寸
    public float[] hairParam = new float[HairWarpFace + 1];// 头发
    /**
     * This array is zero-length, matching SmileMax, so getEffectParam for MT_SmileLift returns an
     * empty array and hasprocess on it gives false.
     */
    public float[] SmileParam = new float[0];

    public static final int SmileMax = 0; // 有效笑容的个数
    public static final int ShortFace = 10;
    public static final int HeadScale = 12;

    /**
     * getEffectParam compares its argument against these ordinals: MT_Common 0, MT_EyeLift 1,
     * MT_NoseLift 2, MT_MouthLift 3, MT_FaceLift 4, MT_Feature 5, MT_Lighting 6, and so on up to
     * MT_SmileLift 11 and MT_NUMBER 12. Reordering the constants changes which array each number
     * selects.
     */
    public enum Type {
        MT_Common, // 通用
        MT_EyeLift,// 眼睛提升
        MT_NoseLift,// 鼻子提升
        MT_MouthLift,// 嘴巴提升
        MT_FaceLift,// 脸型提升
        MT_Feature,// 特征点
        MT_Lighting,// 光照矫正
        MT_PostureLift,// 脸部姿态
        MT_EyeBrowsLift,// 眉毛
        MT_ProportionLift,// 身体比例
        MT_HairLift,// 头发
        MT_SmileLift,
        MT_NUMBER,
    };

    // 眼睛相关参数
    public static final int EyeSizeLeft = 0;
    /**
     * Paired settings take adjacent slots, with left even and right odd. Declaration order differs
     * from index order: for example, tilt 4/5 is declared after distance 6/7.
     */
    public static final int EyeSizeRight = 1;
    public static final int EyeDistanceLeft = 6;
    public static final int EyeDistanceRight = 7;
    public static final int EyeTiltLeft = 4;
    public static final int EyeTiltRight = 5;
    public static final int EyeHeightLeft = 2;
    public static final int EyeHeightRight = 3;
    public static final int EyeUpDownLeft = 8;
    public static final int EyeUpDownRight = 9;
    public static final int EyePupilLeft = 12;
    public static final int EyePupilRight = 13;
    public static final int EyeWidthLeft = 10;
    public static final int EyeWidthRight = 11;

    public static final int EyeGazeCorrection = 32;

    public static final int EyeWrink = 26;
    public static final int EyeCornerInLeft = 16;
    public static final int EyeCornerInRight = 17;
    public static final int EyeCornerOutLeft = 18;
    public static final int EyeCornerOutRight = 19;
    public static final int EyeCornerUpLeft = 20;
    public static final int EyeCornerUpRight = 21;
    public static final int EyeFaceDownLeft = 14;
    public static final int EyeFaceDownRight = 15;

    public static final int EyePupilSizeLeft = 22;
    public static final int EyePupilSizeRight = 23;

    /**
     * eyeParam has slots 0..33, but named indices stop at 32, and slots 24, 25, 27 to 31 and 33
     * have no name here.
     */
    public static final int EyeMax = 34;

    // 鼻子相关参数
    public static final int NoseSize = 0;
    /**
     * Nose slots are even except the wing-width pair 2/3, so odd slots such as 1 and 5 have no
     * name.
     */
    public static final int NoseWingWidthLeft = 2;
    public static final int NoseWingWidthRight = 3;
    public static final int NoseBridgeWidth = 4;
    public static final int NoseUpDown = 6;
    public static final int NoseYamane = 10;
    public static final int NoseHeadSize = 8;
    public static final int NoseMax = 12;

    // 嘴巴相关参数
    public static final int MouthSize = 0;
    public static final int MouthThick = 2;
    public static final int MouthHeight = 4;
    public static final int MouthSmile = 6;
    /**
     * 8/9 and 12/13 are the left/right mouth pairs, and the other mouth settings use even slots.
     */
    public static final int MouthNewThickLeft = 8;
    public static final int MouthNewThickRight = 9;
    public static final int MouthMLip = 10;
    public static final int MouthRotate = 14;
    public static final int MouthWrink = 18;
    public static final int MouthWhiteTeeth = 20;
    public static final int MouthWidthLeft = 12;
    public static final int MouthWidthRight = 13;
    public static final int MouthLateralMove = 16;
    public static final int MouthMax = 22;

    // 脸型相关参数
    public static final int FaceWidthLeft = 0;
    public static final int FaceWidthRight = 1;
    public static final int FaceForeHead = 2;
    /**
     * FaceChin and FacePhiltrum are both 6, so they read and write the same faceParam entry.
     */
    public static final int FaceChin = 6;
    public static final int FacePhiltrum = 6;
    public static final int FaceHairLine = 22;
    public static final int FaceMandible = 4;
    public static final int FaceLowerourt = 8;
    /**
     * FaceTempleLeft shares slot 8 with FaceLowerourt.
     */
    public static final int FaceTempleLeft = 8;
    public static final int FaceTempleRight = 9;
    public static final int FaceDoubleChin = 16;

    public static final int FaceNewCheekbonesLeft = 10;
    public static final int FaceNewCheekbonesRight = 11;
    public static final int FaceNewMandibleLeft = 12;
    public static final int FaceNewMandibleRight = 13;
    public static final int FaceNEWMandibleLineLeft = 14;
    public static final int FaceNEWMandibleLineRight = 15;

    public static final int FaceVFaceLeft = 20;
    public static final int FaceVFaceRight = 21;
    public static final int FaceSmallFaceLeft = 18;
    public static final int FaceSmallFaceRight = 19;
    public static final int FaceSharpChinLeft = 26;
    public static final int FaceSharpChinRight = 27;
    /**
     * FaceSmoothFace shares slot 24 with RednessLeft.
     */
    public static final int FaceSmoothFace = 24;
    /**
     * FaceCheekbonesLeft shares slot 2 with FaceForeHead.
     */
    public static final int FaceCheekbonesLeft = 2;
    public static final int FaceCheekbonesRight = 3;
    public static final int FaceReshape = 28;

    /**
     * Degrease at 30 is the highest face index, and both faceParam's length and FaceMax come from
     * it, giving 31 slots.
     */
    public static final int Degrease = 30;  //  去法令纹
    public static final int RednessLeft = 24;  //  左颧红
    public static final int RednessRight = 25;  //  右颧红
    /**
     * Equals faceParam.length, so valid face indices are 0..30.
     */
    public static final int FaceMax = Degrease + 1;

    // 脸部姿态
    public static final int PostureVertical = 0;
    public static final int PostureHorizontal = 2;
    public static final int PostureFaceRotate = 4;
    public static final int PostureFaceSymmetry = 6;
    public static final int PostureMax = 8;

    // 眉毛
    public static final int EyeBrowsHeightLeft = 0;
    /**
     * Eyebrow slots 0..13 are all named, in left/right pairs, and fill EyeBrowsMax 14.
     */
    public static final int EyeBrowsHeightRight = 1;
    public static final int EyeBrowsDistanceLeft = 2;
    public static final int EyeBrowsDistanceRight = 3;
    public static final int EyeBrowsTiltLeft = 4;
    public static final int EyeBrowsTiltRight = 5;
    public static final int EyeBrowsThicknessLeft = 6;
    public static final int EyeBrowsThicknessRight = 7;
    public static final int EyeBrowsPeakLeft = 8;
    public static final int EyeBrowsPeakRight = 9;
    public static final int EyeBrowsLengthLeft = 10;
    public static final int EyeBrowsLengthRight = 11;
    public static final int EyeBrowsSpacingLeft = 12;
    public static final int EyeBrowsSpacingRight = 13;
    public static final int EyeBrowsMax = 14;

    // 身体比例
    public static final int ProportionSkull = 0;
    public static final int ProportionCourtyard = 4;
    public static final int ProportionMax = 16;

    // 头发
    public static final int HairFluffy = 0;    // 蓬松
    /**
     * This is the highest named hair slot, and both hairParam's length and HairMax come from it.
     */
    public static final int HairWarpFace = 14;
    /**
     * Equals hairParam.length, so valid hair indices are 0..14.
     */
    public static final int HairMax = HairWarpFace + 1;

    /**
     * The field array itself is returned, so writes through it change this object. Example: 4 is
     * MT_FaceLift.ordinal() and yields faceParam with 31 entries, while 0, 5, 6, 12 or any
     * unlisted number yields null.
     */
    public float[] getEffectParam(int type) {
        if (type == Type.MT_EyeLift.ordinal()) {
            return eyeParam;
        }
        if (type == Type.MT_NoseLift.ordinal()) {
            return noseParam;
        }
        if (type == Type.MT_MouthLift.ordinal()) {
            return mouthParam;
        }
        if (type == Type.MT_FaceLift.ordinal()) {
            return faceParam;
        }
        if (type == Type.MT_PostureLift.ordinal()) {
            return postureParam;
        }
        if (type == Type.MT_EyeBrowsLift.ordinal()) {
            return eyebrowsParam;
        }
        if (type == Type.MT_ProportionLift.ordinal()) {
            return proportionParam;
        }
        if (type == Type.MT_HairLift.ordinal()) {
            return hairParam;
        }
        if (type == Type.MT_SmileLift.ordinal()) {
            return SmileParam;
        }
        return null;
    }

    /**
     * Takes any array, despite the parameter name. Null or empty gives false. Otherwise the scan
     * stops at the first non-zero entry: for example, {0, 0, 0.5f} returns true at index 2. -0.0f
     * compares equal to 0 and counts as unset, while NaN counts as set.
     */
    public static boolean hasprocess(float[] eyeParam) {
        boolean b = false;
        if (eyeParam != null) {
            for (int i = 0; i < eyeParam.length; i++) {
                if (eyeParam[i] != 0) {
                    b = true;
                    break;
                }
            }
        }

        return b;
    }
}
