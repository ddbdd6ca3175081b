/*
 * Holds per-frame face-analysis results in a native record whose handle is created when the object
 * is constructed and freed by the finalizer. Each setter turns Java values into the flat forms the
 * static natives take: rectangles into left-top-width-height arrays, point arrays into interleaved
 * x,y floats, and enums into their id fields. The getters reverse these conversions and map
 * unknown ids to the UNDEFINE constants. Per-face values are addressed by a faceIndex, while the
 * count and detect size apply to the whole record. nativeInstance() exposes the handle so a
 * renderer can read the same record, as MTFilterKernelRender.setFaceData does.
 */
package com.renvozo.core;

import android.graphics.PointF;
import android.graphics.RectF;
import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public class MTRtEffectFaceData {

    /**
     * Each constant carries in id the integer sent to native code; -1 marks no result, and
     * toString returns the constant's own name for each of these ids.
     */
    public static enum RtEffectEyelidType {
        MTEYELID_NONE(-1),
        MTEYELID_SINGLE(0),
        MTEYELID_DOUBLE(1),
        MTEYELID_DOUBLE_INSIDE(2);

        public int id;

        RtEffectEyelidType(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            if (id == -1) {
                return "MTEYELID_NONE";
            } else if (id == 0) {
                return "MTEYELID_SINGLE";
            } else if (id == 1) {
                return "MTEYELID_DOUBLE";
            } else if (id == 2) {
                return "MTEYELID_DOUBLE_INSIDE";
            }

            return super.toString();
        }
    }

    /**
     * The ids are what setGender sends; getGender maps anything other than 0 or 1 back to
     * UNDEFINE_GENDER.
     */
    public static enum RtEffectGender {
        UNDEFINE_GENDER(-1),
        FEMALE(0),
        MALE(1);

        public int id;

        RtEffectGender(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            if (id == -1) {
                return "UNDEFINE_GENDER";
            } else if (id == 0) {
                return "FEMALE";
            } else if (id == 1) {
                return "MALE";
            }

            return super.toString();
        }
    }

    /**
     * The ids are what setRace sends; getRace maps any id outside 0 to 2 back to
     * UNDEFINE_SKIN_RACE.
     */
    public static enum RtEffectRace {
        UNDEFINE_SKIN_RACE(-1),
        BLACK_SKIN_RACE(0),
        WHITE_SKIN_RACE(1),
        YELLOW_SKIN_RACE(2);

        public int id;

        RtEffectRace(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            if (id == -1) {
                return "UNDEFINE_SKIN_RACE";
            } else if (id == 0) {
                return "BLACK_SKIN_RACE";
            } else if (id == 1) {
                return "WHITE_SKIN_RACE";
            } else if (id == 2) {
                return "YELLOW_SKIN_RACE";
            }

            return super.toString();
        }
    }

    /**
     * Created during field initialization, so each instance owns a native record from construction
     * on. Because the field is final, the handle never changes, and all methods and the finalizer
     * use it.
     */
    protected final long nativeInstance = nativeCreate();

    private static native long nativeCreate();

    public void clear() {
        nativeClear(nativeInstance);
    }

    /**
     * Releases the native record through finalizer when the object is collected; super.finalize
     * runs even if that call throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            finalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    private static native void finalizer(long nativeInstance);

    private static native void nativeClear(long nativeInstance);

    /**
     * 人脸个数
     */
    private static native void nativeSetFaceCount(long nativeInstance, int faceCount);

    private static native int nativeGetFaceCount(long nativeInstance);

    public void setFaceCount(int faceCount) {
        nativeSetFaceCount(nativeInstance, faceCount);
    }

    public int getFaceCount() {
        return nativeGetFaceCount(nativeInstance);
    }

    /**
     * 人脸标准大小
     */
    private static native void nativeSetDetectSize(long nativeInstance, int width, int height);

    private static native int nativeGetDetectWidth(long nativeInstance);

    private static native int nativeGetDetectHeight(long nativeInstance);

    public void setDetectSize(int width, int height) {
        nativeSetDetectSize(nativeInstance, width, height);
    }

    public int getDetectWidth() {
        return nativeGetDetectWidth(nativeInstance);
    }

    public int getDetectHeight() {
        return nativeGetDetectHeight(nativeInstance);
    }

    /**
     * 设置和获取人脸ID
     */
    private static native void nativeSetFaceID(long nativeInstance, int faceIndex, int faceId);

    private static native int nativeGetFaceID(long nativeInstance, int faceIndex);

    public void setFaceID(int faceIndex, int faceId) {
        nativeSetFaceID(nativeInstance, faceIndex, faceId);
    }

    public int getFaceID(int faceIndex) {
        return nativeGetFaceID(nativeInstance, faceIndex);
    }

    /**
     * 设置和获取人脸标准大小下的人脸框
     */
    private static native void nativeSetFaceRect(long nativeInstance, int faceIndex, float[] faceRect);

    private static native float[] nativeGetFaceRect(long nativeInstance, int faceIndex);

    private static native void nativeSetPitchAngle(long nativeInstance, int faceIndex, float angle);

    private static native void nativeSetRollAngle(long nativeInstance, int faceIndex, float angle);

    private static native void nativeSetYawAngle(long nativeInstance, int faceIndex, float angle);

    /**
     * 设置和获取人脸landmark的2D信息
     */
    private static final int LANDMARK_TYPE_2D = 2;
    /**
     * Selector values passed as landmarkType, so one pair of native methods serves the plain 2D
     * points, the updated 2D points and the head points.
     */
    private static final int LANDMARK_TYPE_2D_Update = 4;
    private static final int LANDMARK_TYPE_HEAD_2D = 5;

    private static native boolean nativeSetLandmark(long nativeInstance, int landmarkType, int faceIndex, float[] landmarks);
    private static native boolean nativeSetLandmarkVisible(long nativeInstance, int landmarkType, int faceIndex, float[] landmarksVisible);

    private static native float[] nativeGetLandmark(long nativeInstance, int landmarkType, int faceIndex);

    /**
     * Stores the rectangle as {left, top, width, height}, so RectF(10, 20, 110, 220) becomes {10,
     * 20, 100, 200}; a null rect returns without touching the stored value.
     */
    public void setFaceRect(int faceIndex, RectF rect) {
        if (rect == null) {
            return;
        }
        float[] faceRect = new float[]{rect.left, rect.top, rect.width(), rect.height()};
        nativeSetFaceRect(this.nativeInstance, faceIndex, faceRect);
    }

    /**
     * Rebuilds right and bottom by adding width and height, so {10, 20, 100, 200} gives RectF(10,
     * 20, 110, 220); a null result or any length other than 4 yields null.
     */
    public RectF getFaceRect(int faceIndex) {
        float[] faceRect = nativeGetFaceRect(this.nativeInstance, faceIndex);
        if (faceRect != null && faceRect.length == 4) {
            return new RectF(faceRect[0], faceRect[1],
                    faceRect[0] + faceRect[2],
                    faceRect[1] + faceRect[3]);
        }
        return null;
    }

    public void setPitchAngle(int faceIndex, float pitchAngle) {
        nativeSetPitchAngle(this.nativeInstance, faceIndex, pitchAngle);
    }

    public void setRollAngle(int faceIndex, float rollAngle) {
        nativeSetRollAngle(this.nativeInstance, faceIndex, rollAngle);
    }

    public void setYawAngle(int faceIndex, float yawAngle) {
        nativeSetYawAngle(this.nativeInstance, faceIndex, yawAngle);
    }

    /**
     * Flattens points to interleaved floats, so three points give [x0, y0, x1, y1, x2, y2]. Null
     * or empty input returns early, a null element throws NullPointerException, and the native
     * success flag is dropped.
     */
    public void setFaceLandmark2D(PointF[] landmarks, int faceIndex) {
        if (landmarks == null || landmarks.length <= 0) {
            return;
        }

        float[] landmarks2D = new float[landmarks.length * 2];
        for (int i = 0; i < landmarks.length; ++i) {
            landmarks2D[i * 2] = landmarks[i].x;
            landmarks2D[i * 2 + 1] = landmarks[i].y;
        }

        nativeSetLandmark(this.nativeInstance, LANDMARK_TYPE_2D, faceIndex, landmarks2D);
    }

    /**
     * Pairs consecutive floats back into points; integer division drops a trailing unpaired value,
     * so 7 floats give 3 points. A null or empty array from native code yields null.
     */
    public PointF[] getFaceLandmark2D(int faceIndex) {
        float[] landmarks = nativeGetLandmark(this.nativeInstance, LANDMARK_TYPE_2D, faceIndex);

        if (landmarks == null || landmarks.length <= 0) {
            return null;
        }

        PointF[] landmarks2D = new PointF[landmarks.length / 2];
        for (int i = 0; i < landmarks.length / 2; ++i) {
            landmarks2D[i] = new PointF(landmarks[i * 2], landmarks[i * 2 + 1]);
        }

        return landmarks2D;
    }

    /**
     * The visibility array is passed through unchanged under the plain 2D landmark type; null or
     * empty input returns early.
     */
    public void setFaceLandmark2DVisible(float[] landmarksVisible, int faceIndex) {
        if (landmarksVisible == null || landmarksVisible.length <= 0) {
            return;
        }

        nativeSetLandmarkVisible(this.nativeInstance, LANDMARK_TYPE_2D, faceIndex, landmarksVisible);
    }

    /**
     * Same decoding as getFaceLandmark2D, but reads the set stored under LANDMARK_TYPE_2D_Update.
     */
    public PointF[] getFaceLandmark2D_Update(int faceIndex) {
        float[] landmarks = nativeGetLandmark(this.nativeInstance, LANDMARK_TYPE_2D_Update, faceIndex);

        if (landmarks == null || landmarks.length <= 0) {
            return null;
        }

        PointF[] landmarks2D = new PointF[landmarks.length / 2];
        for (int i = 0; i < landmarks.length / 2; ++i) {
            landmarks2D[i] = new PointF(landmarks[i * 2], landmarks[i * 2 + 1]);
        }

        return landmarks2D;
    }

    /**
     * Same flattening as setFaceLandmark2D, stored under the head landmark type.
     */
    public void setHeadLandmark2D(PointF[] landmarks, int faceIndex) {
        if (landmarks == null || landmarks.length <= 0) {
            return;
        }

        float[] landmarks2D = new float[landmarks.length * 2];
        for (int i = 0; i < landmarks.length; ++i) {
            landmarks2D[i * 2] = landmarks[i].x;
            landmarks2D[i * 2 + 1] = landmarks[i].y;
        }

        nativeSetLandmark(this.nativeInstance, LANDMARK_TYPE_HEAD_2D, faceIndex, landmarks2D);
    }

    /**
     * Exposes the handle so another native consumer can read this record; the handle stays owned
     * by this object and is freed by its finalizer.
     */
    public long nativeInstance() {
        return this.nativeInstance;
    }

    private static native void nativeSetAge(long nativeInstance, int faceIndex, int age);
    private static native void nativeSetRace(long nativeInstance, int faceIndex, int raceType);
    private static native void nativeSetGender(long nativeInstance, int faceIndex, int gender);
    private static native void nativeSetEyelidType(long nativeInstance, int faceIndex, int leftEyelidType,int rightEyelidType);
    private static native int nativeGetAge(long nativeInstance, int faceIndex);
    private static native int nativeGetRace(long nativeInstance, int faceIndex);
    private static native int nativeGetGender(long nativeInstance, int faceIndex);
    private static native void nativeSetHasGlasses(long nativeInstance, int faceIndex, int hasGlass);
    private static native boolean nativeGetHasFaceLandmark2D_Update(long nativeInstance, int faceIndex);

    public void setAge(int faceIndex, int age) {
        nativeSetAge(nativeInstance, faceIndex, age);
    }

    /**
     * Sends race.id, so WHITE_SKIN_RACE travels as 1; a null race throws NullPointerException.
     */
    public void setRace(int faceIndex, RtEffectRace race) {
        nativeSetRace(nativeInstance, faceIndex, race.id);
    }

    public void setGender(int faceIndex, RtEffectGender gender) {
        nativeSetGender(nativeInstance, faceIndex, gender.id);
    }

    /**
     * Both eyelid ids go in one call, so SINGLE and DOUBLE send 0 and 1; a null for either
     * argument throws NullPointerException.
     */
    public void setEyelidType(int faceIndex,RtEffectEyelidType leftEyelidType, RtEffectEyelidType rightEyelidType) {
        nativeSetEyelidType(nativeInstance, faceIndex, leftEyelidType.id,rightEyelidType.id);
    }

    public int getAge(int faceIndex) {
        return nativeGetAge(nativeInstance, faceIndex);
    }

    /**
     * Compares the native id against each constant's id; any other value, including -1, becomes
     * UNDEFINE_SKIN_RACE.
     */
    public RtEffectRace getRace(int faceIndex) {
        int id = nativeGetRace(nativeInstance, faceIndex);

        if (id == RtEffectRace.BLACK_SKIN_RACE.id) {
            return RtEffectRace.BLACK_SKIN_RACE;
        } else if (id == RtEffectRace.WHITE_SKIN_RACE.id) {
            return RtEffectRace.WHITE_SKIN_RACE;
        } else if (id == RtEffectRace.YELLOW_SKIN_RACE.id) {
            return RtEffectRace.YELLOW_SKIN_RACE;
        }

        return RtEffectRace.UNDEFINE_SKIN_RACE;
    }

    /**
     * 0 gives FEMALE, 1 gives MALE, and anything else gives UNDEFINE_GENDER.
     */
    public RtEffectGender getGender(int faceIndex) {
        int id = nativeGetGender(nativeInstance, faceIndex);

        if (id == RtEffectGender.FEMALE.id) {
            return RtEffectGender.FEMALE;
        } else if (id == RtEffectGender.MALE.id) {
            return RtEffectGender.MALE;
        }

        return RtEffectGender.UNDEFINE_GENDER;
    }

    /**
     * hasGlass is forwarded as a raw int with no mapping.
     */
    public void setHasGlasses(int faceIndex, int hasGlass) {
        nativeSetHasGlasses(nativeInstance, faceIndex, hasGlass);
    }

    public boolean getHasFaceLandmark2D_Update(int faceIndex) {
        return nativeGetHasFaceLandmark2D_Update(nativeInstance, faceIndex);
    }

    //设置完整的人脸mask
    private static native void nativeSetFullFaceMask(long nativeInstance, ByteBuffer bytebuffer, int faceIndex, int offset, int width, int height, int stride, int format, float[] transMat2x3,
                                                     boolean enableByteBufferCache);

    private static native boolean nativeSetFullFaceMaskDetectSize(long nativeInstance, int faceIndex, int width, int height);

    private static native boolean nativeSetFullFaceMaskMatrix(long nativeInstance, int faceIndex, float[] matrix);

    private static native void nativeSetFullFaceMaskTexture(long nativeInstance, int facialSkinProcessTextureId, int color2D, int alpha2D, int color3D);

    /**
     * The Java argument order puts faceIndex first, while the native call takes the buffer before
     * faceIndex; offset, stride, format and the matrix are forwarded without checks.
     */
    public void setFullFaceMask(int faceIndex, ByteBuffer buffer, int offset, int width, int height, int stride, int format, float[] transMat2x3,
                                boolean enableByteBufferCache) {
        nativeSetFullFaceMask(nativeInstance, buffer, faceIndex, offset, width, height, stride, format, transMat2x3, enableByteBufferCache);
    }

    /**
     * The native boolean result is discarded.
     */
    public void setFullFaceMaskDetectSize(int faceIndex, int width, int height) {
        nativeSetFullFaceMaskDetectSize(nativeInstance, faceIndex, width, height);
    }

    /**
     * Copies m element by element into a new array of equal length before the native call, so the
     * native side gets an array separate from the caller's; null or empty input returns early.
     */
    public void setFullFaceMaskMatrix(float[] m, int faceIndex) {
        if (m == null || m.length <= 0) {
            return;
        }
        float[] matrix = new float[m.length];

        for (int i = 0; i < m.length; i++) {
            matrix[i] = m[i];
        }
        nativeSetFullFaceMaskMatrix(nativeInstance, faceIndex, matrix);
    }

    public void setFullFaceMaskTexture(int faceIndex, int color2D, int alpha2D, int color3D) {
        nativeSetFullFaceMaskTexture(nativeInstance, faceIndex, color2D, alpha2D, color3D);
    }

    /**
     * The face count is read from native code again on each loop test, and landmarks are fetched
     * once per face.
     */
    @Override
    public String toString() {
        // Builds the text by repeated string concatenation; each getter call below is a separate
        // native read.
        String cs = "";

        cs += "\n" + "faceCount: " + getFaceCount();
        cs += "\n" + "detect image width: " + getDetectWidth() + "; height: " + getDetectHeight();

        for (int i=0; i<getFaceCount(); i++) {
            cs += "\n{";

            PointF[] landmarks2D = getFaceLandmark2D(i);
            // Prints the landmark count and only the first point, or 0 and null when no landmarks
            // are stored.
            cs += "\n  " + "landmarks2D count: " + (landmarks2D == null ? 0 : landmarks2D.length) + "; landmarks2D: " + (landmarks2D == null ? null : landmarks2D[0]) + ";";

            cs += "\n  " + "age: " + getAge(i) + "; race: " + getRace(i) + "; Gender: " + getGender(i) + ";";

            cs += "\n}";
        }

        return cs;
    }

    // 设置嘴部mask数据
    private static native void nativeSetMouthMask(long instanceId, ByteBuffer mask, int faceIndex, int maskWidth, int maskHeight,
                                                  int format, float[] transMat2x3, boolean detectByMask);

    /**
     * As in setFullFaceMask, faceIndex moves behind the buffer in the native call; mask, size,
     * format and matrix go through unchanged.
     */
    public void setMouthMask(int faceIndex, ByteBuffer mouthMask, int width, int height,
                             int format, float[] transMat2x3, boolean detectByMask) {
        nativeSetMouthMask(nativeInstance, mouthMask, faceIndex, width, height, format, transMat2x3, detectByMask);
    }

    // 设置脖子数据
    private static native boolean nativeSetNecklineTexture(long instanceId, int faceIndex, int textureId, int maskWidth, int maskHeight, float[] transMat2x3);

    /**
     * Returns the native boolean result unchanged.
     */
    public boolean setNecklineTexture(int faceIndex, int textureId, int width, int height,
                                      float[] transMat2x3) {
        return nativeSetNecklineTexture(nativeInstance, faceIndex, textureId, width, height, transMat2x3);
    }
}
