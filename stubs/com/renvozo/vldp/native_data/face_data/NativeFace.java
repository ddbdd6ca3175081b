package com.renvozo.vldp.native_data.face_data;

import com.renvozo.vldp.native_data.base_data.NativeFloatArrayPointer;
import com.renvozo.vldp.native_data.base_data.NativePoint2fArrayPointer;
import com.renvozo.vldp.native_data.base_data.NativeRectf;

/**
 * Stand-in for the vision data library's native face (libvldp, not available here): one detected
 * face as plain fields; a null field is a value the detector did not set.
 */
public class NativeFace {
    public Integer orgID;
    public Integer id;
    public Integer gender;
    public Float age;
    public NativeRectf faceRect;
    public NativePoint2fArrayPointer facePoints;
    public NativeFloatArrayPointer visibility;
    public Float rollAngle;
    public Float yawAngle;
    public Float pitchAngle;
    public Float srcRollAngle;
    public Float srcYawAngle;
    public Float srcPitchAngle;
    public Float score;
    public NativePoint2fArrayPointer headPoints;
    public NativeFloatArrayPointer frData;
    public Integer frVersion;
    public Float frNorm;
    public Float qualityBright;
    public Float qualityBlur;
    public Float qualityComp;
    public boolean isPartFace;

    public boolean getHasOrgID() { return orgID != null; }
    public int getOrgID() { return orgID; }
    public boolean getHasId() { return id != null; }
    public int getId() { return id; }
    public boolean getHasGender() { return gender != null; }
    public int getGender() { return gender; }
    public boolean getHasAge() { return age != null; }
    public float getAge() { return age; }
    public boolean getHasFaceRect() { return faceRect != null; }
    public NativeRectf getFaceRect() { return faceRect; }
    public NativePoint2fArrayPointer getFacePoints() { return facePoints; }
    public NativeFloatArrayPointer getVisibility() { return visibility; }
    public boolean getHasRollAngle() { return rollAngle != null; }
    public float getRollAngle() { return rollAngle; }
    public boolean getHasYawAngle() { return yawAngle != null; }
    public float getYawAngle() { return yawAngle; }
    public boolean getHasPitchAngle() { return pitchAngle != null; }
    public float getPitchAngle() { return pitchAngle; }
    public boolean getHasSrcRollAngle() { return srcRollAngle != null; }
    public float getSrcRollAngle() { return srcRollAngle; }
    public boolean getHasSrcYawAngle() { return srcYawAngle != null; }
    public float getSrcYawAngle() { return srcYawAngle; }
    public boolean getHasSrcPitchAngle() { return srcPitchAngle != null; }
    public float getSrcPitchAngle() { return srcPitchAngle; }
    public boolean getHasScore() { return score != null; }
    public float getScore() { return score; }
    public NativePoint2fArrayPointer getHeadPoints() { return headPoints; }
    public NativeFloatArrayPointer getFrData() { return frData; }
    public boolean getHasFrVersion() { return frVersion != null; }
    public int getFrVersion() { return frVersion; }
    public boolean getHasFrNorm() { return frNorm != null; }
    public float getFrNorm() { return frNorm; }
    public boolean getHasQualityBright() { return qualityBright != null; }
    public float getQualityBright() { return qualityBright; }
    public boolean getHasQualityBlur() { return qualityBlur != null; }
    public float getQualityBlur() { return qualityBlur; }
    public boolean getHasQualityComp() { return qualityComp != null; }
    public float getQualityComp() { return qualityComp; }
    public boolean getIsPartFace() { return isPartFace; }
}
