// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.makeupFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKFilterChainInterface;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKMakeupModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterMoveType;
import com.renvozo.mtimagekit.param.MTIKTimeConsumingInfo;
import com.renvozo.mtimagekit.util.MTIKCppImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 美妆effect滤镜
 */
@Keep
public class MTIKMakeupFilter extends MTIKFilter implements MTIKFilterChainInterface {
    /**
     * Log tag for the error messages written by hasEnoughSkinMask.
     */
    private static final String TAG = "MTIKMakeupFilter";
    // 用于遍历原生滤镜时，与Java层已存在的MTIKFilter做对比的字典
    private HashMap<String, MTIKFilter> mFilterChainDict;

    /**
     * Kinds of makeup effect. The ordinal of each constant is the int code handed to the native
     * calls in applyImitationEffect, applyMakeupEffect, beginSmear and hasAigcCache, and to the
     * selectTabType argument. Inserting or reordering constants therefore changes the codes sent
     * for every later constant.
     */
    @Keep
    public enum MTIKMakeupType {
        UnKnow,
        Combined,
        Mouth,
        Eyebrow,
        Eye,
        EyeShadow,
        EyeLash,
        EyeLiner,
        ContactLenses,  //美瞳
        EyeDoubleEyelid,
        CatchLight,
        AegyoSal,
        Contour,
        ContourHighlight,
        ContourShadow,
        ContourBlush,
        ContourNevus,
        MouthColor,    // 唇彩
        MouthTexture,  // 唇纹
        MouthBlending,
        Ornament,
        OrnamentFace,
        LipWrinklesRemove,
        Freckles,
        Nail,
        EyebrowColorAIGC,
        Num,;

        /**
         * Maps a code back to its constant by position in values(), the reverse of ordinal(). For
         * example, 0 gives UnKnow, 4 gives Eye and 24 gives Nail. The 27 constants accept 0 to 26;
         * any other value throws ArrayIndexOutOfBoundsException rather than returning UnKnow.
         */
        public static MTIKMakeupType fromInt(int value) {
            return values()[value];
        }
    }

    /**
     * Brush modes for setSmearMode, sent as their ordinal: None is 0, Erase is 1 and Recove is 2.
     * The order of the constants must stay fixed.
     */
    @Keep
    public enum MTIKMakeupSmearMode {
        MTIKMakeupSmearModeNone,
        MTIKMakeupSmearModeErase,
        MTIKMakeupSmearModeRecove
    }

    /**
     * Creates a new native makeup instance through nCreate and keeps its handle in the inherited
     * mNativeInstance. The wrapper dictionary starts empty and is filled by addFilter, getFilter
     * and getAllFilters.
     */
    public MTIKMakeupFilter() {
        super();
        mFilterChainDict = new HashMap<>();
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a native instance that already exists, so nCreate is not called. The dictionary still
     * starts empty, so the first getAllFilters or getFilter call builds fresh wrappers for the
     * child filters.
     */
    public MTIKMakeupFilter(long nativeInstance) {
        super(nativeInstance);
        mFilterChainDict = new HashMap<>();
    }

    /**
     * 撤销
     */
    public void undo(OnCompleteListener completeListener) {
        // Queues the native call on the manager context and returns at once. The listener, if
        // given, runs on that context only after nUndo finishes. Most setters below follow the
        // same async pattern, so callers must wait for the listener before reading state that
        // depends on the change.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 反撤销
     */
    public void redo(OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 是否能执行撤销
     */
    public boolean canUndo() {
        // The one-element array lets the anonymous runnable write a result, since it can capture
        // only effectively final locals. runSync has finished the runnable by the time result[0]
        // is read, so the value is the native answer, or false if the runnable never set it.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 是否能执行反撤销
     */
    public boolean canRedo() {
        // Unlike canUndo, this queries native on the caller's thread without going through the
        // manager context.
        return nCanRedo(nativeHandle());
    }

    /**
     * 设置最大撤销次数
     */
    public void setUndoRedoCount(int count) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetUndoRedoCount(nativeHandle(), count);
            }
        }, getManagerContext());
    }

    /**
     * 当前效果是否能还原原图资源
     */
    public boolean canUseRecover() {
        // Also queries native directly on the caller's thread rather than through the manager
        // context.
        return nCanUseRecover(nativeHandle());
    }

    /**
     * 重置初始数据
     */
    public void resetInitData(boolean isReset) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetInitData(nativeHandle(), isReset);
            }
        }, getManagerContext());
    }

    /**
     * 以空参数移除妆容效果，恢复源图
     */
    public void resetSrcImage(OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Uses the same native entry as removeMakeup, but with a null map in place of
                // per-face parameters.
                nRemoveMakeupEffect(nativeHandle(), null);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置是否启用美妆自适应
     */
    public void setEnableMakeupAdapt(boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableMakeupAdapt(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public MTIKFaceResult getCurrentFace() {
        // A zero handle means there is no current face, and null is returned. Otherwise each call
        // wraps the handle in a new MTIKCppImpl and a new MTIKFaceResult, so two calls do not
        // return the same object. Runs on the caller's thread.
        final long face = nGetCurrentFace(nativeHandle());
        if (face != 0) {
            MTIKCppImpl<MTIKFaceResult> mtikCppImpl = new MTIKCppImpl<>(face, MTIKFaceResult.class);
            return new MTIKFaceResult(mtikCppImpl);
        }
        return null;
    }

    /**
     * 更新人脸数据
     *
     * @param initFace        初始人脸数据。
     * @param curFace         当前的人脸数据。
     * @param completeListener 更新完成的回调。
     */
    public void updateFaceData(MTIKFaceResult initFace, MTIKFaceResult curFace, OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Both face results must be non-null, because they are dereferenced inside the
                // queued task. A null would throw on the manager context, not in the caller, and
                // the listener would not run.
                nUpdateFaceData(nativeHandle(), initFace.getMTIKCppImpl().getNativeInstance(), curFace.getMTIKCppImpl().getNativeInstance());
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 更新人脸数据
     *
     * @param completeListener 更新完成的回调。
     */
    @Deprecated
    public void updateFaceData(OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The deprecated form passes 0 for both face handles in place of real face data.
                nUpdateFaceData(nativeHandle(), 0, 0);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public MTIKFilterLocateStatus getCopyLocateStatus(MTIKFilterLocateStatus oldStatus) {
        // The result starts as a clone of oldStatus, so every field except the centre keeps the
        // old value, and oldStatus itself is never changed. oldStatus must be non-null.
        final MTIKFilterLocateStatus dstStatus = oldStatus.clone();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native call maps the old centre to a new one and returns it as a pair: index
                // 0 is the new X and index 1 is the new Y.
                float[] center = nGetCopyLocateStatus(nativeHandle(), oldStatus.mCenterX, oldStatus.mCenterY);
                dstStatus.mCenterX = center[0];
                dstStatus.mCenterY = center[1];
            }
        }, getManagerContext());
        return dstStatus;
    }

    public float[] getDefaultEyeBrowRGBA() {
        // Reads the default eyebrow colour straight from native on the caller's thread.
        return nGetDefaultEyeBrowRGBA(nativeHandle());
    }

    // 获取指定人脸的眼睛可见性
    public int getFaceEyeVisibility(int faceId) {
        // Defaults to 0 and is overwritten by the native answer, which runSync has produced before
        // the return.
        final int[] result = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetFaceEyeVisibility(nativeHandle(), faceId);
            }
        }, getManagerContext());
        return result[0];
    }

    // 初始化滤镜链
    @Override
    public void initialize() {
        // The Java base class is set up before the native filter chain is initialised.
        super.initialize();
        nInitialize(nativeHandle());
    }

    // 判断是否已有效果
    @Override
    public boolean hasDoEffect() {
        // Runs the native check synchronously on the manager context, which orders it after any
        // setters already queued there.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasDoEffect(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 设置是否为VIP
     */
    public void setIsVip(boolean isVip) {
        // Async and fire-and-forget; there is no listener, so nothing signals when the VIP flag
        // has reached native.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetVip(nativeHandle(), isVip);
            }
        }, getManagerContext());
    }

    /**
     * 设置眉毛颜色
     */
    public void setEyeBrowRGBA(float[] rgba, int faceID) {
        // The colour array and the face ID are captured and handed to native only when the queued
        // task runs.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEyeBrowRGBA(nativeHandle(), rgba, faceID);
            }
        }, getManagerContext());
    }

    /**
     * 设置缓存路径
     */
    public void setCachePath(String path) {
        // Like the other setters, the path reaches native only once the queued task runs on the
        // manager context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * 开启或关闭眉毛优化
     */
    public static void setEyebrowOptimizeEnable(boolean enable) {
        // Static: it needs no instance or manager context and calls the static native setter
        // directly on the caller's thread.
        nSetEyebrowOptimizeEnable(enable);
    }

    /**
     * 设置仿妆的图片
     */
    public void setImitationImage(final Bitmap bitmap, final int faceID, MTIKComplete.completeWithInt completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Passes true for isImage; setImitationModelImage uses the same native call with
                // false. The native int result goes to the listener unchanged.
                int ret = nSetImitationImage(nativeHandle(), bitmap, faceID, true);
                if (completeListener != null) {
                    completeListener.complete(ret);
                }
            }
        }, getManagerContext());
    }

    /**
     * 不做处理，仅回调完成
     */
    public void setImitationImageURL(String urlString, int faceID, OnCompleteListener completeListener) {
        // Both urlString and faceID are ignored, and the listener is called at once on the
        // caller's own thread rather than through the manager context.
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    // 模板仿妆参数
    public void setImitationModelImage(final Bitmap bitmap, final int faceID, MTIKComplete.completeWithVoid completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native return code is discarded here, unlike setImitationImage, which passes
                // it to its listener.
                nSetImitationImage(nativeHandle(), bitmap, faceID, false);
                if (completeListener != null) {
                    completeListener.complete();
                }
            }
        }, getManagerContext());
    }

    // 播放仿妆
    public void applyImitationEffect(final HashMap<MTIKMakeupType, Float> imitationDic, final int faceID, OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Flattens the map into two parallel arrays, so index i of typeList and alphaList
                // describe the same entry. For example, {Mouth: 0.8, Eye: 0.5} becomes types 2 and
                // 4 with alphas 0.8 and 0.5 in matching slots. The order follows HashMap
                // iteration, and a null value would throw when unboxed.
                int length = imitationDic.size();

                int[] typeList = new int[length];
                float[] alphaList = new float[length];

                int index = 0;
                // 对字典进行遍历
                for (Map.Entry<MTIKMakeupType, Float> entry : imitationDic.entrySet()) {
                    typeList[index] = entry.getKey().ordinal();
                    alphaList[index] = entry.getValue();
                    index++;
                }

                nApplyImitationEffect(nativeHandle(), faceID, typeList, alphaList);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    // 将参考图的妆容复制到源图的指定人脸上，参数无效时回调null
    public static void applyImitationEffect(Bitmap srcImage, MTIKFaceResult face, int faceIndex, Bitmap imitationImage,
            MTIKComplete.completeWithBitmap completeListener) {
        // Only a live, non-recycled source bitmap, a non-negative faceIndex, a non-null face and a
        // non-null reference image reach native. Any other input reports null. The copy runs
        // synchronously on the caller's thread, and the listener may still receive null if native
        // returns none.
        if (srcImage != null && !srcImage.isRecycled() && faceIndex >= 0 && face != null && imitationImage != null) {
            Bitmap resultImage = nCopyMakeup(srcImage, face.getMTIKCppImpl().getNativeInstance(), faceIndex, imitationImage);
            if (completeListener != null) {
                completeListener.complete(resultImage);
            }
        } else if (completeListener != null) {
            completeListener.complete(null);
        }
    }

    // 应用美妆参数
    public void applyMakeupEffect(final HashMap<MTIKMakeupType, MTIKMakeupParam> makeupDic, final int faceID, final MTIKMakeupType selectTabType, OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Every per-entry field is spread into arrays of length makeupDic.size(), and all
                // of them share the same index for one entry. Native can therefore rebuild each
                // parameter set by position. Every map value must be non-null, and selectTabType
                // must be non-null because its ordinal is read.
                int length = makeupDic.size();
                int[] typeList = new int[length];
                float[] alphaList = new float[length];

                String[] pathList = new String[length];
                long[] materialIdList = new long[length];
                boolean[] isVipList = new boolean[length];
                boolean[] isLeapList = new boolean[length];
                boolean[] isAigcList = new boolean[length];
                boolean[] hasDownLoadList = new boolean[length];
                // Bitmaps and colours go into lists rather than arrays. Because each loop pass
                // adds exactly one element to each list, a list position still equals the array
                // index, and null masks or colours are kept as null slots.
                ArrayList<Bitmap> maskDataList = new ArrayList<>();
                ArrayList<MTIKColor> colorList = new ArrayList<>();
                String[] maskIdList = new String[length];

                int[] nailTypeList = new int[length];
                int[] nailShapeList = new int[length];
                int[] nailLengthList = new int[length];

                int index = 0;
                // 对字典进行遍历
                for (Map.Entry<MTIKMakeupType, MTIKMakeupParam> entry : makeupDic.entrySet()) {
                    typeList[index] = entry.getKey().ordinal();

                    alphaList[index] = entry.getValue().alpha;
                    pathList[index] = entry.getValue().path;

                    materialIdList[index] = entry.getValue().materialId;
                    isVipList[index] = entry.getValue().isVip;
                    isLeapList[index] = entry.getValue().isLeap;
                    isAigcList[index] = entry.getValue().isAigc;
                    hasDownLoadList[index] = entry.getValue().hasDownLoad;
                    maskDataList.add(entry.getValue().maskData);
                    maskIdList[index] = entry.getValue().maskID;
                    colorList.add(entry.getValue().color);

                    nailTypeList[index] = entry.getValue().nailType;
                    nailShapeList[index] = entry.getValue().nailShape;
                    nailLengthList[index] = entry.getValue().nailLength;
                    index++;
                }
                nApplyMakeupEffect(nativeHandle(), faceID, typeList, alphaList, pathList, materialIdList, isVipList, isLeapList, isAigcList,
                        hasDownLoadList, selectTabType.ordinal(), maskDataList, maskIdList, colorList, nailTypeList, nailShapeList, nailLengthList);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    // 应用全部人脸的美妆参数
    public void applyMakeupAllFaceEffect(final HashMap<Integer, HashMap<MTIKMakeupType, MTIKMakeupParam>> makeupDic, final int selectID, final MTIKMakeupType selectTabType, OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Unlike applyMakeupEffect, the nested per-face map is handed to native as-is
                // without flattening. selectID and the selectTabType ordinal are passed next to
                // it.
                nApplyAllMakeupEffect(nativeHandle(), makeupDic, selectID, selectTabType.ordinal());
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    // 获取所有滤镜
    @Override
    public ArrayList<MTIKFilter> getAllFilters() {
        // Rebuilds the Java view of the native chain. A wrapper already cached under the same
        // identifier is reused and rebound; any other handle gets a new weakly held wrapper. For
        // example, if the cache holds A and B and native reports A and C, the result is [A
        // (reused), C (new)] and the cache becomes {A, C}. When native reports null or nothing,
        // the cache is left untouched and an empty list is returned.
        final ArrayList<MTIKFilter> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long[] filterList = nGetAllFilters(nativeHandle());
                // 字典转换
                if (filterList != null && filterList.length > 0) {
                    HashMap<String, MTIKFilter> temFilterChainDict = new HashMap<>();
                    for (final long filterId : filterList) {
                        String identifier = MTIKFilter.getIdentifier(filterId);
                        MTIKFilter temFilter = mFilterChainDict.get(identifier);
                        if (temFilter == null) {
                            // The factory result is checked at the null test below; a null wrapper
                            // is neither returned nor cached.
                            temFilter = MTIKFilter.newSpecialFilterWithWeakNative(filterId, getMTIKManager());
                        } else {
                            // A reused wrapper is pointed at the current native handle and marked
                            // weakly held, the same state a newly made wrapper is given.
                            temFilter.setNativeFilter(filterId);
                            temFilter.setIsWeakHold(true);
                        }
                        if (temFilter != null) {
                            result.add(temFilter);
                            temFilterChainDict.put(identifier, temFilter);
                        }
                    }
                    // The cache is replaced only after the loop, so every lookup inside the loop
                    // sees the old entries. Identifiers that native no longer reports are dropped.
                    mFilterChainDict.clear();
                    mFilterChainDict.putAll(temFilterChainDict);
                }
            }
        }, getManagerContext());
        return result;
    }

    // 获取滤镜
    @Override
    public MTIKFilter getFilter(final long uniqueID) {
        final MTIKFilter[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Looks up a single filter the same way as getAllFilters, but only ever adds to
                // the cache and never prunes it.
                long filterId = nGetFilter(nativeHandle(), uniqueID);
                String identifier = MTIKFilter.getIdentifier(filterId);
                MTIKFilter temFilter = mFilterChainDict.get(identifier);
                if (temFilter == null) {
                    temFilter = MTIKFilter.newSpecialFilterWithWeakNative(filterId, getMTIKManager());
                    // 将滤镜存入字典
                    mFilterChainDict.put(identifier, temFilter);
                } else {
                    temFilter.setNativeFilter(filterId);
                    temFilter.setIsWeakHold(true);
                }
                if (temFilter != null) {
                    result[0] = temFilter;
                }
            }
        }, getManagerContext());
        return result[0];
    }

    // 获取选择的滤镜
    @Override
    public MTIKFilter getSelectFilter() {
        final MTIKFilter[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A zero handle means nothing is selected. Only wrappers already in the cache are
                // returned, and none is created here, so a selected filter never fetched through
                // getFilter, getAllFilters or addFilter yields null.
                long uniqueID = nGetSelectFilter(nativeHandle());
                if (uniqueID != 0) {
                    String identifier = MTIKFilter.getIdentifier(uniqueID);
                    MTIKFilter temFilter = mFilterChainDict.get(identifier);
                    if (temFilter != null) {
                        temFilter.setNativeFilter(uniqueID);
                        temFilter.setIsWeakHold(true);
                        result[0] = temFilter;
                    }
                }
            }
        }, getManagerContext());
        return result[0];
    }

    // 移动滤镜（不支持）
    @Override
    public void moveFilter(long index, MTIKFilterMoveType moveType, boolean refresh) {
    }

    @Override
    public void addFilter(MTIKFilter filter, boolean refresh) {
        // Uses -1 as the face ID for the face-specific overload.
        addFilter(filter, -1, refresh);
    }

    // 添加滤镜到指定人脸
    public void addFilter(final MTIKFilter newFilter, final int faceID, final boolean refresh) {
        // Runs synchronously. The wrapper is marked weakly held and cached under its identifier
        // before native appends it at LAST_FILTER for the given face, and a render runs only when
        // refresh is true. A null filter is ignored.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (newFilter != null) {
                    newFilter.setManager(mManager);
                    newFilter.setIsWeakHold(true);
                    mFilterChainDict.put(newFilter.getIdentifier(), newFilter);
                    nAddFilter(nativeHandle(), newFilter.nativeHandle(), MTIKFilter.LAST_FILTER, faceID);
                    if (refresh) {
                        processRender(true);
                    }
                }
            }
        }, getManagerContext());
    }

    // 移除滤镜，或移除所有滤镜
    @Override
    public void removeFilter(final long uniqueID, final boolean refresh) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // For the remove-all value, each wrapper that getAllFilters reports is dropped
                // from the cache, marked weakly held and disposed. The same value is then passed
                // on to nRemoveFilter.
                if (uniqueID == MTIKFilter.REMOVE_ALL_FILTERS) {
                    ArrayList<MTIKFilter> allFilters = getAllFilters();
                    for (MTIKFilter filter : allFilters) {
                        if (filter == null) {
                            continue;
                        }
                        String identifier = filter.getIdentifier();
                        mFilterChainDict.remove(identifier);
                        filter.setIsWeakHold(true);
                        filter.dispose();
                    }
                } else {
                    // For a single ID, the wrapper found through getFilter is uncached and
                    // disposed before native removes the filter.
                    MTIKFilter filter = getFilter(uniqueID);
                    if (filter != null) {
                        String identifier = filter.getIdentifier();
                        mFilterChainDict.remove(identifier);
                        filter.setIsWeakHold(true);
                        filter.dispose();
                    }
                }
                // Native removal runs after the Java wrappers are disposed. The display view's
                // selection is then refreshed when a manager and view exist, and a render runs
                // only if refresh is true.
                nRemoveFilter(nativeHandle(), uniqueID);
                // 刷新视图的选中滤镜
                if (mManager != null && mManager.getDisplayView() != null) {
                    mManager.getDisplayView().refreshViewSelectFilter();
                }
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    @Override
    public void removeFilter(MTIKFilter filter, boolean refresh) {
    }

    // 选择滤镜,不绘制
    @Override
    public void selectFilter(final long uniqueID) {
        // Changes only the native selection; no render is started.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSelectFilter(nativeHandle(), uniqueID);
            }
        }, getManagerContext());
    }

    // 取消滤镜,不绘制
    @Override
    public void unSelectFilter(final long uniqueID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUnSelectFilter(nativeHandle(), uniqueID);
            }
        }, getManagerContext());
    }

    // 进入画笔模式
    public void beginSmear(final MTIKMakeupType type, final int faceId, OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The makeup type is sent as its ordinal together with the face to paint on; type
                // must be non-null.
                nBeginSmear(nativeHandle(), type.ordinal(), faceId);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    // 设置画笔模式
    public void setSmearMode(MTIKMakeupSmearMode mode) {
        // Called directly on the caller's thread with the mode's ordinal (0, 1 or 2); mode must be
        // non-null.
        nSetSmearMode(nativeHandle(), mode.ordinal());
    }

    // 退出画笔模式
    public void exitSmear(final boolean isSave, MTIKComplete.completeWithInt completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // isSave is passed to native, and the native int result goes to the listener
                // unchanged.
                int ret = nExitSmear(nativeHandle(), isSave);
                if (completeListener != null) {
                    completeListener.complete(ret);
                }
            }
        }, getManagerContext());
    }

    // 获取画笔数量
    public int getSmearCount() {
        // Read directly from native on the caller's thread.
        return nGetSmearCount(nativeHandle());
    }

    // 获取自定义颜色染色后的素材图片
    public static Bitmap getCustomColorMaterialImage(Bitmap bgImg, MTIKColor bgColor) {
        // Static, so runSync is used without a manager context. The colour is passed to native as
        // four separate components, and bgColor must be non-null.
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetCustomColorMaterialImage(bgImg, bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), bgColor.getAlpha());
            }
        });
        return result[0];
    }

    /**
     * Runs synchronously on the manager context, so the native call has finished when this
     * returns.
     */
    public void stickStatusChange() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nStickStatusChange(nativeHandle());
            }
        }, getManagerContext());
    }

    // 模板相关接口
    @Override
    public void setFilterData(MTIKFilterDataModel filterData) {
        super.setFilterData(filterData);
        // The base class stores the data first. The cast then requires a MTIKMakeupModel and
        // throws ClassCastException for any other model type. Unlike most calls, this runs on the
        // caller's thread.
        nSetMakeUpModel(nativeHandle(), (MTIKMakeupModel) filterData);
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // A zero native handle skips the native read, so the method returns null.
        final MTIKMakeupModel[] makeupModel = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    makeupModel[0] = nGetMakeUpFilterModel(nativeHandle());
                }
            }
        }, getManagerContext());
        return makeupModel[0];
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    // 取消播放仿妆
    public void interruptImitateProcess() {
        // Calls native directly on the caller's thread instead of queuing behind tasks on the
        // manager context.
        nInterruptImitateProcess(nativeHandle());
    }

    /**
     * 显示与卸妆效果的对比
     */
    public void showComapreWithRemoveMakeup(boolean show, OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The show flag is forwarded as is, and the listener is called once the native
                // call returns.
                nShowComapreWithRemoveMakeup(nativeHandle(), show);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 移除妆容
     *
     * @param params           各人脸待移除的妆容数据。
     * @param completeListener 回调。
     */
    public void removeMakeup(HashMap<Integer, HashMap<MTIKMakeupType, Float>> params, OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The per-face map goes to native unchanged; resetSrcImage uses this same call
                // with null.
                nRemoveMakeupEffect(nativeHandle(), params);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 执行渲染
     *
     * @param completeListener 回调
     */
    public void render(OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Renders on the manager context and calls the listener only after processRender
                // returns.
                processRender(true);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    // 设置是否使用最优卸妆
    public void setBestRemoveMakeup(boolean best) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Async and fire-and-forget, so there is no signal for when the flag reaches
                // native.
                nSetBestRemoveMakeup(nativeHandle(), best);
            }
        }, getManagerContext());
    }

    // 进入Bronzer模式
    public void beginBronzer(MTIKComplete.completeWithVoid completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The listener runs only after native has entered Bronzer mode on the manager
                // context.
                nBeginBronzer(nativeHandle());
                if (completeListener != null) {
                    completeListener.complete();
                }
            }
        }, getManagerContext());
    }

    // 退出Bronzer模式
    public void exitBronzer(final boolean isSave, final Bitmap brushImage, MTIKComplete.completeWithVoid completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // isSave and the brush bitmap are passed together to native when the mode is
                // exited.
                nExitBronzer(nativeHandle(), isSave, brushImage);
                if (completeListener != null) {
                    completeListener.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 双眼皮预处理
     */
    public void doDoubleEyelidPre(MTIKComplete.completeWithInt completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native int result of the preprocessing is forwarded to the listener
                // unchanged.
                int ret = nDoDoubleEyelidPre(nativeHandle());
                if (completeListener != null) {
                    completeListener.complete(ret);
                }
            }
        }, getManagerContext());
    }

    /**
     * 是否存在指定妆容的AIGC缓存
     */
    public boolean hasAigcCache(MTIKMakeupType type, int faceID, long materialId) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The type is sent as its ordinal and must be non-null. The check runs
                // synchronously, after tasks already queued on the manager context.
                result[0] = nHasAigcCache(nativeHandle(), type.ordinal(), faceID, materialId);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 判断图像中的皮肤区域是否足够，图像为空或类型不支持时返回false
     */
    public static <T> boolean hasEnoughSkinMask(T image, float minTrunkRatio) {
        // Accepts either an Android Bitmap or a NativeBitmap, each routed to its own native check.
        // A null image, or any other type, logs an error and returns false without calling native.
        if (image == null) {
            MTIKLog.e(TAG, "param is null.");
            return false;
        }
        if (image instanceof Bitmap) {
            return nHasEnoughSkinMask((Bitmap) image, minTrunkRatio);
        } else if (image instanceof NativeBitmap) {
            return nHasEnoughSkinMask2(((NativeBitmap) image).nativeInstance(), minTrunkRatio);
        } else {
            MTIKLog.e(TAG, "detectImage is valid.");
            return false;
        }
    }

    /**
     * 获取上一次AIGC修复移除的AIGC缓存材料ID和类型
     */
    public ArrayList<MTIKMakeupAigcBakeRecord> getLastAigcBakeRemovedRecords() {
        // Copies into a new list, so the caller always gets a non-null list, empty when native
        // returns null.
        final ArrayList<MTIKMakeupAigcBakeRecord> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKMakeupAigcBakeRecord> list = nGetLastAigcBakeRemovedRecords(nativeHandle());
                if (list != null) {
                    result.addAll(list);
                }
            }
        }, getManagerContext());
        return result;
    }

    /**
     * 获取上一次AIGC修复需要恢复的AIGC缓存材料ID和类型
     */
    public ArrayList<MTIKMakeupAigcBakeRecord> getLastAigcBakeRestoredRecords() {
        // As with the removed records, a null native answer becomes an empty list.
        final ArrayList<MTIKMakeupAigcBakeRecord> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKMakeupAigcBakeRecord> list = nGetLastAigcBakeRestoredRecords(nativeHandle());
                if (list != null) {
                    result.addAll(list);
                }
            }
        }, getManagerContext());
        return result;
    }

    /**
     * 执行指定人脸的 AIGC 修复。
     * <p>
     * faceID 人脸ID。
     * completeListener 完成的回调。
     */
    public void doFixAigcEffect(int faceID, MTIKComplete.completeWithInt completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native int result for the face is forwarded to the listener unchanged.
                int ret = nDoFixAigcEffect(nativeHandle(), faceID);
                if (completeListener != null) {
                    completeListener.complete(ret);
                }
            }
        }, getManagerContext());
    }

    public boolean hasNailAigcCache(long materialId, int nailShape, int nailLength) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Checks the cache for one combination of material, nail shape and nail length.
                result[0] = nHasNailAigcCache(nativeHandle(), materialId, nailShape, nailLength);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 清除指甲AIGC的缓存数据
     * materialId 材料ID。
     */
    public void clearNailAigcCache(long materialId) {
        // Runs synchronously, so the cache for materialId has been cleared by the time this
        // returns.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearNailAigcCache(nativeHandle(), materialId);
            }
        }, getManagerContext());
    }

    @Override
    public void setFilters(ArrayList<MTIKFilter> array, ArrayList<MTIKFilterInfoEditor> modelArray, Boolean selectFirst, MTIKComplete.completeWithVoid completeListener, MTIKComplete.completeWith<MTIKTimeConsumingInfo> completeWith) {
    }

    @Override
    public void setFilters(ArrayList<MTIKFilter> array, ArrayList<MTIKFilterInfoEditor> modelArray, Boolean selectFirst, MTIKComplete.completeWithVoid completeListener) {
    }

    // 设置滤镜（效果滤镜暂时不支持）
    @Override
    public void setFilters(ArrayList<MTIKFilter> array, ArrayList<MTIKFilterInfoEditor> modelArray, final MTIKComplete.completeWithVoid completeListener) {
    }

    @Override
    public void removeFilters(ArrayList<Long> filterUUIDs, boolean refresh) {

    }

    @Override
    public void removeFiltersWithFilters(ArrayList<MTIKFilter> arrFilters, boolean refresh) {

    }

    public MTIKFilter copyFilter(MTIKFilter filter, String identifier, boolean isByIdentifier) {
        return null;
    }

    @Override
    public MTIKFilter copyFilter(MTIKFilter filter, boolean deep) {
        return null;
    }

    /**
     * Each private n-prefixed method below ignores its arguments. It returns a fixed 0, false or
     * null, or does nothing. Through these, nCreate yields handle 0, getCurrentFace returns null
     * and getAllFilters returns an empty list.
     */
    private long nCreate() { return 0; }

    private void nAddFilter(long nativeInstance, long filterHandle, long uniqueID, int faceID) { }

    private void nSetMakeUpModel(long nativeInstance, MTIKMakeupModel makeupModel) { }

    private MTIKMakeupModel nGetMakeUpFilterModel(long nativeInstance) { return null; }

    private void nUpdateFaceData(long nativeInstance, long initFaceHandle, long curFaceHandle) { }

    private long nGetCurrentFace(long nativeInstance) { return 0; }

    private float[] nGetCopyLocateStatus(long nativeInstance, float centerX, float centerY) { return null; }

    private float[] nGetDefaultEyeBrowRGBA(long nativeInstance) { return null; }

    private int nGetFaceEyeVisibility(long nativeInstance, int faceID) { return 0; }

    private void nInitialize(long nativeInstance) { }

    private void nSetVip(long nativeInstance, boolean isVip) { }

    private void nSetEyeBrowRGBA(long nativeInstance, float[] colorArray, int faceID) { }

    private void nSetCachePath(long nativeInstance, String path) { }

    private void nSetEnableMakeupAdapt(long nativeInstance, boolean enable) { }

    private void nSetUndoRedoCount(long nativeInstance, int count) { }

    private int nSetImitationImage(long nativeInstance, Bitmap bitmap, int faceID, boolean isImage) { return 0; }

    private void nResetInitData(long nativeInstance, boolean isReset) { }

    private void nApplyImitationEffect(long nativeInstance, int faceID, int[] typeList, float[] alphaList) { }

    private static Bitmap nCopyMakeup(Bitmap srcImage, long faceHandle, int faceIndex, Bitmap imitationImage) { return null; }

    /**
     * All arrays and lists must have the same length, with index i describing the same makeup
     * entry, as built by applyMakeupEffect.
     */
    private void nApplyMakeupEffect(long nativeInstance, int faceID, int[] typeList, float[] alphaList, String[] pathList, long[] materialIdList, boolean[] isVipList, boolean[] isLeapList,
                                           boolean[] isAigcList, boolean[] hasDownLoadList, int selectTabType, ArrayList<Bitmap> maskDataList, String[] maskIdList, ArrayList<MTIKColor> colorList,
                                           int[] nailTypeList, int[] nailShapeList, int[] nailLengthList) { }

    private void nApplyAllMakeupEffect(long nativeInstance, HashMap<Integer, HashMap<MTIKMakeupType, MTIKMakeupParam>> makeupDic, int selectID, int selectTabType) { }

    private long[] nGetAllFilters(long nativeInstance) { return null; }

    private long nGetFilter(long nativeInstance, long uniqueID) { return 0; }

    private long nGetSelectFilter(long nativeInstance) { return 0; }

    private void nRemoveFilter(long nativeInstance, long uniqueID) { }

    private void nSelectFilter(long nativeInstance, long uniqueID) { }

    private void nUnSelectFilter(long nativeInstance, long uniqueID) { }

    private boolean nCanUseRecover(long nativeInstance) { return false; }

    private boolean nCanUndo(long nativeInstance) { return false; }

    private boolean nCanRedo(long nativeInstance) { return false; }

    private void nUndo(long nativeInstance) { }

    private void nRedo(long nativeInstance) { }

    private void nStickStatusChange(long nativeInstance) { }

    private void nBeginSmear(long nativeInstance, int type, int faceID) { }

    private void nSetSmearMode(long nativeInstance, int mode) { }

    private int nExitSmear(long nativeInstance, boolean isSave) { return 0; }

    private int nGetSmearCount(long nativeInstance) { return 0; }

    private static Bitmap nGetCustomColorMaterialImage(Bitmap bgImg, float red, float green, float blue, float alpha) { return null; }

    private void nInterruptImitateProcess(long nativeInstance) { }

    private void nShowComapreWithRemoveMakeup(long nativeInstance, boolean isCompare) { }

    private void nRemoveMakeupEffect(long nativeInstance, HashMap<Integer, HashMap<MTIKMakeupType, Float>> makeupDic) { }

    private static boolean nHasEnoughSkinMask(Bitmap image, float minTrunkRatio) { return false; }

    private static boolean nHasEnoughSkinMask2(long nativeImage, float minTrunkRatio) { return false; }

    private void nBeginBronzer(long nativeInstance) { }

    private void nExitBronzer(long nativeInstance, boolean isSave, Bitmap brushImage) { }

    private void nSetBestRemoveMakeup(long nativeInstance, boolean best) { }

    private int nDoDoubleEyelidPre(long nativeInstance) { return 0; }

    private static boolean nHasAigcCache(long nativeInstance, int type, int faceID, long materialId) { return false; }

    private ArrayList<MTIKMakeupAigcBakeRecord> nGetLastAigcBakeRemovedRecords(long nativeInstance) { return null; }

    private ArrayList<MTIKMakeupAigcBakeRecord> nGetLastAigcBakeRestoredRecords(long nativeInstance) { return null; }

    private int nDoFixAigcEffect(long nativeInstance, int faceID) { return 0; }

    private boolean nHasNailAigcCache(long nativeInstance, long materialId, int nailShape, int nailLength) { return false; }

    private void nClearNailAigcCache(long nativeInstance, long materialId) { }

    private static void nSetEyebrowOptimizeEnable(boolean eyebrowOptimizeEnable) { }

    /**
     * One makeup entry's parameters, keyed by MTIKMakeupType in applyMakeupEffect. equals and
     * hashCode use only alpha, materialId and maskID. Two params that differ only in path, flags,
     * mask bitmap, colour or nail fields therefore compare equal.
     */
    @Keep
    public static class MTIKMakeupParam implements Cloneable {
        public float alpha = 0;
        public String path;

        public long materialId = 0;

        public boolean isVip = false;
        public boolean isLeap = false;
        public boolean isAigc = false;
        public boolean hasDownLoad = false;
        public Bitmap maskData;
        public String maskID;
        public MTIKColor color;

        public int nailType;
        public int nailShape;
        public int nailLength;

        /**
         * Object.clone makes a shallow copy, so the clone shares maskData, color and the strings
         * with the original. Because the class implements Cloneable, the catch branch cannot be
         * reached and null is not returned in practice.
         */
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            MTIKMakeupParam other = (MTIKMakeupParam) obj;
            // A null-safe comparison: both null counts as equal, and one null does not.
            boolean isEqualMaskID = (this.maskID == null && other.maskID == null) || (this.maskID != null && other.maskID != null && this.maskID.equals(other.maskID));
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
            // matches the Float hash that Objects.hash uses, so equal objects get equal hash
            // codes.
            return Float.compare(other.alpha, alpha) == 0 && this.materialId == other.materialId && isEqualMaskID;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, so objects that are equal always
            // hash alike in HashMap and HashSet.
            return Objects.hash(alpha, materialId, maskID);
        }

        @Override
        public String toString() {
            // Shows only alpha, path and materialId, so the text can match for params that differ
            // in other fields.
            return "MTIKMakeupParam{" +
                    "alpha=" + alpha +
                    ", path='" + path + '\'' +
                    ", materialId=" + materialId +
                    '}';
        }
    }

    /**
     * One entry of the lists from getLastAigcBakeRemovedRecords and
     * getLastAigcBakeRestoredRecords. The no-argument constructor leaves faceID and materialId at
     * -1, type null and the nail fields at 0.
     */
    @Keep
    public static class MTIKMakeupAigcBakeRecord {
        public int faceID = -1;
        public MTIKMakeupType type;
        public long materialId = -1;
        public int nailType = 0;
        public int nailShape = 0;
        public int nailLength = 0;

        public MTIKMakeupAigcBakeRecord() {
        }

        /**
         * Copies each argument into the field of the same name; type may be null.
         */
        public MTIKMakeupAigcBakeRecord(int faceID, MTIKMakeupType type, long materialId, int nailType, int nailShape, int nailLength) {
            this.faceID = faceID;
            this.type = type;
            this.materialId = materialId;
            this.nailType = nailType;
            this.nailShape = nailShape;
            this.nailLength = nailLength;
        }

        @Override
        public String toString() {
            return "MTIKMakeupAigcBakeRecord{" +
                    "faceID=" + faceID +
                    ", type=" + type +
                    ", materialId=" + materialId +
                    ", nailType=" + nailType +
                    ", nailShape=" + nailShape +
                    ", nailLength=" + nailLength +
                    '}';
        }
    }
}
