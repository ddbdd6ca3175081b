// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.identityPhotoFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKColor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Identity-photo filter that keeps Java wrappers for its sub-filters and forwards each request to
 * a native handle. Most work is passed to MTIKFunc.runSync or runAsync with the manager context,
 * and the anonymous runnables copy results out through one-element arrays.
 */
@Keep
public class MTIKIdentityPhotoFilter extends MTIKFilter {
    private static final String TAG = "MTIKIdentityPhotoFilter";
    // 存储子滤镜，修改图层
    private HashMap<String/*identifier*/, MTIKFilter> mFilterChainDict;

    // 构造
    public MTIKIdentityPhotoFilter() {
        mFilterChainDict = new HashMap<>();
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a handle that already exists instead of calling nCreate. The map still has to be
     * created here, because later calls use it without a null check.
     */
    public MTIKIdentityPhotoFilter(long wrapperHandle) {
        super(wrapperHandle);
        mFilterChainDict = new HashMap<>();
    }

    /**
     * 证件照处理类型与模式合法性检测
     * @param printSize 证件照输出尺寸
     * @param cutMode 证件照处理类型
     */
    public static HashMap<String, Object> baseCheck(String printSize,int cutMode) {
        HashMap<String, Object> rst = new HashMap<>();
        if (printSize == null || printSize.isEmpty()) {
            rst.put("fileType", "");
            rst.put("pixelWidth", 0);
            rst.put("pixelHeight", 0);
            rst.put("printWidth", 0);
            rst.put("printHeight", 0);
            return rst;
        }
        
        rst = nBaseCheck(printSize, cutMode);
        return rst;
    }

    /**
     * 证件照人脸重检
     * @param bitmap 原图（注意：此处传入的是android位图）
     */
    public static <T> String checkIdPhotoImage(T bitmap) {
        String errorCode;
        MTIKFaceResult faceResult = MTIKAiEngineManager.detectFacesWithMaxFaceCount(bitmap, 11);
        if (faceResult == null) {
            return "600005";
        } else if (faceResult.getFaceCount() == 0) {
            errorCode = "500004";
        } else if (faceResult.getFaceCount() > 1) {
            errorCode = "500005";
        } else {
            errorCode = "600005";
        }
        return errorCode;
    }

    private static HashMap<String, Object> nBaseCheck(String printSize,int cutMode) { return null; }
    private long nCreate() { return 0; }

    /**
     * Guard for the setters. It is true only when mManager is set and reports itself initialised,
     * and it logs before returning false.
     */
    private boolean initJudge() {
        if (mManager != null && mManager.initJudge()) {
            return true;
        } else {
            MTIKLog.e(TAG, "mManager not init.");
            return false;
        }
    }

    /************************EngineControl setLayer*****************************/
    /**
     * 添加特效子滤镜
     * @param newFilter 滤镜
     */
    public void addFilter(final MTIKFilter newFilter) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (newFilter == null) return;
                newFilter.setManager(mManager);
                newFilter.setIsWeakHold(true);
                mFilterChainDict.put(newFilter.getIdentifier(), newFilter);
                nAddFilter(nativeHandle(), newFilter.nativeHandle(), MTIKFilter.LAST_FILTER);
            }
        }, getManagerContext());
    }
    private void nAddFilter(long wrapperHandle, long newFilterHandle, long contextId) { }

    /**
     * 移除特效滤镜
     * @param filterUUID 滤镜ID
     */
    public void removeFilter(final long filterUUID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (filterUUID == REMOVE_ALL_FILTERS) {
                    // This calls runSync again from inside a runSync task. getAllFilters also
                    // refreshes the cache before the loop empties it entry by entry.
                    ArrayList<MTIKFilter> allFilters = getAllFilters();
                    for (MTIKFilter subFilter : allFilters) {
                        if (subFilter == null) continue;
                        String filterId = subFilter.getIdentifier();
                        mFilterChainDict.remove(filterId);
                        // Weak hold is set on each wrapper just before dispose, the same order as
                        // the single-filter branch below.
                        subFilter.setIsWeakHold(true);
                        subFilter.dispose();
                    }
                } else {
                    MTIKFilter findFilter = getFilter(filterUUID);
                    if (findFilter != null) {
                        String filterId = findFilter.getIdentifier();
                        mFilterChainDict.remove(filterId);
                        findFilter.setIsWeakHold(true);
                        findFilter.dispose();
                    }
                }
                // This runs in both branches and after the Java-side disposal, so the native side
                // is told about the removal last.
                nRemoveFilter(nativeHandle(), filterUUID);
                // The display view is refreshed only when a manager and its view are both present,
                // so a removal before the view exists is silent.
                if (mManager != null && mManager.getDisplayView() != null) {
                    mManager.getDisplayView().refreshViewSelectFilter();
                }
            }
        }, getManagerContext());
    }
    private void nRemoveFilter(long wrapperHandle, long filterUUID) { }


    /**
     * 所有特效子滤镜
     * @return 所有特效子滤镜
     */
    public ArrayList<MTIKFilter> getAllFilters() {
        final ArrayList<MTIKFilter> result = new ArrayList<MTIKFilter>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long[] allFilters = nGetAllFilters(nativeHandle());
                // A null or empty native list returns an empty result and leaves mFilterChainDict
                // untouched, because the clear below is never reached.
                if (allFilters == null || allFilters.length <= 0) return;
                // 返回一层。包含的有二级滤镜需要进入下一级通过循环获取
                HashMap<String, MTIKFilter> filterDic = new HashMap<>();
                for (long filterInstance : allFilters) {
                    String identifier = getIdentifier(filterInstance);
                    MTIKFilter nextFilter = mFilterChainDict.get(identifier);
                    // A cached wrapper is rebound to the current native handle, and an unknown
                    // handle gets a new weak wrapper. For example, if the cache holds A and B and
                    // the native list is A, C, the result is [A, new C] and the cache becomes {A,
                    // C}, so B is dropped without dispose.
                    if (nextFilter == null) {
                        nextFilter = newSpecialFilterWithWeakNative(filterInstance, getMTIKManager());
                    } else {
                        nextFilter.setNativeFilter(filterInstance);
                        nextFilter.setIsWeakHold(true);
                    }
                    if (nextFilter != null) {
                        result.add(nextFilter);
                        filterDic.put(identifier, nextFilter);
                    }
                }
                // The cache is swapped only after the loop, so every lookup above still sees the
                // old entries.
                mFilterChainDict.clear();
                mFilterChainDict.putAll(filterDic);
            }
        }, getManagerContext());
        return result;
    }
    private long[] nGetAllFilters(long wrapperHandle) { return null; }


    /**
     * 通过指定ID获取特效滤镜器
     * @param specialUUID 特效滤镜器ID
     * @return 特效滤镜器对象
     */
    public MTIKFilter getFilter(final long specialUUID) {
        final MTIKFilter[] rst = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long filterInstance = nGetFilter(nativeHandle(), specialUUID);
                String identifier = getIdentifier(filterInstance);
                MTIKFilter subFilter = mFilterChainDict.get(identifier);
                if (subFilter == null) {
                    // 外面新查到的滤镜都是弱引用
                    subFilter = newSpecialFilterWithWeakNative(filterInstance, getMTIKManager());
                    // The put happens before the null check below, so a wrapper that could not be
                    // created is stored as a null value under its identifier.
                    mFilterChainDict.put(identifier, subFilter);
                } else {
                    subFilter.setNativeFilter(filterInstance);
                    subFilter.setIsWeakHold(true);
                }
                if (subFilter != null) {
                    rst[0] = subFilter;
                }
            }
        }, getManagerContext());
        return rst[0];
    }
    private long nGetFilter(long wrapperHandle, long specialUUID) { return 0; }


    /************************EngineControl setEffect*****************************/
    /**
     * 选中滤镜
     * @param filterUUID 滤镜ID
     */
    public void selectFilter(final long filterUUID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSelectFilter(nativeHandle(), filterUUID);
            }
        }, getManagerContext());
    }
    private void nSelectFilter(long wrapperHandle, long filterUUID) { }


    /**
     * 取消选中滤镜
     * @param filterUUID 滤镜ID
     */
    public void unSelectFilter(final long filterUUID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUnSelectFilter(nativeHandle(), filterUUID);
            }
        }, getManagerContext());
    }
    private void nUnSelectFilter(long wrapperHandle, long filterUUID) { }


    /**
     * 获取选中滤镜器
     * @return 选中的滤镜器
     */
    public MTIKFilter getSelectFilter() {
        final MTIKFilter[] rst = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long filterInstance = nGetSelectFilter(nativeHandle());
                if (filterInstance != 0) {
                    String filterId = getIdentifier(filterInstance);
                    MTIKFilter subFilter = mFilterChainDict.get(filterId);
                    if (subFilter != null) {
                        subFilter.setNativeFilter(filterInstance);
                        subFilter.setIsWeakHold(true);
                        rst[0] = subFilter;
                    }
                }
            }
        }, getManagerContext());
        return rst[0];
    }
    private long nGetSelectFilter(long wrapperHandle) { return 0; }


    /**
     * 重置肩膀检测，异步操作
     */
    public void resetShoulderBlock() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetShoulderBlock(nativeHandle());
            }
        }, getManagerContext());
    }
    private void nResetShoulderBlock(long wrapperHandle) { }

    /**
     * 返回自动处理后的图片
     * @param completeWithBitmap 处理结束后 1：返回自动处理后的图 2：无图
     */
    public void getResultImage(final MTIKComplete.completeWithBitmap completeWithBitmap) {
        if (completeWithBitmap == null) {
            MTIKLog.e(TAG, "error: complete is null.");
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetResultImage(nativeHandle());
                completeWithBitmap.complete(bitmap);
            }
        }, getManagerContext());
    }
    /**
     * Blocking form of the call above. It returns the same native bitmap, which is null when
     * nothing is produced, and it logs that case.
     */
    public Bitmap getResultImage() {
        final Bitmap[] result = {null};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetResultImage(nativeHandle());
                if (result[0] == null) {
                    MTIKLog.e(TAG, "result bmp is null");
                }
            }
        }, getManagerContext());
        return result[0];
    }
    private Bitmap nGetResultImage(long filterHandle) { return null; }

    
    /**
     * 返回特效链处理后的图
     * @param completeWithBitmap 1：特效链处理后的图 2：无图
     */
    public void getEffectChainResultImage(final MTIKComplete.completeWithBitmap completeWithBitmap) {
        if (completeWithBitmap == null) {
            MTIKLog.e(TAG, "");
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetEffectChainResultImage(nativeHandle());
                completeWithBitmap.complete(bitmap);
            }
        }, getManagerContext());
    }
    /**
     * Blocking form of the call above. A null bitmap is logged and returned as is.
     */
    public Bitmap getEffectChainResultImage() {
        final Bitmap[] result = {null};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetEffectChainResultImage(nativeHandle());
                if (result[0] == null) {
                    MTIKLog.e(TAG, "result bmp is null");
                }
            }
        }, getManagerContext());
        return result[0];
    }
    private Bitmap nGetEffectChainResultImage(long filterHandle) { return null; }

    /**
     * 获取裁剪mask图
     *
     * @param completeWithBitmap 回调mask图位图对象
     */
    public void getClipAlphaResultImage(final MTIKComplete.completeWithBitmap completeWithBitmap) {
        if (completeWithBitmap == null) {
            MTIKLog.e(TAG, "error: complete is null.");
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetClipAlphaResultImage(nativeHandle());
                completeWithBitmap.complete(bitmap);
            }
        }, getManagerContext());
    }
    /**
     * Blocking form of the call above. A null mask is logged and returned.
     */
    public Bitmap getClipAlphaResultImage() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetClipAlphaResultImage(nativeHandle());
                if (result[0] == null) {
                    MTIKLog.e(TAG, "result bmp is null");
                }
            }
        }, getManagerContext());
        return result[0];
    }
    private Bitmap nGetClipAlphaResultImage(long filterHandle) { return null; }

    /**
     * 获取未经过裁剪的原始结果图（渲染图）
     * @param completeWithBitmap 回调原始结果图位图对象
     */
    public void getResultImageWithNoClip(final MTIKComplete.completeWithBitmap completeWithBitmap) {
        if (completeWithBitmap == null) {
            MTIKLog.e(TAG, "error: complete is null.");
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetResultImageWithNoClip(nativeHandle());
                completeWithBitmap.complete(bitmap);
            }
        }, getManagerContext());
    }
    /**
     * Blocking form of the call above. A null bitmap is logged and returned.
     */
    public Bitmap getResultImageWithNoClip() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetResultImageWithNoClip(nativeHandle());
                if (result[0] == null) {
                    MTIKLog.e(TAG, "result bmp is null");
                }
            }
        }, getManagerContext());
        return result[0];
    }
    private Bitmap nGetResultImageWithNoClip(long filterHandle) { return null; }

    /**
     * 存储界面对比图，此方法为异步操作
     * @param compareMap 对比图
     * @param autoRecycle 调用完成后自动回收compareMap对象
     */
    public boolean setCompareImage(final Bitmap compareMap,final boolean autoRecycle, MTIKIdentityPhotoData.MTIKIdentityPhotoCutMode originCutMode, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (autoRecycle) {
                        if (compareMap != null && !compareMap.isRecycled()) {
                            compareMap.recycle();
                        }
                    }
                    return;
                }
                // The bitmap is passed before the recycle below, so it must still be usable during
                // this call.
                nSetCompareBitmap(nativeHandle(), compareMap,originCutMode);
                if (autoRecycle) {
                    if (compareMap != null && !compareMap.isRecycled()) {
                        compareMap.recycle();
                    }
                }
                if (complete!=null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
        return true;
    }
    private boolean nSetCompareBitmap(long filterHandle, Bitmap compareMap,MTIKIdentityPhotoData.MTIKIdentityPhotoCutMode originCutMode) { return false; }

    /**
     * 存储界面对比图，此方法为异步操作
     * @param path 对比图路径
     */
    public void setCompareImageByPath(final String path,final MTIKIdentityPhotoData.MTIKIdentityPhotoCutMode originCutMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    if (!nSetCompareImageByPath(nativeHandle(), path,originCutMode)) {
                        MTIKLog.e(TAG, "setCompareImage fail.");
                    }
                }
            }
        }, getManagerContext());
    }
    private boolean nSetCompareImageByPath(long filterHandle, String path,MTIKIdentityPhotoData.MTIKIdentityPhotoCutMode originCutMode) { return false; }

    /**
     * 动态更新人脸数据
     * @param isUpdate 更新
     */
    public void setUpdateFaceDetect(final boolean isUpdate) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) return;
                nSetUpdateFaceDetect(nativeHandle(), isUpdate);
            }
        }, getManagerContext());
    }
    private void nSetUpdateFaceDetect(long filterHandle, boolean isUpdate) { }

    /**
     * 是否实时检测人脸
     * @param isRealtimeDetect 实时检测
     */
    public void setRealtimeFaceDetect(final boolean isRealtimeDetect) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) return;
                nSetRealtimeFaceDetect(nativeHandle(), isRealtimeDetect);
            }
        });
    }
    private void nSetRealtimeFaceDetect(long filterHandle, boolean isRealtimeDetect) { }

    /**
     * 尝试动态更新人脸数据，在人脸数据可能变化时调用
     * @param updateFaceDetect 更新
     */
    public void setTryRefreshFaceData(final boolean updateFaceDetect) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) return;
                nSetTryRefreshFaceData(nativeHandle(), updateFaceDetect);
            }
        });
    }
    private void nSetTryRefreshFaceData(long filterHandle, boolean tryRefresh) { }

    /**
     * 检测是否在框内，异步操作
     * @param complete 完成之后回调
     */
    public void detectShoulderInCompleteBlock(final MTIKComplete.completeWithBoolean complete) {
        if (complete==null) {
            MTIKLog.e(TAG, "error: complete is null.");
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A fresh callback forwards the native Boolean to the caller's callback. When it
                // fires, and on which thread, depends on nDetectShoulderInCompleteBlock.
                MTIKComplete.completeWithBoolean completeFunc = new MTIKComplete.completeWithBoolean() {
                    @Override
                    public void complete(Boolean rst) {
                        complete.complete(rst);
                    }
                };
                nDetectShoulderInCompleteBlock(nativeHandle(), completeFunc);
            }
        }, getManagerContext());
    }
    private void nDetectShoulderInCompleteBlock(long filterHandle, MTIKComplete.completeWithBoolean complete) { }

    /**
     * 证件照套装处理
     * @param data 证件照数据
     */
    public void applyIdentityPhotoData(final MTIKIdentityPhotoData data) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyIdentityPhotoData(nativeHandle(), data);
            }
        }, getManagerContext());
    }
    private void nApplyIdentityPhotoData(long filterHandle, MTIKIdentityPhotoData identityPhotoData) { }

    /**
     * 设置边缘颜色
     * @param color 颜色
     */
    public void setEdgeColor(final MTIKColor color) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) return;
                nSetEdgeColor(nativeHandle(), color);
            }
        });
    }
    private void nSetEdgeColor(long filterHandle, MTIKColor color) { }

    /**
     * 设置边缘宽度
     * @param width 宽度
     */
    public void setEdgeWidth(final float width) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) return;
                nSetEdgeWidth(nativeHandle(), width);
            }
        });
    }
    private void nSetEdgeWidth(long filterHandle, float edgeWidth) { }
}
