// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.ai;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Size;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.util.MTIKCppImpl;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.vldp.data.base_data.Point2f;
import com.renvozo.vldp.native_data.base_data.NativeFloatArrayPointer;
import com.renvozo.vldp.native_data.base_data.NativePoint2fArrayPointer;
import com.renvozo.vldp.native_data.base_data.NativeRectf;
import com.renvozo.vldp.native_data.face_data.NativeFace;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A face record held on the native side and reached through the handle in mCppImpl. Each getter
 * and setter passes that handle to the matching static n* method, so a constructor must allocate
 * or receive the handle before any field is read or written. Extra constructors copy a detector
 * result (MTFace or NativeFace) into a fresh handle, and the static getInterFaceRect helpers turn
 * the native interpolated face area into four points or one rectangle.
 */
@Keep
/**
 * 人脸类
 */
public class MTIKFace extends NativeBaseClass implements Cloneable
{
    /**
     * Every accessor dereferences this through instance(), so it must be non-null from
     * construction until finalize clears it.
     */
    private MTIKCppImpl<MTIKFace> mCppImpl = null;
    final static String TAG = "MTIKFace";
	
	// Enum
    @Keep
    public enum MTIKLateralFaceEnum
    {
        /**
         * Ordinals 0, 1 and 2 are the values isLateralFace expects from nIsLateralFace.
         */
        MTIK_Normal,
        MTIK_Left,
        MTIK_Right
    }

    @Keep
    public enum MTIKRaceEnum
    {
        MTIK_RaceNone,
        MTIK_RaceWhite,
        MTIK_RaceYellow,
        MTIK_RaceBlack,
        MTIK_RaceIndiaNorth,
        MTIK_RaceIndiaSouth,
        MTIK_RaceSouthestAsia,
        MTIK_RaceLatinAmerica,
        MTIK_RaceMiddleEast
    }

    /**
     * Allocates with nCreate and tags the wrapper with MTIKFace.class; the check call receives the
     * handle, but check's body is empty, so no validation happens here.
     */
    public MTIKFace(){
        mCppImpl = null;
        @SuppressWarnings("UnnecessaryLocalVariable")
        long ptr = nCreate();
        mCppImpl = new MTIKCppImpl<MTIKFace>(ptr, MTIKFace.class);
        check(mCppImpl.getNativeInstance());
    }

    /**
     * Adopts an existing handle wrapper; cppImpl must be non-null because getNativeInstance is
     * called on it immediately.
     */
    public MTIKFace(MTIKCppImpl<MTIKFace> cppImpl) {
        mCppImpl = cppImpl;
        check(mCppImpl.getNativeInstance());
    }

    public void check(long ptr)
    {
    }

    /**
     * Always throws, so a copy has to be built as a new face filled through the setters.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("This class is not cloneable.");
    }
    @Override
    public void finalize() throws Throwable {
        // Runs the superclass finalizer first, then only drops this object's reference to the
        // wrapper.
        super.finalize();
        mCppImpl = null;
    }

    //region set method
    public void setFaceID(int ID) {
        // Like the other plain setters, this forwards the value with the handle from instance()
        // and does no range checking of its own.
        nSetFaceID(instance(), ID);
    }

    public void setGender(int type) {
        nSetGender(instance(), type);
    }

    public void setAge(int age) {
        nSetAge(instance(), age);
    }

    public void setFaceRect(RectF rect) {
        // A null rectangle is ignored, leaving whatever rectangle the native record already holds.
        if (rect == null) {
            return;
        }
        nSetFaceRect(instance(), rect);
    }

    public void setFacePoint(PointF[] point){
        // Null or empty arrays are ignored; otherwise the points are copied into an ArrayList
        // because the native call takes a list, not an array.
        if ((null == point) || (point.length <= 0)) {
            return;
        }
        ArrayList<PointF> pointFArrayList = new ArrayList<>();
        Collections.addAll(pointFArrayList, point);
        nSetFacePoint(instance(), pointFArrayList);
    }

    /**
     * Set the visible values of the facial landmark 2D
     * */
    public void setFacialLandmark2DVisible(float[] point){
        // Unlike the point setters, this passes the array through unchecked, so a null array does
        // reach nSetFacialLandmark2DVisible.
        nSetFacialLandmark2DVisible(instance(), point);
    }

    public void setRollAngle(float angle) {
        nSetRollAngle(instance(), angle);
    }

    public void setYawAngle(float angle) {
        nSetYawAngle(instance(), angle);
    }

    public void setPitchAngle(float angle) {
        nSetPitchAngle(instance(), angle);
    }

    public void setSrcRollAngle(float angle) {
        nSetSrcRollAngle(instance(), angle);
    }

    public void setSrcYawAngle(float angle) {
        nSetSrcYawAngle(instance(), angle);
    }

    public void setSrcPitchAngle(float angle) {
        nSetSrcPitchAngle(instance(), angle);
    }

    public void setScore(float score) {
        nSetScore(instance(), score);
    }

    public void setHeadPoint(PointF[] point) {
        // Same null and empty rule as setFacePoint: nothing is sent, and the previous head points
        // stay.
        if ((null == point) || (point.length <= 0)) {
            return;
        }

        ArrayList<PointF> pointFArrayList = new ArrayList<>();
        Collections.addAll(pointFArrayList, point);
        nSetHeadPoint(instance(), pointFArrayList);
    }

    public void setFrData(float[] frData) {
        nSetFrData(instance(), frData);
    }

    public void setFrVersion(int frVersion) {
        nSetFrVersion(instance(), frVersion);
    }

    public void setFrNorm(float frNorm) {
        nSetFrNorm(instance(), frNorm);
    }

    public void setQualityBright(float qualityBright) {
        nSetQualityBright(instance(), qualityBright);
    }

    public void setQualityBlur(float qualityBlur) {
        nSetQualityBlur(instance(), qualityBlur);
    }

    public void setQualityComp(float qualityComp) {
        nSetQualityComp(instance(), qualityComp);
    }

    public void setIsPartFace(boolean isPartFace) {
        nSetIsPartFace(instance(), isPartFace);
    }

    public void setMaleScore(float maleScore) {
        nSetMaleScore(instance(), maleScore);
    }

    public void setFemaleScore(float femaleScore) {
        nSetFemaleScore(instance(), femaleScore);
    }

    public void setFacialFeature(MTIKFacialFeature feature) {
        // Both nested score objects must be set; the seven values are flattened in the same order
        // getFacialFeature later reads them back (partial flag, brows, eyes, nose, lips).
        MTIKFacialFeature.EyebrowScore eyebrowScore = feature.eyebrowScore;
        MTIKFacialFeature.EyeScore eyeScore = feature.eyeScore;
        nSetFacialFeature(instance(), feature.isPartialFace, eyebrowScore.left, eyebrowScore.right, eyeScore.left,
                          eyeScore.right, feature.noseScore, feature.lipScore);
    }

    public void setNativeInstance(MTIKCppImpl<MTIKFace> nativeInstance) {
        // The wrapper is adopted even when its class tag differs; the mismatch is only logged, and
        // the tag is then forced to MTIKFace.class.
        mCppImpl = nativeInstance;
        Class<MTIKFace> mtikFaceClass = mCppImpl.getClazz();
        if (MTIKFace.class != mtikFaceClass) {
            MTIKLog.e(TAG, "setNativeInstance: class is not MTIKFace");
        }
        mCppImpl.setClass(MTIKFace.class);
    }
    //endregion

    //region get method
    public MTIKCppImpl<MTIKFace> getCppImpl() {
        return mCppImpl;
    }

    public int getFaceID() {
        return nGetFaceID(instance());
    }

    public int getGender() {
        return nGetGender(instance());
    }

    public int getAge() {
        return nGetAge(instance());
    }

    public RectF getFaceRect() {
        return nGetFaceRect(instance());
    }

    public RectF getFaceRectNoNormalized(Size size) {
        // Scales the stored rectangle in place: x edges by width, y edges by height. With left
        // 0.25 and a width of 800, left becomes 200.
        RectF faceRect = getFaceRect();

        faceRect.left *= size.getWidth();
        faceRect.top *= size.getHeight();
        faceRect.right *= size.getWidth();
        faceRect.bottom *= size.getHeight();

        return faceRect;
    }

    public PointF[] getFacePoint() {
        // A null list from native gives null, but an empty list gives an empty array, unlike
        // getHeadPoint.
        ArrayList<PointF> pointF = nGetFacePoint(instance());
        if(pointF == null){
            return null;
        }
        PointF[] pt = new PointF[pointF.size()];
        return pointF.toArray(pt);
    }

    public float[] getFacialLandmark2DVisible(){
        return nGetFacialLandmark2DVisible(instance());
    }

    public PointF[] getFacePointNoNormalized(Size size) {
        // The coordinates are scaled inside the list returned by nGetFacePoint before it is turned
        // into an array: x by width, y by height (0.5 with height 600 gives 300).
        ArrayList<PointF> pointF = nGetFacePoint(instance());
        if(pointF == null){
            return null;
        }
        PointF[] pt = new PointF[pointF.size()];
        for (int i = 0; i < pointF.size(); i++) {
            pointF.get(i).x *= size.getWidth();
            pointF.get(i).y *= size.getHeight();
        }

        return pointF.toArray(pt);
    }

    public float getRollAngle() {
        return nGetRollAngle(instance());
    }

    public float getYawAngle() {
        return nGetYawAngle(instance());
    }

    public float getPitchAngle() {
        return nGetPitchAngle(instance());
    }

    public float getSrcRollAngle() {
        return nGetSrcRollAngle(instance());
    }

    public float getSrcYawAngle() {
        return nGetSrcYawAngle(instance());
    }

    public float getSrcPitchAngle() {
        return nGetSrcPitchAngle(instance());
    }

    public float getScore() {
        return nGetScore(instance());
    }

    public PointF[] getHeadPoint() {
        ArrayList<PointF> pointF = nGetHeadPoint(instance());
        // Both null and empty lists come back as null here, unlike getFacePoint and
        // getHeadPointNoNormalized, which return an empty array for an empty list.
        if(pointF != null && pointF.size() > 0)
        {
            PointF[] pt = new PointF[pointF.size()];
            return pointF.toArray(pt);
        }

        return null;
    }

    public PointF[] getHeadPointNoNormalized(Size size) {
        // An empty list passes the null check and yields an empty array, whereas getHeadPoint
        // returns null for the same case.
        ArrayList<PointF> pointF = nGetHeadPoint(instance());
        if(pointF == null){
            return null;
        }
        PointF[] pt = new PointF[pointF.size()];
        for (int i = 0; i < pointF.size(); i++) {
            pointF.get(i).x *= size.getWidth();
            pointF.get(i).y *= size.getHeight();
        }

        return pointF.toArray(pt);
    }

    public float[] getFrData() {
        return nGetFrData(instance());
    }

    public int getFrVersion() {
        return nGetFrVersion(instance());
    }

    public float getFrNorm() {
        return nGetFrNorm(instance());
    }

    public float getQualityBright() {
        return nGetQualityBright(instance());
    }

    public float getQualityBlur() {
        return nGetQualityBlur(instance());
    }

    public float getQualityComp() {
        return nGetQualityComp(instance());
    }

    public boolean getIsPartFace() {
        return nGetIsPartFace(instance());
    }

    public MTIKLateralFaceEnum isLateralFace() {
        // The native int is used directly as an ordinal: 0 Normal, 1 Left, 2 Right; any other
        // value falls outside the three-entry enum.
        return MTIKLateralFaceEnum.values()[nIsLateralFace(instance())];
    }

    public float getMaleScore() {
        return nGetMaleScore(instance());
    }

    public float getFemaleScore() {
        return nGetFemaleScore(instance());
    }

    public MTIKFacialFeature getFacialFeature() {
        // 顺序: 局部脸标志, 左眉, 右眉, 左眼, 右眼, 鼻, 唇
        float[] data = nGetFacialFeature(instance());
        MTIKFacialFeature feature = new MTIKFacialFeature();
        feature.eyebrowScore = new MTIKFacialFeature.EyebrowScore();
        feature.eyeScore = new MTIKFacialFeature.EyeScore();
        feature.isPartialFace = data[0] == 1.0f;
        feature.eyebrowScore.left = data[1];
        feature.eyebrowScore.right = data[2];
        feature.eyeScore.left = data[3];
        feature.eyeScore.right = data[4];
        feature.noseScore = data[5];
        feature.lipScore = data[6];
        return feature;
    }

    public byte[] getEncodeFeature() {
        return nGetEncodeFeature(instance());
    }

    public MTIKFaceParsing getFaceParsing() {
        return nGetFaceParsing(instance());
    }
    //endregion

    //region MTFace transform
    private static float[] toFloatArray(NativeFloatArrayPointer data) {
        if (null == data) {
            return null;
        }
        return data.load(null);
    }

    /**
     * Converts origin plus size to edges: x 10, y 20, width 30, height 40 gives left 10, top 20,
     * right 40, bottom 60.
     */
    private static RectF toRectF(NativeRectf data) {
        if (null == data) {
            return null;
        }
        RectF rectF = new RectF();
        rectF.left = data.getX();
        rectF.top = data.getY();
        rectF.right = rectF.left + data.getWidth();
        rectF.bottom = rectF.top + data.getHeight();
        return rectF;
    }

    /**
     * A null pointer or a size of 0 or less gives null, which the point setters then ignore. A
     * slot without a loadable point becomes (0, 0) instead of being dropped, so each index keeps
     * its landmark position.
     */
    private static PointF[] toPointF(NativePoint2fArrayPointer data) {
        if (null == data) {
            return null;
        }
        int size = data.getArraySize();
        if (size <= 0) {
            return null;
        }

        PointF[] pointFS = new PointF[size];
        for (int i = 0; i < size; ++i) {
            Point2f point2f = null;
            if (data.getRefAt(i) != null) {
                point2f = data.getRefAt(i).load(null);
            }
            if (point2f != null) {
                pointFS[i] = new PointF(point2f.x, point2f.y);
            } else {
                pointFS[i] = new PointF();
            }
        }
        return pointFS;
    }

    //region MTFace transform
    private void fillFromMTFace(MTFace mtFace) {
        // Copies the detector result field by field. Only gender and age are guarded here; a null
        // rectangle or point array is dropped by the setters themselves. Gender is taken from the
        // object's top field. Source angles, male and female scores and facial-feature scores are
        // not copied from this type.
        if (mtFace == null) {
            return;
        }

        setFaceID(mtFace.ID);

        if (null != mtFace.gender) {
            setGender(mtFace.gender.top);
        }
        if (null != mtFace.age) {
            setAge(mtFace.age.value);
        }

        setFaceRect(mtFace.faceBounds);
        setFacePoint(mtFace.facePoints);
        setFacialLandmark2DVisible(mtFace.visibility);
        setRollAngle(mtFace.rollAngle);
        setYawAngle(mtFace.yawAngle);
        setPitchAngle(mtFace.pitchAngle);

        setScore(mtFace.score);
        setHeadPoint(mtFace.headPoints);
        setFrData(mtFace.frData);
        setFrVersion(mtFace.frVersion);
        setFrNorm(mtFace.frNorm);
        setQualityBright(mtFace.qualityBright);
        setQualityBlur(mtFace.qualityBlur);
        setQualityComp(mtFace.qualityComp);
        setIsPartFace(mtFace.isPartFace);
    }

    private void fillFromNativeFace(NativeFace nativeFace) {
        // Each scalar is copied only when its has-flag is set, so unset fields keep the native
        // defaults.
        if (nativeFace == null) {
            return;
        }

        // The org ID wins over the plain ID when both are present; with neither set, the face ID
        // is left untouched.
        if (nativeFace.getHasOrgID()) {
            setFaceID(nativeFace.getOrgID());
        } else if (nativeFace.getHasId()) {
            setFaceID(nativeFace.getId());
        }

        if (nativeFace.getHasGender()) {
            setGender(nativeFace.getGender());
        }
        if (nativeFace.getHasAge()) {
            // The value is cast to int before it reaches the native age setter.
            setAge((int) nativeFace.getAge());
        }

        if (nativeFace.getHasFaceRect()) {
            setFaceRect(toRectF(nativeFace.getFaceRect()));
        }
        // Point arrays, visibility and fr data are always forwarded; a missing source becomes null
        // through the converters, which the point setters ignore but which reaches the visibility
        // and fr-data setters as null.
        setFacePoint(toPointF(nativeFace.getFacePoints()));
        setFacialLandmark2DVisible(toFloatArray(nativeFace.getVisibility()));
        if (nativeFace.getHasRollAngle()) {
            setRollAngle(nativeFace.getRollAngle());
        }
        if (nativeFace.getHasYawAngle()) {
            setYawAngle(nativeFace.getYawAngle());
        }
        if (nativeFace.getHasPitchAngle()) {
            setPitchAngle(nativeFace.getPitchAngle());
        }

        if (nativeFace.getHasSrcRollAngle()) {
            setSrcRollAngle(nativeFace.getSrcRollAngle());
        }
        if (nativeFace.getHasSrcYawAngle()) {
            setSrcYawAngle(nativeFace.getSrcYawAngle());
        }
        if (nativeFace.getHasSrcPitchAngle()) {
            setSrcPitchAngle(nativeFace.getSrcPitchAngle());
        }

        if (nativeFace.getHasScore()) {
            setScore(nativeFace.getScore());
        }
        setHeadPoint(toPointF(nativeFace.getHeadPoints()));
        setFrData(toFloatArray(nativeFace.getFrData()));
        if (nativeFace.getHasFrVersion()) {
            setFrVersion(nativeFace.getFrVersion());
        }
        if (nativeFace.getHasFrNorm()) {
            setFrNorm(nativeFace.getFrNorm());
        }
        if (nativeFace.getHasQualityBright()) {
            setQualityBright(nativeFace.getQualityBright());
        }
        if (nativeFace.getHasQualityBlur()) {
            setQualityBlur(nativeFace.getQualityBlur());
        }
        if (nativeFace.getHasQualityComp()) {
            setQualityComp(nativeFace.getQualityComp());
        }
        // Unlike the scalars above, the part-face flag has no has-flag guard and is always
        // written.
        setIsPartFace(nativeFace.getIsPartFace());
    }

    public MTIKFace(MTFace mtFace) {
        mCppImpl = null;
        @SuppressWarnings("UnnecessaryLocalVariable")
        long ptr = nCreate();
        mCppImpl = new MTIKCppImpl<MTIKFace>(ptr, MTIKFace.class);
        fillFromMTFace(mtFace);
        check(mCppImpl.getNativeInstance());
    }

    @Deprecated
    public MTIKFace(Object mtFace) {
        mCppImpl = null;
        @SuppressWarnings("UnnecessaryLocalVariable")
        long ptr = nCreate();
        mCppImpl = new MTIKCppImpl<MTIKFace>(ptr, MTIKFace.class);
        // Dispatches on the runtime type; null or any other type leaves the freshly created face
        // unfilled.
        if (mtFace instanceof MTFace) {
            fillFromMTFace((MTFace) mtFace);
        } else if (mtFace instanceof NativeFace) {
            fillFromNativeFace((NativeFace) mtFace);
        }
        check(mCppImpl.getNativeInstance());
    }

    public MTIKFace(NativeFace nativeFace) {
        mCppImpl = null;
        @SuppressWarnings("UnnecessaryLocalVariable")
        long ptr = nCreate();
        // Allocates first, then copies; a null nativeFace leaves the face unfilled.
        mCppImpl = new MTIKCppImpl<MTIKFace>(ptr, MTIKFace.class);
        fillFromNativeFace(nativeFace);
        check(mCppImpl.getNativeInstance());
    }
    //endregion


    //region 插值人脸区域
    /**
     * 获取310点人脸区域
     */
    @Deprecated
    public static RectF getInter310FaceRect(MTIKFace face, Size size)
    {
        // Asks for index 309 with use_310 false and treats point 0 as the left/top corner and
        // point 3 as the right/bottom corner; any result other than exactly four points gives
        // null.
        ArrayList<PointF>face310Rect = MTIKFace.getInterFaceRect(face,size,309,false);
        if (face310Rect != null && face310Rect.size() == 4)
        {
            RectF rectF = new RectF(face310Rect.get(0).x, face310Rect.get(0).y, face310Rect.get(3).x, face310Rect.get(3).y);
            return rectF;
        }

        return null;
    }

    /**
     * 获取插值人脸区域
     * 参数说明：
     * use_310: 是否使用310点
     * return 4个点 (x,y),(x,y),(x,y),(x,y)
     */
    public static ArrayList<PointF> getInterFaceRect(MTIKFace face, Size sourceSize, int index, boolean use_310)
    {
        // Reads the handle straight from face.mCppImpl, so face and sourceSize must both be
        // non-null. Only a result of exactly eight floats is accepted; null or any other length is
        // logged and gives null.
        float[] outData = nGetInterFaceRect(face.mCppImpl.getNativeInstance(), sourceSize.getWidth(), sourceSize.getHeight(), index, use_310);
        if(outData != null && outData.length == 8)
        {
            ArrayList<PointF> ptList=new ArrayList<>();
            // Pairs consecutive floats into points: i runs 0 to 3, taking x from outData[2i] and y
            // from outData[2i+1], so {1,2,3,4,5,6,7,8} gives (1,2), (3,4), (5,6), (7,8).
            for(int i=0;i<outData.length/2;++i)
            {
                ptList.add(new PointF(outData[i*2],outData[i*2+1]));
            }
            return ptList;
        }
        else
        {
            MTIKLog.e(TAG,"return error.");
        }

        return null;
    }
    //endregion
    //endregion

    private long instance() {
        // The single path from every accessor to the native handle.
        return mCppImpl.getNativeInstance();
    }

    // c++ interface
    //region nSet method
    public static long nCreate() { return 0; }
    public static boolean nCheck(long ptr) { return false; }
    public static void nRelease(long ptr) { }
    public static void nSetFaceID(long ptr, int ID) { }
    public static void nSetGender(long ptr, int type) { }
    public static void nSetAge(long ptr, int age) { }
    public static void nSetFaceRect(long ptr, RectF rect) { }
    public static void nSetFacePoint(long ptr, ArrayList<PointF> pointArray) { }
    public static void nSetFacialLandmark2DVisible(long ptr, float[] visibleArray) { }
    public static void nSetRollAngle(long ptr, float angle) { }
    public static void nSetYawAngle(long ptr, float angle) { }
    public static void nSetPitchAngle(long ptr, float angle) { }
    public static void nSetSrcRollAngle(long ptr, float angle) { }
    public static void nSetSrcYawAngle(long ptr, float angle) { }
    public static void nSetSrcPitchAngle(long ptr, float angle) { }
    public static void nSetScore(long ptr, float score) { }
    public static void nSetHeadPoint(long ptr, ArrayList<PointF> headPointArray) { }
    public static void nSetFrData(long ptr, float[] frData) { }
    public static void nSetFrVersion(long ptr, int frVersion) { }
    public static void nSetFrNorm(long ptr, float frNorm) { }
    public static void nSetQualityBright(long ptr, float qualityBright) { }
    public static void nSetQualityBlur(long ptr, float qualityBlur) { }
    public static void nSetQualityComp(long ptr, float qualityComp) { }
    public static void nSetIsPartFace(long ptr, boolean isPartFace) { }
    public static void nSetMaleScore(long ptr, float maleScore) { }
    public static void nSetFemaleScore(long ptr, float femaleScore) { }
    /**
     * The argument order here must match setFacialFeature and the seven-float layout
     * getFacialFeature reads back.
     */
    public static void nSetFacialFeature(
            long ptr, boolean isPartialFace, float eyebrowLeft, float eyebrowRight,
            float eyeLeft, float eyeRight, float noseScore, float lipScore) { }
    //endregion

    // c++ interface get method
    //region nGet method
    public static int nGetFaceID(long ptr) { return 0; }
    public static int nGetGender(long ptr) { return 0; }
    public static int nGetAge(long ptr) { return 0; }
    public static RectF nGetFaceRect(long ptr) { return null; }
    public static ArrayList<PointF> nGetFacePoint(long ptr) { return null; }
    public static float[] nGetFacialLandmark2DVisible(long ptr) { return null; }
    public static float nGetRollAngle(long ptr) { return 0; }
    public static float nGetYawAngle(long ptr) { return 0; }
    public static float nGetPitchAngle(long ptr) { return 0; }
    public static float nGetSrcRollAngle(long ptr) { return 0; }
    public static float nGetSrcYawAngle(long ptr) { return 0; }
    public static float nGetSrcPitchAngle(long ptr) { return 0; }
    public static float nGetScore(long ptr) { return 0; }
    public static ArrayList<PointF> nGetHeadPoint(long ptr) { return null; }
    public static float[] nGetFrData(long ptr) { return null; }
    public static int nGetFrVersion(long ptr) { return 0; }
    public static float nGetFrNorm(long ptr) { return 0; }
    public static float nGetQualityBright(long ptr) { return 0; }
    public static float nGetQualityBlur(long ptr) { return 0; }
    public static float nGetQualityComp(long ptr) { return 0; }
    public static boolean nGetIsPartFace(long ptr) { return false; }
    public static int nIsLateralFace(long ptr) { return 0; }
    public static float nGetMaleScore(long ptr) { return 0; }
    public static float nGetFemaleScore(long ptr) { return 0; }
    /**
     * Expected to return seven floats: partial-face flag, left and right brow, left and right eye,
     * nose, lips.
     */
    public static float[] nGetFacialFeature(long ptr) { return null; }
    public static byte[] nGetEncodeFeature(long ptr) { return null; }
    //endregion

    /**
     * 获取插值人脸区域
     * 参数说明：
     * use_310: 是否使用310点
     * return 8个浮点数 (x,y),(x,y),(x,y),(x,y)
     */
    public static float[] nGetInterFaceRect(long ptr, int srcW, int srcH, int index, boolean use_310) { return null; }

    // 获取人脸分割信息
    public static MTIKFaceParsing nGetFaceParsing(long ptr) { return null; }
}
