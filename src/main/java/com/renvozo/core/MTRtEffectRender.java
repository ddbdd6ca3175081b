/*
 * Wraps a native image-effect renderer in a Java object that owns one native handle, created in
 * the constructor and passed as the first argument of every native call. Most public methods
 * forward straight to a native method, and enum arguments cross as ordinal() values, so the order
 * of each such enum is part of the contract with native code. The parameter blocks
 * (AnattaParameter, a ten-slot per-face array, CommonParameter, and the mask-texture and config
 * holders) are cached Java objects that flush methods push to native code; the Anatta and common
 * getters read them back from native code first. Compact-beauty data handles from
 * runCompactBeautyData are queued in a synchronized list and freed when a later handle is applied
 * or when release() runs. finalize logs any handles still queued, then calls the native finalizer.
 */
package com.renvozo.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import androidx.annotation.Keep;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

@Keep
public class MTRtEffectRender {
    /**
     * Tag used by the Log.e calls for extern data types that have no native slot.
     */
    static final String TAG = "lier_MTRtEffectRender";
    /**
     * Holds 0 until nCreate returns in the constructor; each wrapper method hands this value to
     * its native call.
     */
    private long nativeInstance = 0;

    /**
     * Takes the ordinal() of a MLabRtEffectType and of a MTRTDevicePlatformType.
     */
    private native long nCreate(int nEffectType,int nDevicePlatformType);
    private native void nActiveEffect(long nativeInstance);
    private native void nRelease(long nativeInstance);
    private native void nEnableFramebufferReads(long nativeInstance,boolean bEnable);
    /**
     * Called only from finalize.
     */
    private native void nFinalizer(long nNativeInstance);


    /**
     * Has no methods; an instance is handed as-is to native code through setRtEffectListener.
     */
    public interface MTRtEffectListener {
    }

    /**
     * Sent to nCreate as ordinal(), with Others as 0; inserting or reordering a value shifts every
     * later number that native code receives.
     */
    public static enum MTRTDevicePlatformType
    {
        Others,
        OPPO_R9s,
        OPPO_A57,
        OPPO_A57_Pilipinas,
        OPPO_R11,
        OPPO_R9sPlus,
        OPPO_a37,
        VIVO_Y66,
        VIVO_X7,
        VIVO_X9,

        OPPO_A59s,

        VIVO_x20a,
        OPPO_R17,
        OPPO_R11S,
        OPPO_A5,
        OPPO_R15,
        VIVO_X21,
        ELE_AL00,
    };

    /**
     * Sent to nCreate as ordinal(), so MLabRtEffectType_NO arrives as 0 and
     * MLabRtEffectType_BeautyPlus as 4.
     */
    public static enum MLabRtEffectType {
        MLabRtEffectType_NO,
		MLabRtEffectType_MYXJ,
		MLabRtEffectType_O2Cam,
		MLabRtEffectType_MTXX,
        MLabRtEffectType_BeautyPlus
    }

    /**
     * Sent to setDeviceGrade as ordinal(): DeviceGrade_Unknow is 0, DeviceGrade_Hight 1,
     * DeviceGrade_Middle 2 and DeviceGrade_Low 3.
     */
    public enum DeviceGrade {
        DeviceGrade_Unknow,
        DeviceGrade_Hight,
        DeviceGrade_Middle,
        DeviceGrade_Low
    }

    /**
     * setExternalTexture and setExternalData map kExternDataType_Common1 through
     * kExternDataType_FleckMask to native slots 1 to 6, which equal their ordinals;
     * kExternDataType_UnKnown has no slot and is only logged.
     */
    public enum RtEffectExternDataType {
        kExternDataType_UnKnown,
        kExternDataType_Common1,
        kExternDataType_Common2,
        kExternDataType_Common3,
        kExternDataType_NevusMask,
        kExternDataType_SkinMask,
        kExternDataType_FleckMask
    }

    /**
     * Sent to renderToRegionTexture as ordinal(), so kEffectFeatureType_Details arrives as 2.
     */
    public enum RtEffectFeatureType {
        kEffectFeatureType_UnKnown,
        kEffectFeatureType_AutoShinyClean,
        kEffectFeatureType_Details,
    }
    /**
     * getRtEffectDataRequire takes a plain int, and the trailing numbers record each value's
     * ordinal(); EffectRequire_MAXENUM has ordinal 38, the count of the entries above it.
     */
    public enum EffectDataRequireType {
        EffectRequire_2DFaceData,//0
        EffectRequire_25DFaceData,//1
        EffectRequire_3DFaceData,//2
        EffectRequire_ForeheadLandmark2D,//3
        EffectRequire_FacialLandmark2DVisible,//4
        EffectRequire_FacePosture,//5
        EffectRequire_Gender,//6
        EffectRequire_Race,//7
        EffectRequire_Age,//8
        EffectRequire_Child,//9
        EffectRequire_FaceCode,//10
        EffectRequire_Glasses,//11
        EffectRequire_EyelidClassify,//12

        EffectRequire_SkinSegmentTexture,//13
        EffectRequire_BodySegmentTexture,//14
        EffectRequire_HairSegmentTexture,//15
        EffectRequire_EyeSegmentTexture,//16
        EffectRequire_MouthSegmentTexture,//17
        EffectRequire_InstanceSegmentTexture,//18
        EffectRequire_FaceParsingTexture,//19
        EffectRequire_FaceAnalysisMaskTexture,//20
        EffectRequire_NecklineMaskTexture,//21
        EffectRequire_FacialContourMaskTexture,//22
        EffectRequire_NevusMaskTexture,//23
        EffectRequire_FleckFlawMaskTexture,//24

        EffectRequire_RGBAData,//25
        EffectRequire_YPlanData,//26
        EffectRequire_UVPlanData,//27
        EffectRequire_ColorTransferData,//28
        EffectRequire_NevusMaskData,//29
        EffectRequire_FleckMaskData,//30

        EffectRequire_InstanceData,//31
        EffectRequire_BodySegmentData,//32
        EffectRequire_SkinSegmentData,//33
        EffectRequire_HairSegmentData,//34
        EffectRequire_FaceParsintData,//35

        EffectRequire_MouthSegmentData,//36

        EffectRequire_CompactBeautyData,//37

        EffectRequire_MAXENUM,
    }
    public enum CropType {
        Crop_UnKnow,
        Crop_1_1,
        Crop_3_4_3,
        Crop_16_9_16,
        Crop_18_9_18
    }

    public enum MTFilterScaleType {
        Filter_Scale_NO,
        Filter_Scale_4_3,
        Filter_Scale_16_9,
        Filter_Scale_1_1,
        Filter_Scale_FullScreen
    }

    public enum MLabRtEffectFrameType {
        MLabRtEffectFrameType_VideoFrame,
        MLabRtEffectFrameType_LastFrame,
        MLabRtEffectFrameType_CaptureFrame,
        MLabRtEffectFrameType_IsolateFrame
    }

    private MTRtEffectListener mRtEffectListener;
    /**
     * Holders created once in the constructor and kept for the renderer's life; every getter
     * returns these same instances, not copies.
     */
    private RtEffectMaskTexture mRtEffectMaskTexture;
    private RtEffectConfig mRtEffectConfig;
    private AnattaParameter mAnattaParameter;
    /**
     * Sized to MAX_FACE_COUNT (10) and filled with one object per slot in the constructor.
     */
    private AnattaParameter[] mAnattaParameterForFace;
    private CommonParameter mCommonParameter;

    /**
     * Builds the Java-side holders before the native instance exists, then creates the native
     * instance from the two enum ordinals.
     */
    public MTRtEffectRender(MLabRtEffectType nMLabRtEffectType, MTRTDevicePlatformType nDevicePlatformType)
    {
        mRtEffectMaskTexture = new RtEffectMaskTexture();
        mRtEffectConfig = new RtEffectConfig();
        Rect srcRect=new Rect(0,0,720,1280);
        MTFilterScaleType fsTemp= MTFilterScaleType.Filter_Scale_NO;
        MLabRtEffectFrameType mLabFrameTypeTem= MLabRtEffectFrameType.MLabRtEffectFrameType_VideoFrame;
        PointF pCenter=new PointF(0.5f, 0.5f);
        mAnattaParameter = new AnattaParameter();
        mAnattaParameterForFace = new AnattaParameter[MAX_FACE_COUNT];
        mCommonParameter = new CommonParameter();
        mCompactBeautyBlurDataList = new ArrayList<>();
        // If the first nCreate throws UnsatisfiedLinkError, MTRtEffectConfigJNI.loadLibrary() is
        // called and nCreate is retried once; a second failure propagates out of the constructor.
        try {
            nativeInstance = nCreate(nMLabRtEffectType.ordinal(), nDevicePlatformType.ordinal());
        } catch (UnsatisfiedLinkError e){
            MTRtEffectConfigJNI.loadLibrary();
            nativeInstance = nCreate(nMLabRtEffectType.ordinal(), nDevicePlatformType.ordinal());
        }
        // Every slot is filled, so the array handed to nGetAnattaParameterForFace and
        // nSetAnattaParameterForFace holds no null entries.
        for (int nIndex = 0; nIndex < MAX_FACE_COUNT; nIndex++) {
            mAnattaParameterForFace[nIndex] = new AnattaParameter();
        }
    }

    public void activeEffect()
    {
        nActiveEffect(nativeInstance);
    }

    /**
     * Frees every queued compact-beauty handle first, while nativeInstance is still live, and only
     * then releases the native instance.
     */
    public void release()
    {
        releaseCompactBeautyDataArrayList();
        nRelease(nativeInstance);
    }

    /**
     * Reached only when the garbage collector finalizes the object; it does not call release().
     */
    @Override
    public void finalize() throws Throwable {
        // release() empties the list, so a non-empty list here means handles from
        // runCompactBeautyData were never applied or freed; only their count is logged.
        if(mCompactBeautyBlurDataList.size() > 0 )
            Log.e("wfc","MTRtEffectRender finalize: mCompactBeautyBlurDataList size: "+ mCompactBeautyBlurDataList.size());
        // The finally block makes super.finalize() run even if nFinalizer throws.
        try {
            nFinalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    public void enableFramebufferReads(boolean bEnable) {
        nEnableFramebufferReads(nativeInstance, bEnable);
    }

    /**
     * Returns the cached holder without reading from native code; changes reach native code only
     * through flushRtEffectMaskTexture.
     */
    public RtEffectMaskTexture getRtEffectMaskTexture() {
        return mRtEffectMaskTexture;
    }

    public void flushRtEffectMaskTexture() {
        nSetRtEffectMaskTexture(nativeInstance, mRtEffectMaskTexture);
    }

    /**
     * Like getRtEffectMaskTexture, this reads nothing from native code; flushRtEffectConfig pushes
     * the holder.
     */
    public RtEffectConfig getRtEffectConfig() {
        return mRtEffectConfig;
    }

    public void flushRtEffectConfig() {
        nSetRtEffectConfig(nativeInstance, mRtEffectConfig);
    }

    /**
     * Hands the cached object to the native getter before returning it, so every call returns the
     * same instance, refreshed by native code.
     */
    public AnattaParameter getAnattaParameter() {
        nGetAnattaParameter(nativeInstance, mAnattaParameter);
        return mAnattaParameter;
    }

    /**
     * Sends the current fields of the cached object, including any edits made after
     * getAnattaParameter, to native code.
     */
    public void flushAnattaParameter() {
        nSetAnattaParameter(nativeInstance, mAnattaParameter);
    }

    /**
     * Hands all ten cached per-face objects to the native getter in one call and returns that same
     * array.
     */
    public AnattaParameter[] getAnattaParameterForFace() {
        nGetAnattaParameterForFace(nativeInstance, mAnattaParameterForFace);
        return mAnattaParameterForFace;
    }

    /**
     * Pushes the whole ten-slot array; the caller edits the array from getAnattaParameterForFace
     * first.
     */
    public void setAnattaParameterForFace() {
        nSetAnattaParameterForFace(nativeInstance, mAnattaParameterForFace);
    }

    /**
     * Empty holder handed to nSetRtEffectMaskTexture by flushRtEffectMaskTexture.
     */
    public static final class RtEffectMaskTexture {

    }

    /**
     * Empty holder handed to nSetRtEffectConfig by flushRtEffectConfig.
     */
    public static final class RtEffectConfig {

    }

    /**
     * Three general slots of each kind (switch, integer, alpha, point, size), defaulting to true,
     * 0, 0.0f and (0,0). clone() is the shallow Object.clone, so a copy shares its PointF objects:
     * setting clone.pPoint1.x = 1 also changes the original's pPoint1.x.
     */
    public static class CommonParameter implements Cloneable, Serializable {
        public boolean			bSwitch1 = true;
        public boolean			bSwitch2 = true;
        public boolean			bSwitch3 = true;
        public int 				nNum1 = 0;
        public int 				nNum2 = 0;
        public int 				nNum3 = 0;
        public float			fAlpha1 = 0.0f;
        public float			fAlpha2 = 0.0f;
        public float			fAlpha3 = 0.0f;
        public PointF           pPoint1 = new PointF( 0.0f, 0.0f );
        public PointF           pPoint2 = new PointF( 0.0f, 0.0f );
        public PointF           pPoint3 = new PointF( 0.0f, 0.0f );
        public PointF           pSize1 = new PointF( 0.0f,  0.0f );
        public PointF           pSize2 = new PointF( 0.0f,  0.0f );
        public PointF           pSize3 = new PointF( 0.0f,  0.0f );

        @Override
        public CommonParameter clone() throws CloneNotSupportedException
        {
            return (CommonParameter)super.clone();
        }
    }

    /**
     * Effect strengths and switches exchanged whole with native code; fields without initializers
     * start at 0.0f, 0 or false. Every field is primitive, so the shallow clone() still gives a
     * fully independent copy.
     */
    public static class AnattaParameter implements Cloneable , Serializable{

        public int faceID;                            // faceID
        public float  shadowLightAlpha;    // 亮部压暗
        public float  shadowColorAlpha;    // 阴影
        public float  saturationAlpha;    // 饱和度
        public float  rednessLightenAlpha;    // 红润
        public float  lipstickRemoverAlpha;    // 唇妆修复
        public float  facialRemoverAlpha;    // 面部修复
        public float  facialDeepenAlpha;    // 面妆改妆
        public float  lipstickDeepenAlpha;    // 唇妆改妆
        public float  faceColorHueAlpha;    // 面部色相
        public float  faceColorAlpha;    // 面部饱和度
        public boolean  fleckFlawSwitch;    // 瑕疵开关
        public boolean  needMidBrowProtect;
        public float  jawlineShadowRightAlpha;    // 右下颌阴影
        public float  jawlineShadowLeftAlpha;    // 左下颌阴影
        public float  jawlineRetouchRightAlpha;    // 右下颌修容
        public float  jawlineRetouchLeftAlpha;    // 左下颌修容
        public float  eyelidEvenAlpha;    // 眼皮匀绒
        public float  browArchFillAlpha;    // 眉弓填充
        public float  autoToningAlpha;    // 自动补色
        public float  ambianceAlpha;    // 环境光
        public float  flawBrightenAlpha;    // 瑕疵遮盖
        public float  flawDarkenAlpha;    // 瑕疵压暗
        public float  dullnessRemoveAlpha;    // 暗沉改善
        public float  acneRednessAlpha;    // 痘痘去红
        public float  acneCleanAlpha;    // 痘痘去黄
        public float  poresRefineAlpha;    // 毛孔细致
        public float  eyebrowRemoverAlpha;    // 眉毛修复
        public float  upperEyelidSideRadianSmoothAlpha;
        public float  upperEyelidRadianSmoothAlpha;
        public float  eyebrowDeepenAlpha;    // 眉毛改妆
        public float  eyeshadowRemoverAlpha;    // 眼影修复
        public float  eyeshadowDeepenAlpha;    // 眼影改妆
        public float  clearEyeAlpha;    // 祛眼周
        public float  brightEyeAlpha;    // 亮眼周
        public float  removePouchAlpha;    // 祛黑眼圈
        public float  necklineRemoveAlpha;    // 颈纹修复
        public float  foreheadFillersAlpha;    // 填充_前额
        public float  noseFillersAlpha;    // 填充_法令纹
        public float  chinFillersAlpha;    // 填充_下颌缘
        public float  tearTroughAlpha;    // 眼周填充
        public float  eyeSocketFillersAlpha;    // 填充_下眼睑
        public float  angulusOrisFillAlpha;
        public float  autoContrastAlpha;
        public float  hairCleanAlpha;
        public float  upperEyelidFatRemovalAlpha;
        public float  whiteTeethAlpha;
        public float  laughLineNewAlpha;    // 祛法令纹新
        public float  laughLineAlpha;
        public float  eyebrowShinyCleanAlpha;    // 去油光强度
        public float  facialShinyCleanAlpha;    // 去油光强度
        public float  mouthShinyCleanAlpha;    // 去油光强度
        public float  foreheadShinyCleanAlpha;    // 去油光强度
        public float  chinShinyCleanAlpha;    // 去油光强度
        public float  noseShinyCleanAlpha;    // 去油光强度
        public float  lipPrintsRemoveAlpha;
        public float  aegyosalFillAlpha;
        public float  appleCheekFillersAlpha;
        public float  faceColor0060AlphaAll;
        public float  faceColor0060Alpha;
        public float  jowlFillAlpha;
        public float  highlightColorAlpha;
        public float  brightPupilAlpha;
        public float  clearPupilAlpha;
        public float  brightEyeRednessAlpha;    // 亮眼区域透明度
        public float  blurAlpha;    // 高反磨皮
        public float  contourSmoothAlpha;    // 轮廓平滑
        public float  aiContourSmoothAlpha;    // AI面部轮廓修正强度和轮廓磨皮
        public float  skinToneBodyAlpha;
        public float  skinToneFaceAlpha;
        public float  bodyDullnessRemoveAlpha;
        public float  bodyBlurAlpha;
        public float  noiseAlpha;
        public float  sharpenAlpha;    // 自然清晰
        public float  shadowSmoothAlpha;
        public float  exposureCorrectionAlpha;
        public float  skinCleanAlpha;
        public float  dodgeBurnAlpha;
        public float  blueFaceLightenAlpha;
        public float  contrastAlpha;
        public float  textureBlendAlpha;
        public boolean  needFleckFlawMaskDetect;    // 启动小范围的瑕疵检测

        @Override
        public AnattaParameter clone() throws CloneNotSupportedException
        {
            return (AnattaParameter)super.clone();
        }

    }

    /**
     * Length of the per-face parameter array built in the constructor.
     */
    private final static int MAX_FACE_COUNT = 10;


    /**
     * The listener is handed to native code unchanged, including null.
     */
    public void setRtEffectListener(MTRtEffectListener cMTRtEffectListener) {
        nSetMTRtEffectListener(nativeInstance, cMTRtEffectListener);
    }

    /**
     * Pushes the cached CommonParameter; pairs with getCommonParameter in the same get, edit,
     * flush pattern as the Anatta block.
     */
    public void flushCommonParameter() {
        nSetCommonParameter( nativeInstance, mCommonParameter );
    }

    /**
     * Fills the cached object through the native getter, then returns that same instance.
     */
    public CommonParameter getCommonParameter() {
        nGetCommonParameter( nativeInstance, mCommonParameter );
        return mCommonParameter;
    }

    /**
     * Asks native code whether it currently wants compact-beauty data from runCompactBeautyData.
     */
    public boolean isNeedCompactBeautyBlurData()
    {
        return nGetIsNeedRunCompactBeautyBlurData( nativeInstance );
    }
    /**
     * A null face object is sent as handle 0; otherwise the handle from its nativeInstance() is
     * passed.
     */
    public void setFaceData(MTRtEffectFaceData pFaceData){
        nSetFaceData(nativeInstance,pFaceData != null ? pFaceData.nativeInstance():0);
    }
    public boolean isNeedBodySegmentDetector()
    {
        return nGetIsNeedBodySegment( nativeInstance );
    }

    public boolean isNeedFaceDetector()
    {
        return nGetIsNeedFaceDetector( nativeInstance );
    }

    /**
     * Reports whether native code has updated 2D landmarks for this face, as returned by
     * getFaceLandmark2D_Update.
     */
    public boolean getHasFaceLandmark2D_Update( int nFaceID )
    {
        return nGetHasFaceLandmark2D_Update( nativeInstance, nFaceID );
    }

    /**
     * Native code returns x and y values interleaved in one float array, which is repacked into
     * points: [10, 20, 30, 40] gives (10, 20) and (30, 40).
     */
    public PointF[] getFaceLandmark2D_Update( int nFaceID )
    {
        float[] fPointF = nGetFaceLandmark2D_Update( nativeInstance, nFaceID );
        PointF[] pPointF = null;
        // A null or empty native array gives null, not an empty array; with an odd length the
        // integer division drops the last value.
        if( fPointF != null && fPointF.length > 0 )
        {
            pPointF = new PointF[fPointF.length / 2];
            for( int i = 0; i < fPointF.length / 2; i++) {
                PointF point = new PointF();
                pPointF[i] = point;
                point.x = fPointF[i * 2 + 0];
                point.y = fPointF[i * 2 + 1];
            }
        }
        return pPointF;
    }

    /**
     * Returns the face luminance value computed natively, unchanged.
     */
    public float getFaceLum()
    {
        return nGetFaceLum( nativeInstance );
    }

    /**
     * Returns the luminance value native code reports for the rest of the image, unchanged.
     */
    public float getOtherLum()
    {
        return nGetOtherLum( nativeInstance );
    }

    /**
     * Returns the native dark-alpha value unchanged.
     */
    public float getDarkAlpha()
    {
        return nGetDarkAlpha( nativeInstance );
    }

    /**
     * Passes the feature as ordinal() along with the region origin and size; the native int result
     * is not returned.
     */
    public void renderToRegionTexture( RtEffectFeatureType eFeatureType, int nRegion_X, int nRegion_Y, float fRegionWH )
    {
        nRenderToRegionTexture( nativeInstance, eFeatureType.ordinal(), nRegion_X, nRegion_Y, fRegionWH );
    }
    /**
     * Decodes encoded image bytes, not raw pixels, into a Bitmap, returning null when decoding
     * fails or runs out of memory.
     */
    public static Bitmap createFromByteBuffer(byte [] data) {
        ByteArrayInputStream ins  = new ByteArrayInputStream(data);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps color channels unmultiplied by alpha, blocks density scaling so pixel size matches
        // the encoded image, and asks for 8-bit RGBA.
        options.inPremultiplied = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Passed as the decoder's out-padding rectangle and not used afterwards.
        Rect bounds = new Rect();
        Bitmap bmp = null;
        try {
            // decodeStream returns null for data it cannot decode; only OutOfMemoryError is caught
            // here, and a null array throws from the ByteArrayInputStream constructor.
            bmp = BitmapFactory.decodeStream(ins, bounds, options);
        } catch (OutOfMemoryError e){
            e.printStackTrace();
            return null;
        }
        return bmp;
    }

    /**
     * Native entry points; each instance method takes the renderer handle as its first argument.
     */
    private native void nSetFace3DStructData( long nativeInstance, int faceGroup, int imgWidth,  int imgHeight, long p2DFaceParaKey, long pFaceInfo, int nFaceRotation, long p3DStructFaceKey, long pCameraData, long pFaceValue );
    private native void nSetFace2DStructData( long nativeInstance, int faceGroup, int imgWidth, int imgHeight, long p2DFaceParaKey, long pFaceInfo, int nFaceRotation, long p2DStructFaceKey, long pFaceParaValue );
    private native void nSetFaceData(long nativeInstance, long pFaceData );
    private native void nSetNeedSeparateFaceIndex(long nativeInstance,boolean bNeedSeparateFaceIndex);
    private native void nSetNevusMaskTexture(long nativeInstance,int nTextureID, int nTextureWidth, int nTextureHeight);
    private native void nSetBodyTexture(long nativeInstance,int nTextureID, int nTextureWidth, int nTextureHeight);
    private native void nSetSkinSegmentData(long nativeInstance,ByteBuffer data, int nWidth, int nHeight);
    private native void nSetHairSegmentData(long nativeInstance,ByteBuffer data, int nWidth, int nHeight);
    private native void nSetBodySegmentDataWithBytebuffer(long nativeInstance,ByteBuffer data , int nWidth, int nHeight, int nDataFormat, int nDataType );
    private native long nRunCompactBeautyData(long nativeInstance,ByteBuffer imageByteBuffer,int width,int height,int stride);
    private native void nSetCompactBeautyData(long nativeInstance, long lCompactBeautyData );
    private native void nSetImagePixelsData(long nativeInstance,byte[] pBytes, int nWidth, int nHeight, int nDataFormat, int nDataType, int nOrientation);
    private native void nSetImageWithByteBuffer(long nativeInstance,ByteBuffer pBytes, int nWidth, int nHeight, int nDataFormat, int nDataType, int imgFlip);
    private native void nSetIsChangeImage(long nativeInstance);
    private native void nSetNeedHookPMS(long nativeInstance,boolean bNeedHook);
    private native void nSetIsNeedShadowDarkAlpha(long nativeInstance,boolean bNeedShadowDarkAlpha);
    private native void nSetExternalTexture(long nativeInstance,int texture, int nWidth, int nHeight, int ind, int nImageFormat );
    private native void nSetExternalData(long nativeInstance,ByteBuffer pBytes, int nWidth, int nHeight, int ind, int nDataFormat, int nDataType);
    private native void nSetBodyMaskData(long nativeInstance,byte[] bytes, int nWidth, int nHeight);
    private native void nSetDodgeBurnEffectType(long nativeInstance,int nDodgeBurnEffectType);
    private native void nSetDodgeBurnNew(long nativeInstance,boolean bDodgeBurnNew);
    private native void nSetDodgeBurnDeviceType(long nativeInstance,int nDodgeBurnDeviceType);
    private native boolean nLoadBeautyConfig(long nativeInstance,String strGroupPath);
    private native boolean nLoadReshapeConfig(long nativeInstance,String strGroupPath);
    private native void nInit(long nativeInstance);
    private native int nRenderToOutTexture(long nativeInstance,int nSourceTexture, int nTextureWidth, int nTextureHeight,int nImgFlip,int nMirror,int nDestTexture);
    private native void nSetDeviceGrade(long nativeInstance,int nDeviceGrade);
    private native void nSetSkinBlanceModelPath(long nativeInstance,String strSkinBlanceModelPath);
    private native void nUpdateDataRequire(long nativeInstance);
    private native void nSetDataRequireLevel(long nativeInstance,int nDataRequireLevel);
    private native boolean nGetRtEffectDataRequire(long nativeInstance,int eDataRequireType);
    private native boolean nSetFilterStatusAtIndex(long nativeInstance, boolean bFilterStatus, int nFilterIndex);
    private native boolean nSetFilterStatusAtName(long nativeInstance, boolean bFilterStatus,  String strFilterName);
    private native void nSetDeviceOrientation(long nativeInstance, int nOrientation);
    private native int nGetSkinSmoothType(long nativeInstance);
    private native void nResetAnattaParameter(long nativeInstance);


    /**
     * Static, yet still given the renderer handle plus the compact-beauty handle to free.
     */
    private static native void nReleaseCompactBeautyData(long nativeInstance, long lCompactBeautyData );
    private native void nSetRtEffectMaskTexture(long nativeInstance, RtEffectMaskTexture cRtEffectMaskTexture);
    private native void nGetRtEffectMaskTexture(long nativeInstance, RtEffectMaskTexture cRtEffectMaskTexture);
    private native void nSetRtEffectConfig(long nativeInstance, RtEffectConfig cRtEffectConfig);
    private native void nGetRtEffectConfig(long nativeInstance, RtEffectConfig cRtEffectConfig);
    private native void nSetAnattaParameter(long nativeInstance, AnattaParameter cAnattaParameter);
    private native void nGetAnattaParameter(long nativeInstance, AnattaParameter cAnattaParameter);
    private native void nSetAnattaParameterForFace(long nativeInstance, AnattaParameter[] cAnattaParameterArray);
    private native void nGetAnattaParameterForFace(long nativeInstance, AnattaParameter[] cAnattaParameterArray);
    private native void nSetCommonParameter( long nativeInstance, CommonParameter pParameter );
    private native void nGetCommonParameter( long nativeInstance, CommonParameter pParameter );
    private native void nSetMTRtEffectListener( long nativeInstance, MTRtEffectListener cMTRtEffectListener);
    private native float nGetFaceLum(long nativeInstance);
    private native float nGetOtherLum(long nativeInstance);
    private native float nGetDarkAlpha(long nativeInstance);
    private native int nRenderToRegionTexture(long nativeInstance, int nFeatureType, int nRegion_X, int nRegion_Y, float fRegionWH );
    private native boolean nGetIsNeedBodySegment(long nativeInstance);
    private native boolean nGetIsNeedFaceDetector(long nativeInstance);
    /**
     * Returns interleaved x, y floats, or null, for the face ID given.
     */
    private native static float[] nGetFaceLandmark2D_Update(long nativeInstance, int nFaceID );
    private native boolean nGetHasFaceLandmark2D_Update(long nativeInstance , int nFaceID );
    private native boolean nGetIsNeedRunCompactBeautyBlurData(long nativeInstance);

    /**
     * The segmentation and mask setters below forward buffers and sizes unchanged; width and
     * height describe the buffer passed.
     */
    public void setSkinSegmentData(ByteBuffer pBytes, int nWidth, int nHeigth){
        nSetSkinSegmentData(nativeInstance,pBytes, nWidth, nHeigth);
    }
    public void setHairSegmentData(ByteBuffer data, int nWidth, int nHeight){
        nSetHairSegmentData(nativeInstance,data, nWidth, nHeight);
    }
    public void setBodyMaskData(byte[] pBytes, int nWidth, int nHeigth){
        nSetBodyMaskData(nativeInstance,pBytes, nWidth, nHeigth);
    }
    public void setBodyTexture(int nBodyMaskTexture, int nTextureWidth, int nTextureHeight){
        nSetBodyTexture(nativeInstance,nBodyMaskTexture, nTextureWidth, nTextureHeight);
    }
    public void setNevusMaskTexture(int nNevusMaskTexture, int nTextureWidth, int nTextureHeight ){
        nSetNevusMaskTexture(nativeInstance,nNevusMaskTexture, nTextureWidth, nTextureHeight);
    }

    /**
     * Data format and type ints go to native code unchanged, with no check.
     */
    public void setBodySegmentDataWithBytebuffer(ByteBuffer pBuffer, int nWidth, int nHeight, int nDataFormat, int nDataType){
        nSetBodySegmentDataWithBytebuffer(nativeInstance,pBuffer, nWidth, nHeight, nDataFormat, nDataType);
    }

    /**
     * The long arguments are native keys or pointers obtained elsewhere and forwarded unchanged.
     */
    public void setFace3DStructData( int faceGroup, int imgWidth,  int imgHeight, long p2DFaceParaKey, long pFaceInfo, int nFaceRotation, long p3DStructFaceKey, long pCameraData, long pFaceValue ){
        nSetFace3DStructData( nativeInstance, faceGroup, imgWidth,  imgHeight, p2DFaceParaKey, pFaceInfo, nFaceRotation, p3DStructFaceKey, pCameraData, pFaceValue );
    }
    /**
     * Forwards the face group, image size, rotation and the three long keys to the 2D native
     * setter in the same order.
     */
    public void setFace2DStructData( int faceGroup, int imgWidth,  int imgHeight, long p2DFaceParaKey, long pFaceInfo, int nFaceRotation, long p3DStructFaceKey, long pFaceParaValue ){
        nSetFace2DStructData( nativeInstance, faceGroup, imgWidth,  imgHeight, p2DFaceParaKey, pFaceInfo, nFaceRotation, p3DStructFaceKey, pFaceParaValue );
    }
    /**
     * Runs compact-beauty processing on the image buffer and records the returned handle in the
     * queue under its lock, so release() can free it if it is never applied; stride goes to native
     * code with width and height.
     */
    public long runCompactBeautyData(ByteBuffer imageByteBuffer, int width, int height, int stride, int orientation){
        long lCompactBeautyData =  nRunCompactBeautyData(nativeInstance,imageByteBuffer,width,height, stride);
        synchronized (mCompactBeautyBlurDataList) {
            mCompactBeautyBlurDataList.add(Long.valueOf(lCompactBeautyData));
        }
        return lCompactBeautyData;
    }
    /**
     * Applies one queued handle and frees every handle queued before it. Example: queue [A, B, C]
     * and setCompactBeautyData(B) frees A, leaves [C] and sends B to native code.
     */
    public void setCompactBeautyData(long lCompactBeautyData){
        synchronized (mCompactBeautyBlurDataList) {
            // The queue is searched by value; indexOf boxes the long, and the first match wins.
            if (mCompactBeautyBlurDataList.contains(Long.valueOf(lCompactBeautyData))) {
                int cPosition = mCompactBeautyBlurDataList.indexOf(lCompactBeautyData);
                // release every older entry queued before the one being applied
                if(cPosition> 0 ) {
                    ArrayList<Long> list = new ArrayList<>();
                    for (int i = 0; i < cPosition; i++) {
                        long lData = mCompactBeautyBlurDataList.get(i);
                        list.add(Long.valueOf(lData));
                        nReleaseCompactBeautyData(nativeInstance, lData);
                    }
                    mCompactBeautyBlurDataList.removeAll(list);
                }
                // Once applied, the handle leaves the queue, so neither a later call nor release()
                // frees it through this list.
                mCompactBeautyBlurDataList.remove(Long.valueOf(lCompactBeautyData));
            } else {
                // A handle not in the queue, whether already applied, freed or never produced
                // here, is replaced by 0 before the native call.
                lCompactBeautyData = 0;
            }
        }
        // Called after the lock is dropped, with either the applied handle or 0.
        nSetCompactBeautyData(nativeInstance,lCompactBeautyData);
    }
    public void setIsChangeImage(){
        nSetIsChangeImage(nativeInstance);
    }
    public void setNeedHookPMS(boolean bNeedHook){
        nSetNeedHookPMS(nativeInstance,bNeedHook);
    }
    public void setIsNeedShadowDarkAlpha(boolean bNeedShadowDarkAlpha){
        nSetIsNeedShadowDarkAlpha(nativeInstance,bNeedShadowDarkAlpha);
    }
    public void setNeedSeparateFaceIndex(boolean bNeedSeparateFaceIndex){
        nSetNeedSeparateFaceIndex(nativeInstance,bNeedSeparateFaceIndex);
    }
    /**
     * Maps the extern type to native texture slot 1 to 6; the image format int goes through
     * unchanged.
     */
    public void setExternalTexture(int texture, int nWidth, int nHeight, RtEffectExternDataType texture_type, int nImageFormat ){
        switch (texture_type){
            case kExternDataType_Common1:
                nSetExternalTexture(nativeInstance,texture,nWidth,nHeight,1,nImageFormat);
                break;
            case kExternDataType_Common2:
                nSetExternalTexture(nativeInstance,texture,nWidth,nHeight,2,nImageFormat);
                break;
            case kExternDataType_Common3:
                nSetExternalTexture(nativeInstance,texture,nWidth,nHeight,3,nImageFormat);
                break;
            case kExternDataType_NevusMask:
                nSetExternalTexture(nativeInstance,texture,nWidth,nHeight,4,nImageFormat);
                break;
            case kExternDataType_SkinMask:
                nSetExternalTexture(nativeInstance,texture,nWidth,nHeight,5,nImageFormat);
                break;
            case kExternDataType_FleckMask:
                nSetExternalTexture(nativeInstance,texture,nWidth,nHeight,6,nImageFormat);
                break;
            // kExternDataType_UnKnown reaches here, is logged, and no native call is made; a null
            // type throws NullPointerException at the switch.
            default:
                Log.e(TAG,"setExternalData: dataType = "+texture_type);
        }
    }
    /**
     * This buffer overload uploads data, not a texture: it calls setExternalData with format 0 and
     * type 0.
     */
    public void setExternalTexture(ByteBuffer pBytes, int nWidth, int nHeight, RtEffectExternDataType dataType){
        setExternalData(pBytes,nWidth,nHeight,dataType,0);
    }
    /**
     * Defaults the data format to 0 through the five-argument overload.
     */
    public void setExternalData(ByteBuffer pBytes, int nWidth, int nHeight, RtEffectExternDataType dataType){
        setExternalData(pBytes,nWidth,nHeight,dataType,0);
    }
    /**
     * Defaults the data type to 0 and reaches the full overload.
     */
    public void setExternalData(ByteBuffer pBytes, int nWidth, int nHeight, RtEffectExternDataType dataType, int nDataFormat){
        setExternalData(pBytes,nWidth,nHeight,dataType,nDataFormat,0);
    }
    /**
     * Same type-to-slot mapping as setExternalTexture; width, height, format and type go through
     * unchanged.
     */
    public void setExternalData(ByteBuffer pBytes, int nWidth, int nHeight, RtEffectExternDataType dataType, int nDataFormat, int nDataType){
        switch (dataType){
            case kExternDataType_Common1:
                nSetExternalData(nativeInstance,pBytes,nWidth,nHeight,1,nDataFormat,nDataType);
                break;
            case kExternDataType_Common2:
                nSetExternalData(nativeInstance,pBytes,nWidth,nHeight,2,nDataFormat,nDataType);
                break;
            case kExternDataType_Common3:
                nSetExternalData(nativeInstance,pBytes,nWidth,nHeight,3,nDataFormat,nDataType);
                break;
            case kExternDataType_NevusMask:
                nSetExternalData(nativeInstance,pBytes,nWidth,nHeight,4,nDataFormat,nDataType);
                break;
            case kExternDataType_SkinMask:
                nSetExternalData(nativeInstance,pBytes,nWidth,nHeight,5,nDataFormat,nDataType);
                break;
            case kExternDataType_FleckMask:
                nSetExternalData(nativeInstance,pBytes,nWidth,nHeight,6,nDataFormat,nDataType);
                break;
            default:
                Log.e(TAG,"setExternalData: dataType = "+dataType);
        }
    }
    /**
     * The byte-array path takes an orientation value, unlike the ByteBuffer path below, which
     * takes a flip value.
     */
    public void setImagePixelsData(byte[] pBytes, int nWidth, int nHeight, int nDataFormat, int nDataType, int nOrientation){
        nSetImagePixelsData(nativeInstance,pBytes,nWidth,nHeight,nDataFormat,nDataType,nOrientation);
    }
    public void setImageWithByteBuffer(ByteBuffer pBytes, int nWidth, int nHeight, int nDataFormat, int nDataType, int imgFlip){
        nSetImageWithByteBuffer(nativeInstance,pBytes,nWidth,nHeight,nDataFormat,nDataType,imgFlip);
    }
    /**
     * Asks native code to recompute which inputs it requires; takes no arguments and returns
     * nothing.
     */
    public void updateDataRequire(){
        nUpdateDataRequire(nativeInstance);
    }
    /**
     * The level int is forwarded unchanged to native code.
     */
    public void setDataRequireLevel(int nDataRequireLevel){
        nSetDataRequireLevel(nativeInstance,nDataRequireLevel);
    }
    /**
     * Takes an EffectDataRequireType ordinal, for example 25 for EffectRequire_RGBAData, and
     * returns native code's answer.
     */
    public boolean getRtEffectDataRequire(int eDataRequireType){
        return nGetRtEffectDataRequire(nativeInstance,eDataRequireType);
    }

    /**
     * The path string is forwarded as given.
     */
    public void setSkinBlanceModelPath(String strSkinBlanceModelPath) {
        nSetSkinBlanceModelPath(nativeInstance,strSkinBlanceModelPath);
    }

    /**
     * Returns the native skin-smooth type int unchanged.
     */
    public int getSkinSmoothType() {
        return nGetSkinSmoothType(nativeInstance);
    }

    /**
     * The effect type int is forwarded unchanged.
     */
    public void setDodgeBurnEffectType(int nDodgeBurnEffectType){
        nSetDodgeBurnEffectType(nativeInstance,nDodgeBurnEffectType);
    }
    public void setDodgeBurnNew(boolean bDodgeBurnNew){
        nSetDodgeBurnNew(nativeInstance,bDodgeBurnNew);
    }
    public void setDodgeBurnDeviceType(int nDodgeBurnDeviceType) {
        nSetDodgeBurnDeviceType(nativeInstance,nDodgeBurnDeviceType);
    }
    /**
     * Native code returns a boolean here, but it is discarded.
     */
    public void setFilterStatusAtIndex(boolean bFilterStatus, int nFilterIndex) {
        nSetFilterStatusAtIndex(nativeInstance,bFilterStatus,nFilterIndex);
    }
    /**
     * Selects the filter by name instead of index; the native boolean result is discarded.
     */
    public void setFilterStatusAtName(boolean bFilterStatus, String strFilterName) {
        nSetFilterStatusAtName(nativeInstance,bFilterStatus,strFilterName);
    }

    /**
     * Sent as the DeviceGrade ordinal, 0 to 3.
     */
    public void setDeviceGrade(DeviceGrade cDeviceGrade){
        nSetDeviceGrade(nativeInstance, cDeviceGrade.ordinal());
    }

    /**
     * Returns the native boolean from loading the reshape config at the given path.
     */
    public boolean loadReshapeConfig(String strGroupPath) {
        return nLoadReshapeConfig(nativeInstance, strGroupPath);
    }

    /**
     * Returns the native boolean from loading the beauty config at the given path.
     */
    public boolean loadBeautyConfig(String strGroupPath) {
        return nLoadBeautyConfig(nativeInstance, strGroupPath);
    }

    public void setDeviceOrientation(int orientation){
        nSetDeviceOrientation(nativeInstance,orientation);
    }
    public void resetAnattaParameter() {
        nResetAnattaParameter(nativeInstance);
    }
    public void init(){
        nInit(nativeInstance);
    }
    /**
     * Returns the native render result unchanged; flip and mirror are passed as ints.
     */
    public int renderToTexture(int nSourceTexture, int nTextureWidth, int nTextureHeight, int nImgFlip, int nMirror, int nDestTexture) {
        return nRenderToOutTexture(nativeInstance, nSourceTexture, nTextureWidth, nTextureHeight,nImgFlip,nMirror,nDestTexture);
    }

    /**
     * Handles from runCompactBeautyData not yet applied or freed, in creation order; every access
     * in the add, apply and release paths locks the list itself.
     */
    private final ArrayList<Long> mCompactBeautyBlurDataList;

    /**
     * Frees every queued handle under the list lock, then clears the list so finalize finds it
     * empty.
     */
    final private void releaseCompactBeautyDataArrayList() {
        synchronized (mCompactBeautyBlurDataList) {
            for (long lData : mCompactBeautyBlurDataList) {
                nReleaseCompactBeautyData(nativeInstance,lData);
            }
            mCompactBeautyBlurDataList.clear();
        }
    }
}
