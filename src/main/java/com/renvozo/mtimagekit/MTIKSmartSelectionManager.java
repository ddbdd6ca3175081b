// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKSmartSelectionType;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.mtimagekit.util.MTIKCppImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 智能选区管理器。
 *
 * <p>负责驱动底层智能选区能力，支持人脸/人体分割、外部蒙版导入、选区反馈样式设置、分析结果读取与状态序列化等功能。
 */
public class MTIKSmartSelectionManager extends NativeBaseClass {
    public static final String KEY_SMART_SEL_VERSION = "mtik_ss.version";
    public static final String KEY_SMART_SEL_FACE_JSON = "mtik_ss.face_json";
    public static final String KEY_SMART_SEL_FACE_BODY_JSON = "mtik_ss.face_body_json";
    public static final String KEY_SMART_SEL_MASK_CACHE_JSON = "mtik_ss.mask_cache_json";

    /**
     * Log tag shared by every error and info message this class writes, including the static
     * cache-deletion path that has no bound manager.
     */
    private final static String TAG = "MTIKSmartSelectionMgr";
    /**
     * The manager this object is bound to. Only setManager sets it, and it is null whenever
     * binding failed. In that case initJudge fails and getPrivateContext returns null.
     */
    private MTIKManager mManager = null;
    /**
     * Handle of the engine-side smart-selection object, taken from the bound manager in
     * setManager. 0 means unbound. Each wrapper checks initJudge just before passing this value
     * on, and initJudge refuses any call while it is 0.
     */
    private long mNativeInstance = 0;

    /**
     * 智能选区蒙版缓存分组。
     *
     * <p>按人脸 ID 分组缓存蒙版路径，字段名保持与 native JNI 映射一致。
     */
    @Keep
    public static class MTIKSmartSelectionMaskCacheGroup {
        public int faceID = -1;
        /**
         * Maps an integer selection-type code to a mask file path. A group holds at most one path
         * per type code, since a later put with the same key replaces the earlier one.
         */
        public HashMap<Integer, String> selectionTypeToPath = new HashMap<>();
    }

    /**
     * 单个被识别对象的可用区域状态。
     *
     * <p>描述人脸关联的人体与人脸局部区域能力。
     */
    public static class MTIKSmartSelectionFaceBodyStatus {
        /**
         * Every flag starts false and faceID starts at -1. getFaceBodyStatusList fills only the
         * flags its detected row width carries, so narrower rows leave the face-region and hair
         * flags false.
         */
        public int faceID = -1;
        public boolean hasBody = false;
        public boolean hasBodyNeck = false;
        public boolean hasBodyShoulder = false;
        public boolean hasBodyArm = false;
        public boolean hasBodyLeg = false;
        public boolean hasBodyBreast = false;
        public boolean hasBodyWaist = false;
        public boolean hasBodyButtock = false;
        public boolean hasMouth = false;
        public boolean hasNose = false;
        public boolean hasEyebrow = false;
        public boolean hasFace = false;
        public boolean hasEye = false;
        public boolean hasSkin = false;
        public boolean hasHair = false;

    }

    /**
     * 删除序列化状态中引用的缓存文件。
     *
     * @param serializedState 由 {@link MTIKSmartSelectionManager#getSmartSelectionSerializedState()} 获取的状态
     */
    public static void deleteCacheFileInSerializedState(Map<String, String> serializedState) {
        // A null or empty map is rejected with a log and nothing is deleted. The method is static
        // and reads no instance state, so it needs no bound manager.
        if (serializedState == null || serializedState.isEmpty()) {
            MTIKLog.e(TAG, "param error: serializedState is empty.");
            return;
        }
        // No handle is passed, so what gets deleted depends only on the contents of the map.
        nDeleteCacheFilesInSerializedState(serializedState);
    }

    /**
     * 按指定智能选区类型集合执行检测。
     *
     * @param detectTypes 目标智能选区类型；为空则直接回调 false
     * @param complete    检测完成回调
     */
    public void detectSmartSelectionWithDetectTypes(MTIKSmartSelectionType[] detectTypes, MTIKComplete.completeWithBoolean complete) {
        // The init check and the parameter check run inside the task given to runAsync, so they
        // reflect the binding when the task runs. A non-null callback is called once on every
        // path: false when unbound, false when there are no types, otherwise the engine result.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    if (complete != null) {
                        complete.complete(false);
                    }
                    return;
                }
                // An empty array such as new MTIKSmartSelectionType[0] fails the same way as null,
                // so the engine never gets a request with nothing to detect.
                if (detectTypes == null || detectTypes.length == 0) {
                    MTIKLog.e(TAG, "param error: detect types are empty.");
                    if (complete != null) {
                        complete.complete(false);
                    }
                    return;
                }
                // The array is passed by reference, so changing its elements after this method
                // returns but before the task runs changes what is detected.
                boolean result = nDetectSmartSelectionWithDetectTypes(mNativeInstance, detectTypes);
                if (complete != null) {
                    complete.complete(result);
                }
            }
        }, getPrivateContext());
    }

    /**
     * 复用旧人脸数据重新触发检测。
     *
     * @param complete 检测完成回调
     */
    public void detectFaceDataWithOldFaceData(MTIKComplete.completeWithBoolean complete) {
        // There is no parameter check beyond initJudge, so an unbound manager is the only case
        // that reports false before the engine is asked.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    if (complete != null) {
                        complete.complete(false);
                    }
                    return;
                }
                boolean result = nDetectFaceDataWithOldFaceData(mNativeInstance);
                if (complete != null) {
                    complete.complete(result);
                }
            }
        }, getPrivateContext());
    }

    /**
     * 应用外部提供的智能选区蒙版缓存数据。
     *
     * @param faceResult          人脸识别结果；允许为空
     * @param faceBodyStatusList  人脸/人体状态列表
     * @param maskCacheGroups     蒙版缓存分组
     * @param complete            应用完成回调
     */
    public void applyExternalSmartSelectionData(MTIKFaceResult faceResult, ArrayList<MTIKSmartSelectionFaceBodyStatus> faceBodyStatusList, ArrayList<MTIKSmartSelectionMaskCacheGroup> maskCacheGroups, MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    if (complete != null) {
                        complete.complete(false);
                    }
                    return;
                }
                // The mask groups are the one required input. An empty list fails with false,
                // while faceResult and faceBodyStatusList may be null.
                if (maskCacheGroups == null || maskCacheGroups.isEmpty()) {
                    MTIKLog.e(TAG, "param error: maskCacheGroups is empty.");
                    if (complete != null) {
                        complete.complete(false);
                    }
                    return;
                }
                // 0 is passed when faceResult is null or has no MTIKCppImpl. Otherwise the native
                // instance held by the wrapper is passed on.
                long faceResultNative = 0;
                if (faceResult != null && faceResult.getMTIKCppImpl() != null) {
                    faceResultNative = faceResult.getMTIKCppImpl().getNativeInstance();
                }
                // A null or empty status list becomes a null array here. The engine therefore gets
                // either null or 16 ints per status, never a zero-length array.
                int[] facePersonStatusArray = flattenFaceBodyStatusList(faceBodyStatusList);
                boolean result = nApplyExternalSmartSelectionData(mNativeInstance, faceResultNative, facePersonStatusArray, maskCacheGroups);
                if (complete != null) {
                    complete.complete(result);
                }
            }
        }, getPrivateContext());
    }

    /**
     * 保存当前人脸/人体蒙版到指定缓存目录。
     *
     * @param cacheDir 缓存目录
     * @param complete 保存结果回调
     */
    public void saveFaceAndBodyMaskToCache(String cacheDir, MTIKComplete.completeWith<ArrayList<MTIKSmartSelectionMaskCacheGroup>> complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    if (complete != null) {
                        complete.complete(null);
                    }
                    return;
                }
                // An empty string is treated like null. Both report null to the callback, the same
                // value used for an unbound manager, so a null result does not show which check
                // failed.
                if (cacheDir == null || cacheDir.isEmpty()) {
                    MTIKLog.e(TAG, "param error: cacheDir is empty.");
                    if (complete != null) {
                        complete.complete(null);
                    }
                    return;
                }
                // Whatever list the engine returns, null included, goes straight to the callback.
                // Its groups have the same type that applyExternalSmartSelectionData accepts.
                ArrayList<MTIKSmartSelectionMaskCacheGroup> resultList = nSaveFaceAndBodyMaskToCache(mNativeInstance, cacheDir);
                if (complete != null) {
                    complete.complete(resultList);
                }
            }
        }, getPrivateContext());
    }

    /**
     * 获取当前人脸识别结果快照。
     *
     * @return 人脸识别结果；若当前不可用则返回 null
     */
    public MTIKFaceResult getMTIKFaceResult() {
        // The one-element array lets the anonymous runnable store a result that is read after
        // runSync returns. If the runnable stops early, the initial null is returned.
        final MTIKFaceResult[] results = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                // A zero handle returns null rather than wrapping a handle that points at nothing.
                long faceResultNativeInstance = nGetMTIKFaceResult(mNativeInstance);
                if (faceResultNativeInstance == 0) {
                    return;
                }
                // Each successful call builds a new MTIKCppImpl and MTIKFaceResult around the
                // handle, so two calls give two distinct wrapper objects even for the same handle.
                MTIKCppImpl cppImpl = new MTIKCppImpl<MTIKFaceResult>(faceResultNativeInstance, MTIKFaceResult.class);
                results[0] = new MTIKFaceResult(cppImpl);
            }
        }, getPrivateContext());
        return results[0];
    }

    /**
     * 获取自动对焦定位比例。
     *
     * @return 定位比例；默认 0.3
     */
    public float getAutoFocusLocatePercent() {
        // 0.3 is returned only when initJudge fails. Once bound, the engine value replaces it with
        // no range check.
        final float[] percent = {0.3f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                percent[0] = nGetAutoFocusLocatePercent(mNativeInstance);
            }
        }, getPrivateContext());
        return percent[0];
    }

    /**
     * 获取自动选区面积比例。
     *
     * @return 面积比例；默认 0.5
     */
    public float getAutoSelectAreaRatio() {
        // Same holder pattern, with 0.5 as the unbound fallback; any bound call overwrites it with
        // the engine value.
        final float[] ratio = {0.5f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                ratio[0] = nGetAutoSelectAreaRatio(mNativeInstance);
            }
        }, getPrivateContext());
        return ratio[0];
    }

    /**
     * 获取双指捏合后是否自动选择面部。
     *
     * @return 捏合后是否自动选择面部；默认不自动选择
     */
    public boolean getAutoSelectFaceAfterPinchEnabled() {
        // false is returned both when unbound and when the engine reports the feature as off, so
        // the result alone cannot tell these apart.
        final boolean[] enabled = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                enabled[0] = nGetAutoSelectFaceAfterPinchEnabled(mNativeInstance);
            }
        }, getPrivateContext());
        return enabled[0];
    }

    /**
     * 获取当前对象关联的人脸/人体状态列表。
     *
     * @return 人脸/人体状态列表
     */
    public ArrayList<MTIKSmartSelectionFaceBodyStatus> getFaceBodyStatusList() {
        // The list starts empty rather than null. Every early return (unbound, no data, a length
        // that fits no width) therefore yields an empty list the caller can iterate directly.
        final ArrayList<MTIKSmartSelectionFaceBodyStatus>[] statusList = new ArrayList[]{new ArrayList<MTIKSmartSelectionFaceBodyStatus>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                int[] faceBodyStatusArray = nGetFaceBodyStatusList(mNativeInstance);
                // null and a zero-length array both mean no people, and the empty list is returned
                // as is.
                if (faceBodyStatusArray == null || faceBodyStatusArray.length == 0) {
                    return;
                }

                // 每个人对应的数组长度：faceID + 人体属性 + 头部区域属性 + 头发属性
                // 按整除关系依次判断每项宽度为 16 / 15 / 9 / 8，均不匹配则放弃解析
                int width;
                // Example: length 32 gives width 16 and two people. 45 is not a multiple of 16 but
                // is of 15, giving three. 18 gives width 9 and two. 24 fails 16, 15 and 9 and
                // lands on 8, giving three. 20 matches none and yields an empty list. The first
                // match wins, so 144 is read as nine 16-wide rows.
                int length = faceBodyStatusArray.length;
                if (length % 16 == 0) {
                    width = 16;
                } else if (length % 15 == 0) {
                    width = 15;
                } else if (length % 9 == 0) {
                    width = 9;
                } else if (length % 8 == 0) {
                    width = 8;
                } else {
                    return;
                }
                // validCount is exact because width divides length, so base + width - 1 never runs
                // past the end of the array.
                int validCount = length / width;
                for (int i = 0; i < validCount; i++) {
                    int base = i * width;
                    MTIKSmartSelectionFaceBodyStatus faceBodyStatus = new MTIKSmartSelectionFaceBodyStatus();
                    // Index 0 of each row is copied as the face ID, negative values included. Each
                    // flag below is true only for the exact value 1, so 2 or -1 read as false.
                    faceBodyStatus.faceID = faceBodyStatusArray[base];
                    faceBodyStatus.hasBody = faceBodyStatusArray[base + 1] == 1;
                    faceBodyStatus.hasBodyNeck = faceBodyStatusArray[base + 2] == 1;
                    // Widths 16, 15 and 9 carry shoulder at index 3 and the other body parts at
                    // indices 4 to 8.
                    if (width == 16 || width == 15 || width == 9) {
                        faceBodyStatus.hasBodyShoulder = faceBodyStatusArray[base + 3] == 1;
                        faceBodyStatus.hasBodyArm = faceBodyStatusArray[base + 4] == 1;
                        faceBodyStatus.hasBodyLeg = faceBodyStatusArray[base + 5] == 1;
                        faceBodyStatus.hasBodyBreast = faceBodyStatusArray[base + 6] == 1;
                        faceBodyStatus.hasBodyWaist = faceBodyStatusArray[base + 7] == 1;
                        faceBodyStatus.hasBodyButtock = faceBodyStatusArray[base + 8] == 1;
                    } else {
                        // The 8-wide row has no shoulder slot, so shoulder stays false and arm
                        // through buttock shift down one place to indices 3 to 7.
                        faceBodyStatus.hasBodyShoulder = false;
                        faceBodyStatus.hasBodyArm = faceBodyStatusArray[base + 3] == 1;
                        faceBodyStatus.hasBodyLeg = faceBodyStatusArray[base + 4] == 1;
                        faceBodyStatus.hasBodyBreast = faceBodyStatusArray[base + 5] == 1;
                        faceBodyStatus.hasBodyWaist = faceBodyStatusArray[base + 6] == 1;
                        faceBodyStatus.hasBodyButtock = faceBodyStatusArray[base + 7] == 1;
                    }
                    // Face-region flags at indices 9 to 14 exist only in 15- and 16-wide rows. 9-
                    // and 8-wide rows leave them false.
                    if (width == 16 || width == 15) {
                        faceBodyStatus.hasMouth = faceBodyStatusArray[base + 9] == 1;
                        faceBodyStatus.hasNose = faceBodyStatusArray[base + 10] == 1;
                        faceBodyStatus.hasEyebrow = faceBodyStatusArray[base + 11] == 1;
                        faceBodyStatus.hasFace = faceBodyStatusArray[base + 12] == 1;
                        faceBodyStatus.hasEye = faceBodyStatusArray[base + 13] == 1;
                        faceBodyStatus.hasSkin = faceBodyStatusArray[base + 14] == 1;
                    }
                    // Only the 16-wide row has index 15 for hair, and this is the layout
                    // flattenFaceBodyStatusList writes.
                    if (width == 16) {
                        faceBodyStatus.hasHair = faceBodyStatusArray[base + 15] == 1;
                    }
                    // People are added in array order, so list position i matches row i of the
                    // engine data.
                    statusList[0].add(faceBodyStatus);
                }
            }
        }, getPrivateContext());
        return statusList[0];
    }

    /**
     * 获取人脸重叠判定阈值。
     *
     * @return 重叠阈值；默认 0.8
     */
    public float getFaceOverlapRatioThreshold() {
        // 0.8 is only the unbound fallback; a bound call returns the engine value.
        final float[] threshold = {0.8f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                threshold[0] = nGetFaceOverlapRatioThreshold(mNativeInstance);
            }
        }, getPrivateContext());
        return threshold[0];
    }

    /**
     * 获取人脸质量分析结果 JSON 字符串。
     *
     * @return 分析结果 JSON；无结果时返回 null
     */
    public String getFaceQualityAnalysisJson() {
        // null covers both an unbound manager and an engine with no JSON to give. The string is
        // returned without being parsed here.
        final String[] json = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                json[0] = nGetFaceQualityAnalysisJson(mNativeInstance);
            }
        }, getPrivateContext());
        return json[0];
    }

    /**
     * 获取点击蒙版缩放时是否保持画布不变。
     *
     * @return 是否保持画布不变；默认否
     */
    public boolean getKeepCanvasUnchangedWhenScaledOnClickMask() {
        // false is the fallback when unbound.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                result[0] = nGetKeepCanvasUnchangedWhenScaledOnClickMask(mNativeInstance);
            }
        }, getPrivateContext());
        return result[0];
    }

    /**
     * 获取是否启用点击蒙版闪烁反馈。
     *
     * @return 是否启用点击蒙版闪烁反馈；默认启用
     */
    public boolean getSmartSelectionClickMaskBlinkEnabled() {
        // Unlike the other boolean getters, the unbound fallback here is true, so an unbound
        // manager reports blinking as enabled.
        final boolean[] enabled = {true};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                enabled[0] = nGetSmartSelectionClickMaskBlinkEnabled(mNativeInstance);
            }
        }, getPrivateContext());
        return enabled[0];
    }

    /**
     * 获取智能选区管理器内部序列化状态。
     *
     * @return 序列化状态字典
     */
    public HashMap<String, String> getSmartSelectionSerializedState() {
        // Stays null when unbound. Otherwise the map the engine returns is handed back as the same
        // object, and both setSmartSelectionSerializedState and deleteCacheFileInSerializedState
        // take a map of this shape.
        final HashMap<String, String>[] serializedState = new HashMap[]{null};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                serializedState[0] = nGetSmartSelectionSerializedState(mNativeInstance);
            }
        }, getPrivateContext());
        return serializedState[0];
    }

    /**
     * 获取点击智能选区时是否同步调整人脸框。
     *
     * @return 是否同步调整人脸框；默认不同步
     */
    public boolean getSyncFaceRectWithSmartSelectionClickEnabled() {
        // false is the fallback when unbound.
        final boolean[] enabled = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                enabled[0] = nGetSyncFaceRectWithSmartSelectionClickEnabled(mNativeInstance);
            }
        }, getPrivateContext());
        return enabled[0];
    }

    /**
     * 获取智能选区是否使用三角网格绘制。
     *
     * @return 是否使用三角网格绘制；默认不使用
     */
    public boolean getUseTriangleMaskRenderForSmartSelectionEnabled() {
        // false is the fallback when unbound.
        final boolean[] enabled = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                enabled[0] = nGetUseTriangleMaskRenderForSmartSelectionEnabled(mNativeInstance);
            }
        }, getPrivateContext());
        return enabled[0];
    }

    /**
     * 选择目标人脸及其对应的智能选区类型。
     *
     * @param faceID     目标人脸 ID
     * @param selectType 目标智能选区类型
     */
    public void selectDstFace(final int faceID, final MTIKSmartSelectionType selectType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                // A null type is rejected before the engine call. faceID itself is not checked, so
                // any int, -1 included, reaches the engine.
                if (selectType == null) {
                    MTIKLog.e(TAG, "param error: selectType is null.");
                    return;
                }
                // A false result is only logged, at info level rather than as an error. The method
                // has no callback, so nothing reaches the caller.
                boolean result = nSelectDstFace(mNativeInstance, faceID, selectType);
                if (!result) {
                    MTIKLog.i(TAG, "selectDstFace failed: faceId=" + faceID + " selectType=" + selectType);
                }
            }
        }, getPrivateContext());
    }

    /**
     * 设置自动对焦定位比例。
     *
     * @param percent 定位比例
     */
    public void setAutoFocusLocatePercent(final float percent) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                // The value is passed on with no range check. An unbound manager drops it with
                // only a log line, so a value set before setManager succeeds is not kept.
                nSetAutoFocusLocatePercent(mNativeInstance, percent);
            }
        }, getPrivateContext());
    }

    /**
     * 设置点击蒙版后是否自动对焦。
     *
     * @param enable 是否自动对焦
     */
    public void setAutoFocusOnClickMask(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                // The flag is only written. Nothing in this class reads it back, since there is no
                // matching getter here.
                nSetAutoFocusOnClickMask(mNativeInstance, enable);
            }
        }, getPrivateContext());
    }

    /**
     * 设置自动选区面积比例。
     *
     * @param ratio 面积比例
     */
    public void setAutoSelectAreaRatio(final float ratio) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                // No fallback applies on the write side; the 0.5 in getAutoSelectAreaRatio is used
                // only when reading while unbound.
                nSetAutoSelectAreaRatio(mNativeInstance, ratio);
            }
        }, getPrivateContext());
    }

    /**
     * 设置双指捏合后是否自动选择面部。
     *
     * @param enabled 是否自动选择面部
     */
    public void setAutoSelectFaceAfterPinchEnabled(final boolean enabled) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                nSetAutoSelectFaceAfterPinchEnabled(mNativeInstance, enabled);
            }
        }, getPrivateContext());
    }

    /**
     * 设置人脸重叠判定阈值。
     *
     * @param threshold 重叠阈值
     */
    public void setFaceOverlapRatioThreshold(final float threshold) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                nSetFaceOverlapRatioThreshold(mNativeInstance, threshold);
            }
        }, getPrivateContext());
    }

    /**
     * 设置高亮覆盖层闪烁保持时长。
     *
     * @param duration 保持时长
     */
    public void setHighlightOverlayBlinkHoldDuration(final long duration) {
        // Unlike the other setters, this one goes through runSync rather than runAsync. An unbound
        // manager still drops the duration with only a log line.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                nSetHighlightOverlayBlinkHoldDuration(mNativeInstance, duration);
            }
        }, getPrivateContext());
    }

    /**
     * 设置高亮覆盖层颜色。
     *
     * @param color 高亮颜色
     */
    public void setHighlightOverlayColor(final MTIKColor color) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                // A null color is dropped with a log, and no change is sent to the engine.
                if (color == null) {
                    MTIKLog.e(TAG, "param error: color is null.");
                    return;
                }
                nSetHighlightOverlayColor(mNativeInstance, color);
            }
        }, getPrivateContext());
    }

    /**
     * 设置点击蒙版缩放时是否保持画布不变。
     *
     * @param enable 是否保持画布不变
     */
    public void setKeepCanvasUnchangedWhenScaledOnClickMask(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                nSetKeepCanvasUnchangedWhenScaledOnClickMask(mNativeInstance, enable);
            }
        }, getPrivateContext());
    }

    /**
     * 绑定底层 MTIKManager，并初始化本管理器的原生实例句柄。
     *
     * <p>传入对象与当前绑定不同时先清除绑定，仅在其有效且可用时重新绑定。
     */
    public void setManager(MTIKManager manager) {
        // Passing the already-bound manager, or null while already unbound, returns at once
        // without touching the handle.
        if (manager == mManager) {
            return;
        }
        // Clearing first means any failed bind below leaves this object unbound rather than still
        // tied to the previous manager.
        mManager = null;
        mNativeInstance = 0;
        // Binding needs a manager that passes its own initJudge and has a non-null inner manager.
        // Otherwise both fields stay cleared.
        if (manager != null && manager.initJudge()) {
            if (manager.getManagerInner() != null) {
                mManager = manager;
                mNativeInstance = manager.getManagerInner().getNativeSmartSelectionManagerInstance();
                // A zero handle undoes the bind by clearing mManager. Since mNativeInstance is
                // also 0, initJudge fails on two counts.
                if (mNativeInstance == 0) {
                    MTIKLog.e(TAG, "get smart selection manager error: should not be null.");
                    mManager = null;
                }
            }
        }
    }

    /**
     * 设置是否渲染辅助效果点。
     *
     * @param enable 是否渲染辅助效果点
     */
    public void setRenderAssistantEffectPointsEnabled(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                nSetRenderAssistantEffectPointsEnabled(mNativeInstance, enable);
            }
        }, getPrivateContext());
    }

    /**
     * 设置高亮覆盖层是否显示虚线边框。
     *
     * @param enable 是否显示虚线边框
     */
    public void setShowHighlightOverlayDashLine(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                nSetShowHighlightOverlayDashLine(mNativeInstance, enable);
            }
        }, getPrivateContext());
    }

    /**
     * 设置是否启用点击蒙版闪烁反馈。
     *
     * @param enable 是否启用点击蒙版闪烁反馈
     */
    public void setSmartSelectionClickMaskBlinkEnabled(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                nSetSmartSelectionClickMaskBlinkEnabled(mNativeInstance, enable);
            }
        }, getPrivateContext());
    }

    /**
     * 恢复智能选区管理器的序列化状态。
     *
     * @param serializedSmartSelectState 由 {@link MTIKSmartSelectionManager#getSmartSelectionSerializedState()} 获取的状态
     * @return true=恢复成功
     */
    public boolean setSmartSelectionSerializedState(Map<String, String> serializedSmartSelectState) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                // false is returned for an unbound manager or a null or empty map. true comes only
                // from the engine reporting success.
                if (serializedSmartSelectState == null || serializedSmartSelectState.isEmpty()) {
                    MTIKLog.e(TAG, "param error: serializedState is empty.");
                    return;
                }
                result[0] = nSetSmartSelectionSerializedState(mNativeInstance, serializedSmartSelectState);
            }
        }, getPrivateContext());
        return result[0];
    }

    /**
     * 设置点击智能选区时是否同步调整人脸框。
     *
     * @param enabled 是否同步调整人脸框
     */
    public void setSyncFaceRectWithSmartSelectionClickEnabled(final boolean enabled) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                nSetSyncFaceRectWithSmartSelectionClickEnabled(mNativeInstance, enabled);
            }
        }, getPrivateContext());
    }

    /**
     * 设置智能选区是否使用三角网格绘制。
     *
     * @param enabled 是否使用三角网格绘制
     */
    public void setUseTriangleMaskRenderForSmartSelectionEnabled(final boolean enabled) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    MTIKLog.e(TAG, "error: not init.");
                    return;
                }
                nSetUseTriangleMaskRenderForSmartSelectionEnabled(mNativeInstance, enabled);
            }
        }, getPrivateContext());
    }

    // ================================== 内部方法 ==================================

    private MTIKContext getPrivateContext() {
        // Returns null when unbound. Every public method still passes this value to runSync or
        // runAsync, and MTIKFunc decides what it does with null.
        if (mManager == null) {
            return null;
        }
        return mManager.getPrivateContext();
    }

    private boolean initJudge() {
        // All three must hold: a non-zero handle, a bound manager, and that manager's own
        // initJudge. A manager whose initJudge turns false after binding makes every call fail
        // even though both fields are still set.
        if (mNativeInstance == 0 || mManager == null || !mManager.initJudge()) {
            MTIKLog.e(TAG, "not init.");
            return false;
        }
        return true;
    }

    /**
     * 将人脸/人体状态列表扁平化为 native 侧需要的 int 数组格式。
     */
    private static int[] flattenFaceBodyStatusList(ArrayList<MTIKSmartSelectionFaceBodyStatus> statusList) {
        // null, not an empty array, is returned for a missing or empty list.
        if (statusList == null || statusList.isEmpty()) {
            return null;
        }
        // statusCount is 1, so the array size is simply size × 16. Two statuses give 32 ints, with
        // the second starting at base 16.
        final int statusCount = 1;
        final int fieldCount = 16;
        int[] flatData = new int[statusList.size() * statusCount * fieldCount];
        for (int i = 0; i < statusList.size(); i++) {
            MTIKSmartSelectionFaceBodyStatus status = statusList.get(i);
            int base = i * statusCount * fieldCount;
            int offset = 0;
            // The field order here is the 16-wide layout getFaceBodyStatusList reads: faceID at 0,
            // body parts 1 to 8, face regions 9 to 14, hair at 15. Changing the order on one side
            // requires the same change on the other.
            flatData[base + offset++] = status.faceID;
            flatData[base + offset++] = status.hasBody ? 1 : 0;
            flatData[base + offset++] = status.hasBodyNeck ? 1 : 0;
            flatData[base + offset++] = status.hasBodyShoulder ? 1 : 0;
            flatData[base + offset++] = status.hasBodyArm ? 1 : 0;
            flatData[base + offset++] = status.hasBodyLeg ? 1 : 0;
            flatData[base + offset++] = status.hasBodyBreast ? 1 : 0;
            flatData[base + offset++] = status.hasBodyWaist ? 1 : 0;
            flatData[base + offset++] = status.hasBodyButtock ? 1 : 0;
            flatData[base + offset++] = status.hasMouth ? 1 : 0;
            flatData[base + offset++] = status.hasNose ? 1 : 0;
            flatData[base + offset++] = status.hasEyebrow ? 1 : 0;
            flatData[base + offset++] = status.hasFace ? 1 : 0;
            flatData[base + offset++] = status.hasEye ? 1 : 0;
            flatData[base + offset++] = status.hasSkin ? 1 : 0;
            flatData[base + offset++] = status.hasHair ? 1 : 0;
        }
        return flatData;
    }

    /**
     * Each instance n-method takes the smart-selection handle as its first argument. The public
     * wrappers call them only after initJudge passes.
     */
    private boolean nDetectSmartSelectionWithDetectTypes(long smartSelectionMgrNative, MTIKSmartSelectionType[] detectTypes) { return false; }

    private boolean nDetectFaceDataWithOldFaceData(long smartSelectionMgrNative) { return false; }

    /**
     * facePersonStatusArray is null or a multiple of 16 ints, as built by
     * flattenFaceBodyStatusList.
     */
    private boolean nApplyExternalSmartSelectionData(long smartSelectionMgrNative, long faceResultNative, int[] facePersonStatusArray, ArrayList<MTIKSmartSelectionMaskCacheGroup> maskCacheGroups) { return false; }

    private ArrayList<MTIKSmartSelectionMaskCacheGroup> nSaveFaceAndBodyMaskToCache(long smartSelectionMgrNative, String cacheDir) { return null; }

    /**
     * A 0 return is what getMTIKFaceResult turns into null.
     */
    private long nGetMTIKFaceResult(long smartSelectionMgrNative) { return 0; }

    private float nGetAutoFocusLocatePercent(long smartSelectionMgrNative) { return 0; }

    private float nGetAutoSelectAreaRatio(long smartSelectionMgrNative) { return 0; }

    private boolean nGetAutoSelectFaceAfterPinchEnabled(long smartSelectionMgrNative) { return false; }

    /**
     * The returned array is decoded row by row in getFaceBodyStatusList. null, or a length not
     * divisible by 16, 15, 9 or 8, yields an empty list.
     */
    private int[] nGetFaceBodyStatusList(long smartSelectionMgrNative) { return null; }

    private float nGetFaceOverlapRatioThreshold(long smartSelectionMgrNative) { return 0; }

    private String nGetFaceQualityAnalysisJson(long smartSelectionMgrNative) { return null; }

    private boolean nGetKeepCanvasUnchangedWhenScaledOnClickMask(long smartSelectionMgrNative) { return false; }

    private boolean nGetSmartSelectionClickMaskBlinkEnabled(long smartSelectionMgrNative) { return false; }

    private HashMap<String, String> nGetSmartSelectionSerializedState(long smartSelectionMgrNative) { return null; }

    private boolean nGetSyncFaceRectWithSmartSelectionClickEnabled(long smartSelectionMgrNative) { return false; }

    private boolean nGetUseTriangleMaskRenderForSmartSelectionEnabled(long smartSelectionMgrNative) { return false; }

    /**
     * A false return only leads to an info log in selectDstFace.
     */
    private boolean nSelectDstFace(long smartSelectionMgrNative, int faceId, MTIKSmartSelectionType selectType) { return false; }

    private void nSetAutoFocusLocatePercent(long smartSelectionMgrNative, float percent) { }

    private void nSetAutoFocusOnClickMask(long smartSelectionMgrNative, boolean enable) { }

    private void nSetAutoSelectAreaRatio(long smartSelectionMgrNative, float ratio) { }

    private void nSetAutoSelectFaceAfterPinchEnabled(long smartSelectionMgrNative, boolean enabled) { }

    private void nSetFaceOverlapRatioThreshold(long smartSelectionMgrNative, float threshold) { }

    private void nSetHighlightOverlayBlinkHoldDuration(long smartSelectionMgrNative, long duration) { }

    private void nSetHighlightOverlayColor(long smartSelectionMgrNative, MTIKColor color) { }

    private void nSetKeepCanvasUnchangedWhenScaledOnClickMask(long smartSelectionMgrNative, boolean enable) { }

    private void nSetRenderAssistantEffectPointsEnabled(long smartSelectionMgrNative, boolean enable) { }

    private void nSetShowHighlightOverlayDashLine(long smartSelectionMgrNative, boolean enable) { }

    private void nSetSmartSelectionClickMaskBlinkEnabled(long smartSelectionMgrNative, boolean enable) { }

    /**
     * The boolean returned here becomes the return value of setSmartSelectionSerializedState.
     */
    private boolean nSetSmartSelectionSerializedState(long smartSelectionMgrNative, Map<String, String> serializedSmartSelectState) { return false; }

    private void nSetSyncFaceRectWithSmartSelectionClickEnabled(long smartSelectionMgrNative, boolean enabled) { }

    private void nSetUseTriangleMaskRenderForSmartSelectionEnabled(long smartSelectionMgrNative, boolean enabled) { }

    /**
     * Static and takes no handle, matching the static public method that is its only caller here.
     */
    private static void nDeleteCacheFilesInSerializedState(Map<String, String> serializedSmartSelectState) { }

}
