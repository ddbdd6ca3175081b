// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.ai;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKFaceDetectInfo;
import com.renvozo.mtimagekit.param.MTIKFaceLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFacePositionType;
import com.renvozo.mtimagekit.util.MTExecutors;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.mtimagekit.util.MTIKCppImpl;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.vldp.native_data.face_data.NativeFaceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <b>description： AI 接口</b>
 */
public class MTIKAiEngineManager extends NativeBaseClass {
    private static final String TAG = "MTIKAiEngineManager";

    /**
     * Owning manager, null until setManager is called. Every instance method that reaches the
     * engine checks it through initJudge, so calls made before setManager log an error and return
     * null, empty or nothing.
     */
    private MTIKManager mManager = null;

    /**
     * 设置AI模型路径
     */
    public static void setModelDir(String aiModelPath) {
        // Static and independent of any manager instance, so it can be called before any
        // MTIKManager is set up.
        nSetModelDir(aiModelPath);
    }

    /**
     * 设置AI算法是否开启F16模式
     */
    public static void useF16Inference(boolean isLowMachine) {
        // The argument is handed straight to the engine as the F16 switch; its name does not
        // change what is sent.
        nUseF16Inference(isLowMachine);
    }

    /**
     * 是否为低端机型
     */
    public static boolean isLowMachine() {
        return nIsLowMachine();
    }

    /**
     * 获取当前使用的AI算法的版本
     */
    public static String getVlaiVersion() {
        return nGetVlaiVersion();
    }

    /**
     * 获取当前检测的最小人脸分数
     */
    public static float getMinimalFaceScore() {
        return nGetMinimalFaceScore();
    }

    /**
     * 添加一个MTIKManager 对象
     */
    public void setManager(MTIKManager manager) {
        // The manager is used later both for initJudge checks and as the source of the private
        // context passed to MTIKFunc.runSync and MTIKFunc.runAsync.
        mManager = manager;
    }

    public static Bitmap detectSkin(Bitmap src, int dectOrganism) {
        // Delegates with a detectLength of 0; the Bitmap and NativeBitmap entry points in this
        // class do not all share the same default.
        return detectSkin(src, dectOrganism, 0);
    }

    public static Bitmap detectSkin(Bitmap src, int dectOrganism, int detectLength) {
        // Passes the bitmap to the engine without any null or recycled check.
        return nDetectSkin(src, dectOrganism, detectLength);
    }

    public static Bitmap detectWholeBody(Bitmap src, int dectOrganism) {
        // Same 0 default for detectLength as detectSkin.
        return detectWholeBody(src, dectOrganism, 0);
    }

    public static Bitmap detectWholeBody(Bitmap src, int dectOrganism, int detectLength) {
        return nDetectWholeBody(src, dectOrganism, detectLength);
    }

    public static MTIKImageInfo getImageInfo(Bitmap image) {
        // Uses a detectLength of 0.
        return getImageInfo(image, 0);
    }

    public static MTIKImageInfo getImageInfo(Bitmap image, int detectLength) {
        // A null bitmap is rejected here before the engine call, so null means either a null input
        // or no info from the engine.
        if (image == null) {
            MTIKLog.e(TAG, "param is null.");
            return null;
        }
        MTIKImageInfo kImageInfo = nGetImageInfo(image, detectLength);
        // The info is logged through its toString only when the engine returned one; a null result
        // passes through unlogged.
        if (kImageInfo != null) {
            MTIKLog.i(TAG, kImageInfo.toString());
        }
        return kImageInfo;
    }

    public static HashMap<Integer, MTIKAiEngineDefine.MTIKMakeupLevel> makeupDetect(NativeBitmap src, MTIKFaceResult resultIn) {
        // The NativeBitmap overload defaults detectLength to 2048, while the Bitmap overload below
        // defaults to 0.
        return makeupDetect(src, resultIn, 2048);
    }

    public static HashMap<Integer, MTIKAiEngineDefine.MTIKMakeupLevel> makeupDetect(NativeBitmap src, MTIKFaceResult resultIn, int detectLength) {
        // src is dereferenced without a check, so it must be non-null; a null resultIn is sent as
        // face handle 0.
        HashMap<Integer, Integer> map = nMakeupDetectWithNativeBitmap(src.nativeInstance(),
                resultIn == null ? 0 : resultIn.getMTIKCppImpl().getNativeInstance(), detectLength);
        // A null map from the engine becomes null here, while an empty map yields an empty result
        // map.
        if (map == null) {
            return null;
        }
        HashMap<Integer, MTIKAiEngineDefine.MTIKMakeupLevel> resultMap = new HashMap<>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            Integer faceId = entry.getKey();
            Integer makeupLevel = entry.getValue();
            // The engine's integer is used as an ordinal into MTIKMakeupLevel. For example, 1
            // picks the second constant, and any value outside 0 to values().length - 1 throws
            // ArrayIndexOutOfBoundsException.
            resultMap.put(faceId, MTIKAiEngineDefine.MTIKMakeupLevel.values()[makeupLevel]);
        }
        return resultMap;
    }

    public static MTIKFaceResult detectMTIKFace(NativeBitmap src) {
        return detectMTIKFace(src, 0);
    }

    public static MTIKFaceResult detectMTIKFace(NativeBitmap src, int detectLength) {
        // A recycled bitmap is treated like null and yields null without calling the engine.
        if (src == null || src.isRecycled()) {
            return null;
        }
        long resultInstance = nStaticDetectFaceWithNativeBitmap(src.nativeInstance(), detectLength);
        // A handle of 0 means the engine produced no result, so nothing is wrapped.
        if (resultInstance == 0) {
            return null;
        }
        // The engine handle is wrapped in MTIKCppImpl tagged with MTIKFaceResult.class, and the
        // face result is built from that wrapper.
        MTIKCppImpl cppImpl = new MTIKCppImpl<>(resultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(cppImpl);
    }

    public static HashMap<Integer, MTIKAiEngineDefine.MTIKMakeupLevel> makeupDetect(Bitmap src, MTIKFaceResult resultIn) {
        return makeupDetect(src, resultIn, 0);
    }

    public static HashMap<Integer, MTIKAiEngineDefine.MTIKMakeupLevel> makeupDetect(Bitmap src, MTIKFaceResult resultIn, int detectLength) {
        // Unlike the other image checks in this class, src is not null-checked here; a null
        // resultIn becomes handle 0.
        HashMap<Integer, Integer> map = nMakeupDetect(src,
                resultIn == null ? 0 : resultIn.getMTIKCppImpl().getNativeInstance(), detectLength);
        if (map == null) {
            return null;
        }
        HashMap<Integer, MTIKAiEngineDefine.MTIKMakeupLevel> resultMap = new HashMap<>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            Integer faceId = entry.getKey();
            Integer makeupLevel = entry.getValue();
            // Same ordinal mapping as the NativeBitmap overload, so engine values must stay inside
            // the MTIKMakeupLevel range.
            resultMap.put(faceId, MTIKAiEngineDefine.MTIKMakeupLevel.values()[makeupLevel]);
        }
        return resultMap;
    }

    public static MTIKSkinResult detectSkinTone(Bitmap src, MTIKFaceResult faceInfo) {
        return detectSkinTone(src, faceInfo, 0);
    }

    /**
     * 探测人类肤色信息
     */
    public static MTIKSkinResult detectSkinTone(Bitmap src, MTIKFaceResult faceInfo, int detectLength) {
        // The face result must carry a live engine handle (non-zero); otherwise no engine call is
        // made.
        if (src == null || faceInfo == null || faceInfo.getMTIKCppImpl() == null || faceInfo.getMTIKCppImpl().getNativeInstance() == 0) {
            MTIKLog.e(TAG, "src or faceResult is null.");
            // Invalid input returns an empty MTIKSkinResult rather than null, but a null engine
            // result further down is returned as null.
            return new MTIKSkinResult();
        }
        MTIKSkinResult skinResult = nDetectSkinTone(src, faceInfo.getMTIKCppImpl().getNativeInstance(), detectLength);
        // skinTones is rebuilt only when the engine returned skins; otherwise the result is
        // returned as the engine gave it.
        if (skinResult != null && skinResult.skins != null) {
            skinResult.skinTones = new ArrayList<>();
            for (int i = 0; i < skinResult.skins.size(); i++) {
                MTIKSkinResult.MTIKSkinToneData data = new MTIKSkinResult.MTIKSkinToneData();
                // A skin entry without skinTone still gets a default MTIKSkinToneData, so
                // skinTones has exactly one entry per skins entry and index i in both lists refers
                // to the same skin.
                if (skinResult.skins.get(i).skinTone != null) {
                    data.skinTone24 = skinResult.skins.get(i).skinTone.skinTone24;
                    data.skinBrightLvl = skinResult.skins.get(i).skinTone.skinBrightLvl;
                    data.skinHueDelta = skinResult.skins.get(i).skinTone.skinHueDelta;
                    // The array fields are assigned by reference, so skinTones and skins share the
                    // same BGR, HSV and match-color arrays.
                    data.skinBGRValues = skinResult.skins.get(i).skinTone.skinBGRValues;
                    data.skinHSVValues = skinResult.skins.get(i).skinTone.skinHSVValues;
                    data.matchColorBGRValues = skinResult.skins.get(i).skinTone.matchColorBGRValues;
                    data.hasSkinTone = skinResult.skins.get(i).skinTone.hasSkinTone;
                }
                skinResult.skinTones.add(data);
            }
        }
        return skinResult;
    }

    /**
     * 探测图片中的人脸肤色信息
     *
     * @return key: faceId, value: skinColor
     */
    public static HashMap<Integer, MTIKAiEngineDefine.MTIKFaceSkinColor> detectFaceSkinColor(Bitmap src, MTIKFaceResult faceInfo) {
        return detectFaceSkinColor(src, faceInfo, 0);
    }

    public static HashMap<Integer, MTIKAiEngineDefine.MTIKFaceSkinColor> detectFaceSkinColor(Bitmap src, MTIKFaceResult faceInfo, int detectLength) {
        // A null faceInfo is sent as handle 0, but a non-null faceInfo whose getMTIKCppImpl() is
        // null would throw here.
        HashMap<Integer, Integer> map = nDetectFaceSkinColor(src, faceInfo == null ? 0 :
                faceInfo.getMTIKCppImpl().getNativeInstance(), detectLength);
        if (map == null) {
            return null;
        }
        HashMap<Integer, MTIKAiEngineDefine.MTIKFaceSkinColor> skinColors = new HashMap<>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            Integer faceId = entry.getKey();
            Integer skinColor = entry.getValue();
            // Each engine value is matched against MTIKFaceSkinColor.getColor() rather than by
            // ordinal. A face whose value matches no constant is left out, so the result can hold
            // fewer entries than the engine map.
            for (MTIKAiEngineDefine.MTIKFaceSkinColor enumsColor : MTIKAiEngineDefine.MTIKFaceSkinColor.values()) {
                if (enumsColor.getColor() == skinColor) {
                    skinColors.put(faceId, enumsColor);
                    break;
                }
            }
        }
        return skinColors;
    }

    public static ArrayList<MTIKFace.MTIKRaceEnum> detectFaceRace(Bitmap src, MTIKFaceResult faceInfo) {
        // Defaults detectLength to 2048.
        return detectFaceRace(src, faceInfo, 2048);
    }

    /**
     * 探测人脸人种
     */
    public static ArrayList<MTIKFace.MTIKRaceEnum> detectFaceRace(Bitmap src, MTIKFaceResult faceInfo, int detectLength) {
        // A null faceInfo returns null, while a null list from the engine returns an empty list,
        // so callers see two different "nothing" values.
        if (faceInfo == null) {
            MTIKLog.e(TAG, "faceResult null.");
            return null;
        }
        ArrayList<Integer> racelist = nDetectFaceRace(src,
                faceInfo.getMTIKCppImpl().getNativeInstance(), detectLength);
        ArrayList<MTIKFace.MTIKRaceEnum> resultraceList = new ArrayList<>();
        if (racelist != null) {
            for (Integer race : racelist) {
                // Each race integer is an ordinal into MTIKRaceEnum; an out-of-range value throws
                // ArrayIndexOutOfBoundsException.
                resultraceList.add(MTIKFace.MTIKRaceEnum.values()[race]);
            }
        }
        return resultraceList;
    }

    public static ArrayList<MTIKFaceRaceFusionRes> detectFaceRaceFusion(Bitmap src, MTIKFaceResult result) {
        return detectFaceRaceFusion(src, result, 2048);
    }

    /**
     * 人种检测融合
     */
    public static ArrayList<MTIKFaceRaceFusionRes> detectFaceRaceFusion(Bitmap src, MTIKFaceResult result, int detectLength) {
        // The list is created first so every return path, including invalid input, hands back a
        // non-null list.
        ArrayList<MTIKFaceRaceFusionRes> resultList = new ArrayList<>();
        if (src == null || result == null
                || result.getMTIKCppImpl() == null || result.getMTIKCppImpl().getNativeInstance() == 0) {
            MTIKLog.e(TAG, "src or faceResult is null.");
            return resultList;
        }
        ArrayList<MTIKFaceRaceFusionRes> racelist = nDetectFaceRaceFusion(src,
                result.getMTIKCppImpl().getNativeInstance(), detectLength);
        if (racelist != null) {
            // The engine's entries are copied into the new list, so the caller never receives the
            // engine's own list object.
            resultList.addAll(racelist);
        }
        return resultList;
    }

    public static MTIKBodyResult detectBody(Bitmap src) {
        return detectBody(src, 0);
    }

    /**
     * 探测人类身体精细信息
     */
    public static MTIKBodyResult detectBody(Bitmap src, int detectLength) {
        // No input check; a null bitmap goes straight to the engine.
        return nDetectBody(src, detectLength);
    }

    public static <T> MTIKFaceResult detectFacesWithFaces(T detectImage, MTIKFaceResult faceIn) {
        // Defaults detectLength to 2048.
        return detectFacesWithFaces(detectImage, faceIn, 2048);
    }

    public static <T> MTIKFaceResult detectFacesWithMaxFaceCount(T detectImage, int maxFaceCount, float minFaceRatio) {
        return detectFacesWithMaxFaceCount(detectImage, maxFaceCount, minFaceRatio, 2048);
    }

    public static <T> MTIKFaceResult detectFacesWithMaxFaceCount(T detectImage, int maxFaceCount, int detectLength) {
        // Without an explicit ratio, the minimum face ratio defaults to 0.025f; with both omitted,
        // detectLength also defaults to 2048.
        return detectFacesWithMaxFaceCount(detectImage, maxFaceCount, 0.025f, detectLength);
    }

    public static <T> MTIKFaceResult detectFacesWithMaxFaceCount(T detectImage, int maxFaceCount) {
        return detectFacesWithMaxFaceCount(detectImage, maxFaceCount, 0.025f, 2048);
    }

    public static MTIKFaceResult detectFacePart(Bitmap src) {
        // Both detectFacePart shortcuts use a detectLength of 0.
        return detectFacePart(src, 0);
    }

    public static MTIKFaceResult detectFacePart(NativeBitmap src) {
        return detectFacePart(src, 0);
    }

    /**
     * 人脸部位五官探测
     */
    public static MTIKFaceResult detectFacePart(NativeBitmap src, int detectLength) {
        // Null or recycled input yields null before any engine call.
        if (src == null || src.isRecycled()) {
            return null;
        }
        // Calls the engine with the native bitmap's handle and maps a 0 handle to null.
        long resultInstance = nDetectFacePart(src.nativeInstance(), detectLength);
        if (resultInstance == 0) {
            return null;
        }
        MTIKCppImpl cppImpl = new MTIKCppImpl<>(resultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(cppImpl);
    }

    /**
     * 人脸部位五官探测
     */
    public static MTIKFaceResult detectFacePart(Bitmap src, int detectLength) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // The Bitmap variant goes through a separate engine entry point but follows the same
        // 0-means-none rule.
        long resultInstance = nDetectFacePartWithBitmap(src, detectLength);
        if (resultInstance == 0) {
            return null;
        }
        MTIKCppImpl cppImpl = new MTIKCppImpl<>(resultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(cppImpl);
    }

    public static Map<Integer, MTIKFaceResult.MTIKFacePartStatus> detectFacePartVaild(MTIKFaceResult result) {
        // The map is always created, so the method returns an empty map rather than null when the
        // engine has nothing.
        Map<Integer, MTIKFaceResult.MTIKFacePartStatus> facePartStatusMap = new HashMap<>();
        // result is dereferenced without a check, so a null result throws NullPointerException.
        Map<Integer, boolean[]> map = nDetectFacePartVaild(result.getMTIKCppImpl().getNativeInstance());
        if (map != null) {
            for (Map.Entry<Integer, boolean[]> entry : map.entrySet()) {
                Integer faceId = entry.getKey();
                boolean[] value = entry.getValue();
                MTIKFaceResult.MTIKFacePartStatus facePartStatus = new MTIKFaceResult.MTIKFacePartStatus();
                // Each engine array must hold at least three flags: 0 for mouth, 1 for eyebrow and
                // 2 for forehead. A shorter array throws ArrayIndexOutOfBoundsException.
                facePartStatus.hasMouth = value[0];
                facePartStatus.hasEyebrow = value[1];
                facePartStatus.hasForeHead = value[2];
                facePartStatusMap.put(faceId, facePartStatus);
            }
        }
        return facePartStatusMap;
    }

    public static MTIKFaceResult updateFaceResult(Bitmap src, MTIKFaceResult faceIn, int faceId) {
        // Defaults detectLength to 0.
        return updateFaceResult(src, faceIn, faceId, 0);
    }

    public static <T> MTIKFaceResult detectFacesWithFaces(T detectImage, MTIKFaceResult faceIn, int detectLength) {
        // Both the image and the prior faces are required; either being null returns null.
        if (detectImage == null || faceIn == null) {
            MTIKLog.e(TAG, "param is null.");
            return null;
        }
        // Dispatches on the runtime type of the generic argument: a Bitmap is passed as an object,
        // and a NativeBitmap is passed by its native handle. Any other type falls through and
        // returns null.
        if (detectImage instanceof Bitmap) {
            return nDetectFacesWithFaces((Bitmap) detectImage, faceIn.getMTIKCppImpl().getNativeInstance(), detectLength);
        } else if (detectImage instanceof NativeBitmap) {
            return nDetectFacesWithFaces2(((NativeBitmap) detectImage).nativeInstance(),
                    faceIn.getMTIKCppImpl().getNativeInstance(), detectLength);
        } else {
            MTIKLog.e(TAG, "detectImage is valid.");
        }
        return null;
    }

    public static <T> MTIKFaceResult detectFacesWithMaxFaceCount(T detectImage, int maxFaceCount, float minFaceRatio, int detectLength) {
        if (detectImage == null) {
            MTIKLog.e(TAG, "param is null.");
            return null;
        }
        // Same type dispatch as detectFacesWithFaces; unsupported image types end at the final
        // return null.
        if (detectImage instanceof Bitmap) {
            return nDetectFacesWithMaxFaceCount((Bitmap) detectImage, maxFaceCount, minFaceRatio, detectLength);
        } else if (detectImage instanceof NativeBitmap) {
            return nDetectFacesWithMaxFaceCount2(((NativeBitmap) detectImage).nativeInstance(),
                    maxFaceCount, minFaceRatio, detectLength);
        } else {
            MTIKLog.e(TAG, "detectImage is valid.");
        }
        return null;
    }

    public static MTIKFaceResult updateFaceResult(Bitmap src, MTIKFaceResult faceIn, int faceId, int detectLength) {
        // Neither src nor faceIn is checked, so a null faceIn throws. The updated result comes
        // back as a new handle, and faceIn is not replaced.
        long faceInResultInstance = nUpdateFaceResultWithID(src, faceIn.getMTIKCppImpl().getNativeInstance(),
                faceId, detectLength);
        if (faceInResultInstance == 0) {
            return null;
        }
        MTIKCppImpl cppImplOUT2 = new MTIKCppImpl<>(faceInResultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(cppImplOUT2);
    }

    public static MTIKFaceResult detectAllFaceResult(Bitmap src) {
        // Defaults detectLength to 2048.
        return detectAllFaceResult(src, 2048);
    }

    public static MTIKFaceResult detectAllFaceResult(Bitmap src, int detectLength) {
        // Returns the engine's face result object directly, without a handle wrapper.
        return nDetectAllFaceResult(src, detectLength);
    }

    public static MTIKFaceResult detectFaceParsing(Bitmap src, MTIKFaceResult faceResultIn) {
        return detectFaceParsing(src, faceResultIn, 2048);
    }

    /**
     * 人脸解析  探测 人脸
     */
    public static MTIKFaceResult detectFaceParsing(Bitmap src, MTIKFaceResult faceResultIn, int detectLength) {
        // Only the prior face result is checked; src is passed on as is.
        if (faceResultIn == null) {
            MTIKLog.e(TAG, "faceResultIn null.");
            return null;
        }
        // The parsed result is a new engine handle and is wrapped in a fresh MTIKFaceResult; 0
        // maps to null.
        long resultInstance = nDetectFaceParsing(src, faceResultIn.getMTIKCppImpl().getNativeInstance(), detectLength);
        if (resultInstance == 0) {
            return null;
        }
        MTIKCppImpl resultCppImpl = new MTIKCppImpl<>(resultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(resultCppImpl);
    }

    public static MTIKFaceResult detectFaceEncodeFeature(Bitmap src, MTIKFaceResult faceResultIn) {
        return detectFaceEncodeFeature(src, faceResultIn, 0);
    }

    /**
     * 人脸特征探测
     */
    public static MTIKFaceResult detectFaceEncodeFeature(Bitmap src, MTIKFaceResult faceResultIn, int detectLength) {
        // faceResultIn is dereferenced without a check, so it must be non-null.
        long resultInstance = nDetectFaceEncodeFeature(src, faceResultIn.getMTIKCppImpl().getNativeInstance(), detectLength);
        if (resultInstance == 0) {
            return null;
        }
        MTIKCppImpl resultCppImpl = new MTIKCppImpl<>(resultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(resultCppImpl);
    }

    public static ArrayList<MTIKInstanceSeg> instanceSegment(Bitmap src, int obj_type) {
        // Instance segmentation defaults detectLength to 960, unlike the 0 or 2048 defaults
        // elsewhere in this class.
        return instanceSegment(src, obj_type, 960);
    }

    public static ArrayList<MTIKInstanceSeg> instanceSegment(Bitmap src, int obj_type, int detectLength) {
        return nInstanceSegment(src, obj_type, detectLength);
    }

    public static MTIKFaceResult detectMTIKFace(Bitmap src) {
        // Delegates with detectFaceData 0 and detectLength 2048.
        return detectMTIKFace(src, 0, 2048);
    }

    public static MTIKFaceResult detectMTIKFace(Bitmap src, int detectLength) {
        return detectMTIKFace(src, 0, detectLength);
    }

    /**
     * detectFaceData is a raw handle forwarded as is; the shortcuts without it send 0.
     */
    public static MTIKFaceResult detectMTIKFace(Bitmap src, long detectFaceData) {
        return detectMTIKFace(src, detectFaceData, 2048);
    }

    public static MTIKFaceResult detectMTIKFace(Bitmap src, long detectFaceData, int detectLength) {
        // Null or recycled input yields null before any engine call.
        if (src == null || src.isRecycled()) {
            return null;
        }
        // Static path: no AI manager handle is involved, so this works without setManager.
        long resultInstance = nStaticDetectFace(src, detectFaceData, detectLength);
        if (resultInstance == 0) {
            return null;
        }
        MTIKCppImpl resultCppImpl = new MTIKCppImpl<>(resultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(resultCppImpl);
    }

    public MTIKFaceResult detectFace(NativeBitmap src) {
        // Defaults to fastMode false and detectLength 0.
        return detectFace(src, false, 0);
    }

    public MTIKFaceResult detectFace(NativeBitmap src, boolean fastMode) {
        return detectFace(src, fastMode, 0);
    }

    public MTIKFaceResult detectFace(NativeBitmap src, boolean fastMode, int detectLength) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // Instance path: needs the manager's AI handle, and getNativeAiManager gives 0 when
        // initJudge fails, which is still sent to the engine.
        long resultInstance = nDetectFace(getNativeAiManager(), src.nativeInstance(), fastMode, detectLength);
        if (resultInstance == 0) {
            return null;
        }
        MTIKCppImpl resultCppImpl = new MTIKCppImpl<>(resultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(resultCppImpl);
    }

    @Deprecated
    public MTIKFaceResult detectFace(Bitmap src) {
        return detectFace(src, 0);
    }

    @Deprecated
    public MTIKFaceResult detectFace(Bitmap src, int detectLength) {
        // The deprecated Bitmap path applies the same null, recycled and zero-handle rules as the
        // NativeBitmap path.
        if (src == null || src.isRecycled()) {
            return null;
        }
        long resultInstance = nDetectFaceWithBitmap(getNativeAiManager(), src, detectLength);
        if (resultInstance == 0) {
            return null;
        }
        MTIKCppImpl resultCppImpl = new MTIKCppImpl<>(resultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(resultCppImpl);
    }

    @Deprecated
    public boolean detectFaceData(Bitmap src, final MTIKComplete.completeWithBoolean complete) {
        // Defaults detectLength to 0.
        return detectFaceData(src, complete, 0);
    }

    @Deprecated
    public boolean detectFaceData(Bitmap src, final MTIKComplete.completeWithBoolean complete, int detectLength) {
        // Detection is queued through MTIKFunc.runAsync on the manager's private context, so this
        // method returns before detection runs.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nativeDetectFaceData(getNativeAiManager(), src, detectLength);
                if (complete != null) {
                    // complete receives true whatever nativeDetectFaceData returned.
                    complete.complete(true);
                }
            }
        }, getPrivateContext());
        // The return value is true on every call and says nothing about detection success.
        return true;
    }

    public boolean detectFaceData(MTIKComplete.completeWithBoolean complete) {
        MTIKLog.i(TAG, "enter");
        // t0 is taken on the caller's thread before submission, so the logged whole time includes
        // the wait in the disk executor queue.
        long t0 = System.currentTimeMillis();
        // Everything below runs on the disk executor. Engine state is touched only inside runSync
        // blocks on the private context, while detection runs on the executor thread.
        MTExecutors.executeDisk(() -> {
            MTIKLog.i(TAG, "start");
            long t1 = System.currentTimeMillis();
            // One-element arrays let the anonymous runnable pass the bitmap and error text back
            // out, since captured locals must be effectively final.
            Bitmap[] src = {null};
            String[] errorLog = {""};
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    // If the manager is missing or not initialized, the error text records the
                    // manager's sign tag, or the literal "null" when there is no manager.
                    if (!initJudge()) {
                        MTIKLog.e(TAG, "not init.");
                        String nullStr = "null";
                        String signTag = mManager == null ? nullStr : mManager.getSignTag();
                        errorLog[0] = "manager(" + signTag + ", judge:false) getResultBmp is null";
                        return;
                    }
                    src[0] = mManager.getResultBitmap();
                    if (src[0] == null) {
                        // An initialized manager with no result bitmap logs its sign tag and its
                        // own initJudge state.
                        errorLog[0] = "manager(" + mManager.getSignTag() + ", judge:" + mManager.initJudge() + ") getResultBmp is null";
                    }
                }
            }, getPrivateContext());

            if (src[0] == null) {
                MTIKLog.e(TAG, errorLog[0]);
                if (complete != null) {
                    // A missing bitmap reports false through complete and skips detection.
                    complete.complete(false);
                }
            } else {
                // Uses the static Bitmap detector, so detectFaceData is 0 and detectLength is
                // 2048.
                MTIKFaceResult faces = detectMTIKFace(src[0]);
                if (faces == null) {
                    MTIKLog.e(TAG, "face is null");
                    if (complete != null) {
                        // No faces detected also reports false, before any face data is stored.
                        complete.complete(false);
                    }
                    return;
                }
                MTIKFunc.runSync(new MTIKRunnable() {
                    @Override
                    public void run() {
                        // initJudge is checked again, because the manager can change between the
                        // two runSync blocks.
                        if (!initJudge()) {
                            MTIKLog.e(TAG, "not init.");
                            return;
                        }
                        // Hands the result to setMTIKFaceData, which runs its own runSync with
                        // initJudge and null checks.
                        setMTIKFaceData(faces);
                    }
                }, getPrivateContext());
                long t2 = System.currentTimeMillis();
                // Detect time starts when the executor task starts, so the gap between the two
                // numbers is the time spent queued.
                MTIKLog.i(TAG, "whole time:" + (t2 - t0) + "ms, detect time:" + (t2 - t1));
                if (complete != null) {
                    // complete gets true even if the second initJudge failed and no face data was
                    // stored.
                    complete.complete(true);
                }
            }
        });
        // Returns true at once; the outcome is delivered only through complete.
        return true;
    }

    public boolean initJudge() {
        // First requires a manager that reports itself initialized.
        if (mManager == null || !mManager.initJudge()) {
            MTIKLog.e(TAG, "not init.");
            return false;
        }

        // Then requires the manager's inner object and a non-zero AI engine handle. Both checks
        // must pass for true.
        if (mManager.getManagerInner() == null || mManager.getManagerInner().getNativeAiManageInstance() == 0) {
            MTIKLog.e(TAG, "not init ai.");
            return false;
        }
        return true;
    }

    private long getNativeAiManager() {
        // Starts at 0, so callers receive 0 when initialization is incomplete; instance methods
        // check initJudge beforehand or pass that 0 on.
        long instance = 0;
        if (!initJudge()) {
            MTIKLog.e(TAG, "not init.");
        } else {
            instance = mManager.getManagerInner().getNativeAiManageInstance();
        }
        return instance;
    }

    /**
     * 释放AI资源
     */
    public void releaseRes() {
        // Release runs synchronously on the manager's private context after the initJudge check.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    Log.e(TAG, "nativeInstance is null");
                    return;
                }
                nReleaseRes(getNativeAiManager());
            }
        }, getPrivateContext());
    }

    public void releaseRes(boolean faceFreeze) {
        // This overload checks and releases on the calling thread, not inside MTIKFunc.runSync.
        if (!initJudge()) {
            Log.e(TAG, "nativeInstance is null");
            return;
        }
        nReleaseResAll(getNativeAiManager(), faceFreeze);
    }

    public MTIKFaceResult getMTIKFaceResult() {
        if (!initJudge()) {
            Log.e(TAG, "nativeInstance is null");
            return null;
        }
        // A 0 handle means the manager holds no face result, which maps to null.
        long faceResultInstance = nGetMTIKFaceResult(getNativeAiManager());
        if (faceResultInstance == 0) {
            return null;
        }
        MTIKCppImpl resultCppImpl = new MTIKCppImpl<>(faceResultInstance, MTIKFaceResult.class);
        return new MTIKFaceResult(resultCppImpl);
    }

    public void setMTIKFaceData(MTIKFaceResult faceResult) {
        // Stores the given face result into the engine on the private context; nothing is sent if
        // initialization failed or the result is null.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    Log.e(TAG, "nativeInstance is null");
                    return;
                }
                if (faceResult == null) {
                    Log.e(TAG, "faceResult is null");
                    return;
                }
                nSetFaceData(getNativeAiManager(), faceResult.getMTIKCppImpl().getNativeInstance());
            }
        }, getPrivateContext());
    }

    public void setFaceData(MTFaceResult faceResult) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    Log.e(TAG, "nativeInstance is null");
                    return;
                }
                // The external face result is converted into an MTIKFaceResult first, and its
                // engine handle is what gets stored.
                MTIKFaceResult internalFaceResult = new MTIKFaceResult(faceResult);

                nSetFaceData(getNativeAiManager(), internalFaceResult.getMTIKCppImpl().getNativeInstance());
            }
        }, getPrivateContext());
    }

    public void setFaceData(NativeFaceResult faceResult) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    Log.e(TAG, "nativeInstance is null");
                    return;
                }
                // Same conversion-then-store steps as the MTFaceResult overload.
                MTIKFaceResult internalFaceResult = new MTIKFaceResult(faceResult);
                nSetFaceData(getNativeAiManager(), internalFaceResult.getMTIKCppImpl().getNativeInstance());
            }
        }, getPrivateContext());
    }

    @Deprecated
    public void setFaceData(Object faceResult) {
        // Dispatches on the runtime type to the typed overloads.
        if (faceResult instanceof MTFaceResult) {
            setFaceData((MTFaceResult) faceResult);
        } else if (faceResult instanceof NativeFaceResult) {
            setFaceData((NativeFaceResult) faceResult);
        } else {
            // Any other type, including null, goes to setMTIKFaceData(null). That logs "faceResult
            // is null" when the manager is initialized and stores nothing.
            setMTIKFaceData(null);
        }
    }

    /**
     * @param reAiDetect 是否重新检测AI结果
     */
    public void setReAiDetect(boolean reAiDetect) {
        // Has no initJudge guard of its own; when uninitialized, getNativeAiManager logs and a 0
        // handle is sent.
        nSetReAiDetect(getNativeAiManager(), reAiDetect);
    }

    public void updateFaceResult(MTIKFaceResult faceResult) {
        if (faceResult == null) {
            MTIKLog.e(TAG, "faceResult null.");
            return;
        }
        // Runs on the calling thread; only a null face result is rejected here.
        nUpdateFaceResult(getNativeAiManager(), faceResult.getMTIKCppImpl().getNativeInstance());
    }

    public MTIKFaceResult getCurrentFaceResult(int detectLength, int maxFaceNum) {
        // A one-element array carries the result out of the runnable; it stays null when
        // initialization fails or the engine returns 0.
        final MTIKFaceResult[] mtikFaceResult = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    Log.e(TAG, "nativeInstance is null");
                    return;
                }
                // Passes both the AI engine handle and the inner manager's native instance, along
                // with the size limit and the maximum face count.
                long currentFaceResult = nGetCurrentFaceResult(getNativeAiManager(), mManager.getManagerInner().getNativeInstance(), detectLength, maxFaceNum);
                if (currentFaceResult == 0) {
                    MTIKLog.e(TAG, "face detect fail.");
                    return;
                }
                MTIKCppImpl kCppImpl = new MTIKCppImpl<>(currentFaceResult, MTIKFaceResult.class);
                mtikFaceResult[0] = new MTIKFaceResult(kCppImpl);
            }
        }, getPrivateContext());
        return mtikFaceResult[0];
    }

    public MTIKFaceLocateStatus getFaceLocation(final MTIKFaceDetectInfo info) {
        final MTIKFaceLocateStatus status = new MTIKFaceLocateStatus();
        // The flag records whether the engine returned a location, because the runnable cannot
        // assign a local.
        AtomicBoolean ret = new AtomicBoolean(false);

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Unlike the other instance methods, there is no initJudge check here; an
                // uninitialized manager leads to a 0 AI handle via getNativeAiManager.
                float[] originFaceLocation = getFaceLocationMInner(info);
                if (originFaceLocation != null) {
                    ret.set(true);
                    // The engine array layout is [0] center x, [1] center y, [2] width ratio and
                    // [3] rotation; at least four floats are required.
                    status.mCenterX = originFaceLocation[0];
                    status.mCenterY = originFaceLocation[1];
                    status.mWidthRatio = originFaceLocation[2];
                    status.mRotate = originFaceLocation[3];
                }
            }
        }, getPrivateContext());
        // The status object is always allocated, but null is returned unless the engine produced a
        // location.
        return ret.get() ? status : null;
    }

    public ArrayList<MTIKFaceLocateStatus> getAllFaceLocations(final MTIKFaceDetectInfo info) {
        // Initialization is checked on the calling thread before entering runSync, and an empty
        // list, never null, is returned when it fails.
        if (!initJudge()) {
            Log.e(TAG, "nativeInstance is null");
            return new ArrayList<>();
        }


        final ArrayList<MTIKFaceLocateStatus> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long[] faceInfos = new long[2];
                // Both enums are sent by ordinal, so reordering MTIKFacePositionType or the
                // left/right position constants changes what the engine receives.
                faceInfos[0] = info.mFacePosition.ordinal();
                faceInfos[1] = info.mLRPosition.ordinal();
                ArrayList<MTIKFaceLocateStatus> locations = nGetAllFaceLocations(getNativeAiManager(), faceInfos);
                if (locations != null) {
                    // Engine locations are appended to a list created before runSync, so the
                    // caller always gets a non-null list, empty if the engine returned null.
                    result.addAll(locations);
                } else {
                    MTIKLog.i(TAG, "locations is null.");
                }
            }
        }, getPrivateContext());

        return result;
    }

    public MTIKFaceLocateStatus getCurrentFaceLocation(final MTIKFaceDetectInfo info, int detectLength) {
        final MTIKFaceLocateStatus[] status = {null};
        // Rejects a null info or position, as well as the Default and Num positions, before any
        // engine work; these cases return null.
        if (info == null || info.mFacePosition == null ||
                info.mFacePosition == MTIKFacePositionType.MTIKStickerPositionDefault ||
                info.mFacePosition == MTIKFacePositionType.MTIKStickerPositionNum) {
            MTIKLog.e(TAG, "error: info is null.");
            return null;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                if (!initJudge()) {
                    Log.e(TAG, "nativeInstance is null");
                    return;
                }
                long[] faceInfos = new long[2];
                faceInfos[0] = info.mFacePosition.ordinal();
                faceInfos[1] = info.mLRPosition.ordinal();
                float[] faceLocation = null;

                // The three vertical sticker positions skip the extra detection below and pass a
                // face-result handle of 0.
                if (info.mFacePosition == MTIKFacePositionType.MTIKStickerPositionVerticalTop
                        || info.mFacePosition == MTIKFacePositionType.MTIKStickerPositionVerticalCenter
                        || info.mFacePosition == MTIKFacePositionType.MTIKStickerPositionVerticalBottom) {
                    long faceResult = 0;
                    faceLocation = nativeGetCurrentFaceLocation(getNativeAiManager(), faceInfos, faceResult);
                } else {
                    MTIKFaceResult mtikFaceResult = getMTIKFaceResult();
                    // Derives the face limit for the fresh detection. With no stored result or
                    // zero faces it is 1; otherwise it is the larger of the stored count and 4.
                    // For example, 2 stored faces give 4 and 7 give 7.
                    int maxFaceNum = mtikFaceResult == null ||
                            mtikFaceResult.getFaceCount() == 0 ? 1 : (4 < mtikFaceResult.getFaceCount() ? mtikFaceResult.getFaceCount() : 4);
                    //获取额外的结果
                    MTIKFaceResult faceResultExt = getCurrentFaceResult(detectLength, maxFaceNum);
                    // With no faces from the fresh detection, the runnable returns early, so
                    // status stays null and the timing log is skipped.
                    if (faceResultExt == null || faceResultExt.getFaceCount() <= 0) {
                        return;
                    }
                    long faceResult = faceResultExt.getMTIKCppImpl().getNativeInstance();
                    faceLocation = nativeGetCurrentFaceLocation(getNativeAiManager(), faceInfos, faceResult);
                }
                // Uses the same four-float layout as getFaceLocation; a null array leaves status
                // null.
                if (faceLocation != null) {
                    status[0] = new MTIKFaceLocateStatus();
                    status[0].mCenterX = faceLocation[0];
                    status[0].mCenterY = faceLocation[1];
                    status[0].mWidthRatio = faceLocation[2];
                    status[0].mRotate = faceLocation[3];
                }
                long end = System.currentTimeMillis();
                MTIKLog.d(TAG, "cast time " + (end - start) + " ms.");
            }
        }, getPrivateContext());

        return status[0];
    }

    private float[] getFaceLocationMInner(final MTIKFaceDetectInfo info) {
        // A null info yields null; the position fields are read without null checks, so they must
        // be set.
        if (info == null) {
            MTIKLog.e(TAG, "error: info is null.");
            return null;
        }
        // Builds the same two-element ordinal array used by the other location queries.
        long[] faceInfos = new long[2];
        faceInfos[0] = info.mFacePosition.ordinal();
        faceInfos[1] = info.mLRPosition.ordinal();
        return nativeGetFaceLocation(getNativeAiManager(), faceInfos);
    }

    /**
     * Null when no manager is set; otherwise the manager's own private context, which scopes every
     * runSync and runAsync call in this class.
     */
    private MTIKContext getPrivateContext() {
        if (mManager == null) {
            return null;
        } else {
            return mManager.getPrivateContext();
        }
    }

    @Keep
    public static class MTIKFaceRaceFusionRes {
        /**
         * The type defaults to None, and every score defaults to 0 until the engine fills it.
         */
        public MTIKFaceRaceFusionType nType = MTIKFaceRaceFusionType.None;
        public float white_score;
        public float asian_score;
        public float black_score;
        public float latin_score;
        public float other_score;
        public float mixBlood_score;
    }

    /**
     * 人种检测融合
     */
    @Keep
    public enum MTIKFaceRaceFusionType {
        /**
         * Each constant's value is one less than its ordinal because None takes -1 and ordinal 0;
         * for example, White has ordinal 1 and value 0. Lookups by engine value must go through
         * fromValue, not values().
         */
        None(-1),
        White(0),
        Asian(1),
        Black(2),
        Latin(3),
        Other(4),
        MixBlood(5),
        ;

        private final int value;

        MTIKFaceRaceFusionType(int vaule) {
            this.value = vaule;
        }

        public int getValue() {
            return value;
        }

        /**
         * Does a linear scan by value. For example, 2 returns Black, and an unknown value such as
         * 9 falls back to None instead of throwing.
         */
        public static MTIKFaceRaceFusionType fromValue(int value) {
            for (MTIKFaceRaceFusionType item : MTIKFaceRaceFusionType.values()) {
                if (item.getValue() == value) {
                    return item;
                }
            }
            return None;
        }
    }

    /**
     * Each n- and native- prefixed method below returns a fixed value (null, 0, false, an empty
     * MTIKFaceResult, or nothing for void) and does not read its arguments. The public wrappers
     * above treat null and 0 as "no result".
     */
    private static Bitmap nDetectSkin(Bitmap src, int dectOrganism, int detectLength) { return null; }

    private static Bitmap nDetectWholeBody(Bitmap src, int dectOrganism, int detectLength) { return null; }

    private static MTIKImageInfo nGetImageInfo(Bitmap src, int detectLength) { return null; }

    private static HashMap<Integer, Integer> nMakeupDetectWithNativeBitmap(long src, long faceInfoIN, int detectLength) { return null; }

    public static long nStaticDetectFaceWithNativeBitmap(long src, int detectLength) { return 0; }

    private static HashMap<Integer, Integer> nMakeupDetect(Bitmap src, long faceInfoIN, int detectLength) { return null; }

    private static MTIKSkinResult nDetectSkinTone(Bitmap src, long faceInfoIN, int detectLength) { return null; }

    private static HashMap<Integer, Integer> nDetectFaceSkinColor(Bitmap src, long faceInfoIN, int detectLength) { return null; }

    private static ArrayList<Integer> nDetectFaceRace(Bitmap src, long faceInfoIN, int detectLength) { return null; }

    private static ArrayList<MTIKFaceRaceFusionRes> nDetectFaceRaceFusion(Bitmap src, long faceInfoIN, int detectLength) { return null; }

    private static MTIKBodyResult nDetectBody(Bitmap src, int detectLength) { return null; }

    public static MTIKFaceResult nDetectFacesWithFaces(Bitmap detectImage, long facePtr, int detectLength) { return null; }

    public static MTIKFaceResult nDetectFacesWithFaces2(long nativeBmpPtr, long facePtr, int detectLength) { return null; }

    /**
     * Both max-face-count entry points return a new default MTIKFaceResult rather than null, so
     * detectFacesWithMaxFaceCount returns null only for a null or unsupported image.
     */
    public static MTIKFaceResult nDetectFacesWithMaxFaceCount(Bitmap detectImage, int maxFaceCount, float minFaceRatio, int detectLength) { return new MTIKFaceResult(); }

    public static MTIKFaceResult nDetectFacesWithMaxFaceCount2(long nativeBmpPtr, int maxFaceCount, float minFaceRatio, int detectLength) { return new MTIKFaceResult(); }

    private static long nDetectFacePart(long src, int detectLength) { return 0; }

    private static long nDetectFacePartWithBitmap(Bitmap src, int detectLength) { return 0; }

    private static Map<Integer, boolean[]> nDetectFacePartVaild(long facePtr) { return null; }

    private static long nUpdateFaceResultWithID(Bitmap src, long faceInfoIN, int faceId, int detectLength) { return 0; }

    public static MTIKFaceResult nDetectAllFaceResult(Bitmap src, int detectLength) { return null; }

    private static long nDetectFaceParsing(Bitmap src, long faceInfoIN, int detectLength) { return 0; }

    private static long nDetectFaceEncodeFeature(Bitmap src, long faceInfoIN, int detectLength) { return 0; }

    private static String nFaceAnalysisX(Bitmap src, long faceInfoIN) { return null; }

    public static long nGetMTIKFaceResult(long aiManager) { return 0; }

    private static long nDetectFace(long aiManager, long src, boolean fastDetect, int detectLength) { return 0; }

    private static long nDetectFaceWithBitmap(long aiManager, Bitmap src, int detectLength) { return 0; }

    public static void nSetFaceData(long aiManager, long faceResult) { }

    private static void nReleaseRes(long aiManager) { }

    private static void nReleaseResAll(long aiManager, boolean faceFreeze) { }

    private static void nUpdateFaceResult(long aiManager, long faceInfoIN) { }

    private static void nSetModelDir(String aiModelPath) { }

    private static long nGetCurrentFaceResult(long aiManager, long managerAddress, int detectLength, int maxFaceNum) { return 0; }

    private float[] nativeGetCurrentFaceLocation(long aiManager, long[] faceInfos, long faceResultAddress) { return null; }

    public static long nStaticDetectFace(Bitmap src, long detectFaceData, int detectLength) { return 0; }

    private float[] nativeGetFaceLocation(long aiManager, long[] faceInfos) { return null; }

    private static boolean nIsLowMachine() { return false; }

    private static void nUseF16Inference(boolean lowMachine) { }

    private static float nGetMinimalFaceScore() { return 0; }

    private static String nGetVlaiVersion() { return null; }

    private boolean nativeDetectFaceData(long aiManager, Bitmap bitmap, int detectLength) { return false; }

    private boolean nativeDetectFace(long aiManager, long bitmap) { return false; }

    private static ArrayList<MTIKInstanceSeg> nInstanceSegment(Bitmap src, int obj_type, int detectLength) { return null; }

    private static ArrayList<MTIKFaceLocateStatus> nGetAllFaceLocations(long aiManager, long[] faceInfos) { return null; }

    private static void nSetReAiDetect(long aiManager, boolean reAiDetect) { }

    @Override
    public void finalize() throws Throwable {
        // The parent finalizer runs first, and then the reference to the manager is dropped.
        super.finalize();
        mManager = null;
    }
}
