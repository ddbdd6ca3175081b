// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.mouthDetailFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.makeupFilter.MTIKMakeupFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives a native mouth-detail effect through its handle: child filters, selection, undo and redo,
 * automatic and manual reshape, teeth brushing and lip makeup. Each public method wraps its native
 * call in an MTIKRunnable handed to MTIKFunc with getManagerContext(). Methods that return
 * something use runSync and carry the value out through a one-element array, while most setters
 * use runAsync. Child filter wrappers are cached in mFilterChainDict by identifier, so repeated
 * lookups return the same Java object.
 */
public class MTIKMouthDetailFilter extends MTIKFilter {
    private String TAG = "MTIKMouthDetail";
    // 滤镜链
    private HashMap<String, MTIKFilter> mFilterChainDict;

    /**
     * Wraps an existing native instance, and the child cache starts empty until getFilter or
     * getAllFilters fills it.
     */
    public MTIKMouthDetailFilter(long nativeInstance) {
        super(nativeInstance);
        mFilterChainDict = new HashMap<>();
    }

    /**
     * Builds a fresh native instance instead of wrapping one, and the child cache starts empty as
     * in the other constructor.
     */
    public MTIKMouthDetailFilter() {
        mFilterChainDict = new HashMap<>();
        mNativeInstance = nCreate();
    }

    // ======================== 滤镜管理 ========================

    /**
     * 添加子滤镜
     *
     * @param newFilter 添加滤镜实例，为空时不做处理
     * @param reDraw    添加滤镜后是否重新渲染管线，false为不立即渲染，反之亦然
     */
    public void addFilter(MTIKFilter newFilter, boolean reDraw) {
        // The child is bound to this filter's manager, marked as weakly held and cached under its
        // identifier before it is attached natively, so getFilter and getAllFilters later find
        // this same wrapper instead of building a new one.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null filter is only checked inside the task, so the call still goes through
                // runSync and then does nothing, not even a render.
                if (newFilter != null) {
                    newFilter.setManager(mManager);
                    newFilter.setIsWeakHold(true);
                    // An entry with the same identifier is replaced, so adding the same wrapper
                    // twice leaves one cache entry.
                    mFilterChainDict.put(newFilter.getIdentifier(), newFilter);
                    nAddFilter(nativeHandle(), newFilter.nativeHandle());

                    if (reDraw) {
                        // With reDraw false the pipeline is left unrendered until a later
                        // processRender call.
                        processRender(true);
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * 删除子滤镜
     *
     * @param filterUUID 需删除的子滤镜UUID，若为 MTIKFilter.REMOVE_ALL_FILTERS，则表示删除此管线的所有滤镜
     * @param reDraw     删除滤镜后是否重新渲染管线
     */
    public void removeFilter(final long filterUUID, final boolean reDraw) {
        // Both branches take the wrappers out of the cache and dispose them before the native
        // removal; then the display's selection is refreshed and, if asked, the pipeline is
        // rendered.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // 释放全部滤镜，则调用getAllFilters的方法来处理
                if (filterUUID == MTIKFilter.REMOVE_ALL_FILTERS) {
                    // getAllFilters first rebuilds the cache from the native list, so the wrappers
                    // disposed in this loop are the ones the native side still reports.
                    ArrayList<MTIKFilter> allFilters = getAllFilters();
                    for (MTIKFilter mtikFilter : allFilters) {
                        if (mtikFilter == null) {
                            continue;
                        }

                        String identifier = mtikFilter.getIdentifier();
                        mFilterChainDict.remove(identifier);
                        mtikFilter.setIsWeakHold(true);
                        mtikFilter.dispose();
                    }
                } else {
                    // getFilter may create and cache a new wrapper for this UUID; the next lines
                    // take it back out of the cache and dispose it.
                    MTIKFilter filter = getFilter(filterUUID);
                    if (filter != null) {
                        String identifier = filter.getIdentifier();
                        mFilterChainDict.remove(identifier);
                        filter.setIsWeakHold(true);
                        filter.dispose();
                    }
                }

                // The native removal runs with the original UUID whether or not a wrapper was
                // found, and REMOVE_ALL_FILTERS is passed through unchanged.
                nRemoveFilter(nativeHandle(), filterUUID);
                // Skipped when no manager or no display view is attached.
                if (mManager != null && mManager.getDisplayView() != null) {
                    mManager.getDisplayView().refreshViewSelectFilter();
                }
                if (reDraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * 获得指定滤镜
     *
     * @param filterUUID 滤镜UUID
     */
    public MTIKFilter getFilter(final long filterUUID) {
        // The native pointer for the UUID is turned into an identifier, which selects a cached
        // wrapper if there is one; otherwise a weakly held wrapper is made and cached under that
        // identifier.
        final MTIKFilter[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long nativeFilter = nGetFilter(nativeHandle(), filterUUID);
                String identifier = MTIKFilter.getIdentifier(nativeFilter);
                MTIKFilter mtikFilter = mFilterChainDict.get(identifier);
                if (mtikFilter == null) {
                    mtikFilter = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, getMTIKManager());
                    mFilterChainDict.put(identifier, mtikFilter);
                } else {
                    // Re-pointing keeps the cached wrapper on the pointer the native side returned
                    // this time.
                    mtikFilter.setNativeFilter(nativeFilter);
                    mtikFilter.setIsWeakHold(true);
                }
                if (mtikFilter != null) {
                    result[0] = mtikFilter;
                }
            }
        }, getManagerContext());
        // Null when no wrapper could be made.
        return result[0];
    }

    /**
     * 获得所有滤镜
     */
    public ArrayList<MTIKFilter> getAllFilters() {
        // Wrappers come back in the order of the native list.
        final ArrayList<MTIKFilter> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long[] allFilters = nGetAllFilters(nativeHandle());
                // On a null or empty native list the cache is kept as it was and an empty list is
                // returned.
                if (allFilters != null && allFilters.length > 0) {
                    // 用当前仍存在的滤镜重建哈希表
                    HashMap<String, MTIKFilter> newChainDict = new HashMap<>();
                    for (long nativeFilter : allFilters) {
                        String identifier = MTIKFilter.getIdentifier(nativeFilter);
                        // Each native filter reuses its cached wrapper when the identifier
                        // matches; for example, cache {A, B} and native list [B, C] give the
                        // result [B, new C].
                        MTIKFilter mtikFilter = mFilterChainDict.get(identifier);
                        if (mtikFilter == null) {
                            mtikFilter = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, getMTIKManager());
                        } else {
                            mtikFilter.setNativeFilter(nativeFilter);
                            mtikFilter.setIsWeakHold(true);
                        }
                        if (mtikFilter != null) {
                            result.add(mtikFilter);
                            newChainDict.put(identifier, mtikFilter);
                        }
                    }
                    // Replacing the cache after the loop drops wrappers the native side no longer
                    // reports: in the example A leaves and the cache becomes {B, C}.
                    mFilterChainDict.clear();
                    mFilterChainDict.putAll(newChainDict);
                }
            }
        }, getManagerContext());
        return result;
    }

    /**
     * 指定滤镜 选中
     *
     * @param filterUUID 滤镜UUID
     */
    public void selectFilter(final long filterUUID) {
        // The UUID goes straight to the native side, with no cache lookup and no render.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSelectFilter(nativeHandle(), filterUUID);
            }
        }, getManagerContext());
    }

    public void unSelectFilter(final long filterUUID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUnSelectFilter(nativeHandle(), filterUUID);
            }
        }, getManagerContext());
    }

    /**
     * 设置缓存路径
     *
     * @param dir 缓存目录
     */
    public void setCachePath(final String dir) {
        // Handed to runAsync with no callback or result, as setIsVip below is.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), dir);
            }
        }, getManagerContext());
    }

    /**
     * 设置当前效果是否为VIP
     *
     * @param isVip 是否为VIP
     */
    public void setIsVip(final boolean isVip) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetIsVip(nativeHandle(), isVip);
            }
        }, getManagerContext());
    }

    /**
     * 将滤镜的信息抽象为数据模型
     *
     * @return 滤镜数据模型
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        // Three outcomes: null when the native handle is 0, the native model when one comes back,
        // otherwise an empty MTIKMouthDetailModel, so callers still have to check for null.
        final MTIKMouthDetailModel[] filterModel = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0L) {
                    return;
                }
                filterModel[0] = nGetMouthDetailFilterModel(nativeHandle());
                if (filterModel[0] == null) {
                    filterModel[0] = new MTIKMouthDetailModel();
                }
            }
        }, getManagerContext());
        return filterModel[0];
    }

    /**
     * 检查是否可以undo
     */
    public boolean canUndo() {
        // The value leaves the runnable through a one-element array whose default is false.
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 检查是否可以redo
     */
    public boolean canRedo() {
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 取可调用的undo次数
     */
    public int getFixUndoCount() {
        // The count starts at 0 and is overwritten by the native count.
        final int[] count = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                count[0] = nFixUndoCount(nativeHandle());
            }
        }, getManagerContext());
        return count[0];
    }

    /**
     * 取可调用的redo次数
     */
    public int getFixRedoCount() {
        final int[] count = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                count[0] = nFixRedoCount(nativeHandle());
            }
        }, getManagerContext());
        return count[0];
    }

    /**
     * 撤销上一操作
     * @param complete 操作完成回调
     */
    public void undo(final OnCompleteListener complete) {
        // The listener is called from the queued task after nUndo returns, not from the caller; a
        // null listener means no notice. redo works the same way.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 反撤销上一操作
     * @param complete 操作完成回调
     */
    public void redo(final OnCompleteListener complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Codes are fixed ints, not ordinals; they have gaps, and the last three are declared out of
     * numeric order, so their place in the list carries no meaning. ReshapeAutoCount is 22.
     */
    public class MTIKReshapeAutoType {
        public static final int ReshapeAutoSize = 0;
        public static final int ReshapeAutoSizeNo = 1;
        public static final int ReshapeAutoHeight = 4;
        public static final int ReshapeAutoHeightNo = 5;
        public static final int ReshapeAutoMLip = 10;
        public static final int ReshapeAutoMLipNo = 11;
        public static final int ReshapeAutoWidthLeft = 12;
        public static final int ReshapeAutoRotate = 14;
        public static final int ReshapeAutoRotateNo = 15;
        public static final int ReshapeAutoLateralMove = 16;
        public static final int ReshapeAutoLateralMoveNo = 17;
        public static final int ReshapeAutoWhiteTeethNo = 21;
        public static final int ReshapeAutoCount = 22;
        public static final int ReshapeAutoWidthRight = 13;
        public static final int ReshapeAutoThickUp = 8;
        public static final int ReshapeAutoThickDown = 9;
    }

    /**
     * setReshapeManualType sends ordinal(), so CLASSIC is 0, TWIST 1 and Recover 2; inserting or
     * reordering constants changes the numbers the native side receives.
     */
    public enum MTIKReshapeManualType {
        ReshapeManual_CLASSIC, //经典手动微调
        ReshapeManual_TWIST,   //唇齿手动独立微调
        ReshapeManual_Recover, //恢复默认
    }

    @Keep
    public enum MTIKMouthType {
        MTIKMouthUnknow,               //不打开嘴部效果
        MTIKMouthReshpeAuto,           //嘴部自动整形
        MTIKMouthReshapeManual,        //嘴部手动微调
        MTIKMouthCosmeticAuto,         //嘴部美妆自动
        MTIKMouthCosmeticManual,       //嘴部美妆手动
    }

    /**
     * 获取自动整形部位数值
     */
    public HashMap<Integer, HashMap<Integer, Float>> getCurReshapeAutoParam() {
        // Generic arrays cannot be created directly, so a raw HashMap[1] carries the result,
        // through an unchecked conversion.
        final HashMap<Integer, HashMap<Integer, Float>> result[] = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetCurReshapeAutoParam(nativeHandle());
                // Never returns null, because a missing native result becomes an empty map.
                if (result[0] == null) {
                    result[0] = new HashMap<Integer, HashMap<Integer, Float>>();
                }
            }
        }, getManagerContext());


        return result[0];
    }

    /**
     * 设置自动整形部位数值
     *
     * @param faceID     人脸ID
     * @param mouthParam 整形部位数值
     */
    public void setReshapeAutoParam(final int faceID, final HashMap<Integer, Float> mouthParam) {
        // The map reference goes into the queued task without a copy, so changes the caller makes
        // before the task runs can reach the native call.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetReshapeAutoParam(nativeHandle(), faceID, mouthParam);
            }
        }, getManagerContext());
    }

    /**
     * 设置整体手动微调效果
     *
     * @param type 手动微调类型
     */
    public void setReshapeManualType(final MTIKReshapeManualType type) {
        // ordinal() is taken inside the task, so a null type throws there and not at the call.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetReshapeManualType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * 设置效果类型
     *
     * @param type 效果类型
     */
    public void setMouthEffectType(final MTIKMouthType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMouthEffectType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * 初始化AI数据
     */
    public void initAiData() {
        // Uses runSync like the getters, unlike the other setters here, which use runAsync.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nInitAiData(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 设置半径
     *
     * @param value 半径
     */
    public void setRadius(final float value) {
        // Radius and strength are passed through with no range check.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRadius(nativeHandle(), value);
            }
        }, getManagerContext());
    }

    /**
     * 设置强度
     *
     * @param value 强度
     */
    public void setStrength(final float value) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetStrength(nativeHandle(), value);
            }
        }, getManagerContext());
    }


    /*
     ******************************************************************************************
     *                                   美妆
     ******************************************************************************************
     */

    /**
     * 美牙刷子效果需要调用
     *
     * @param complete 完成回调
     */
    public void beginBronzer(final MTIKComplete.completeWithVoid complete) {
        // The callback, when given, fires after nBeginBronzer on the queued task; curingRender and
        // exitBronzer queue on the same manager context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nBeginBronzer(nativeHandle());
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 美牙刷子效果的渲染
     *
     * @param faceId 人脸ID
     */
    public void curingRender(final int faceId) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nCuringRender(nativeHandle(), faceId);
            }
        }, getManagerContext());
    }

    /**
     * 美牙刷子效果结束调用
     *
     * @param saveEffect 是否保存效果
     * @param bitmap     位图
     * @param tab        标签
     * @param complete   完成回调
     */
    public void exitBronzer(final boolean saveEffect, final Bitmap bitmap, final int tab, final MTIKComplete.completeWithVoid complete) {
        // bitmap and tab are forwarded as given, and the callback fires after nExitBronzer
        // whatever saveEffect is.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nExitBronzer(nativeHandle(), saveEffect, bitmap, tab);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }


    /**
     * 应用唇部美妆
     *
     * @param params key唇部美妆类型，value美妆数据， 参考MTIKMakeupFilter
     */
    public void applyMakeupEffect(final HashMap<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam> params,
                                  final int faceID,
                                  final OnCompleteListener complete) {


        // Each map entry is flattened into parallel arrays, index i holding one entry in every
        // array and list. With two entries, index 0 carries every field of whichever entry the
        // HashMap yields first; that order is unspecified, but all arrays stay aligned.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // params is read only inside the task, so a null map throws there, while an empty
                // map sends zero-length arrays.
                int count = params.size();

                int[] typeIndex = new int[count];
                float[] alpha = new float[count];
                String[] maskPath = new String[count];
                long[] materialId = new long[count];
                boolean[] isVip = new boolean[count];
                boolean[] isLeap = new boolean[count];
                boolean[] isAigc = new boolean[count];
                boolean[] hasDownLoad = new boolean[count];
                ArrayList<Bitmap> maskData = new ArrayList<>();
                ArrayList<MTIKColor> colors = new ArrayList<>();
                String[] maskID = new String[count];

                int i = 0;
                for (Map.Entry<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam> entry : params.entrySet()) {
                    // The makeup type goes over as its ordinal, so the declaration order of
                    // MTIKMakeupType fixes these codes.
                    typeIndex[i] = entry.getKey().ordinal();
                    alpha[i] = entry.getValue().alpha;
                    maskPath[i] = entry.getValue().path;
                    materialId[i] = entry.getValue().materialId;
                    isVip[i] = entry.getValue().isVip;
                    isLeap[i] = entry.getValue().isLeap;
                    isAigc[i] = entry.getValue().isAigc;
                    hasDownLoad[i] = entry.getValue().hasDownLoad;
                    // maskData and colors are lists rather than arrays, but they are appended in
                    // the same loop, so their indexes line up with the arrays; null bitmaps or
                    // colors are added as they are.
                    maskData.add(entry.getValue().maskData);
                    maskID[i] = entry.getValue().maskID;
                    colors.add(entry.getValue().color);
                    i++;
                }
                nApplyMakeupEffect(nativeHandle(), faceID, typeIndex, alpha, maskPath, materialId, isVip, isLeap, isAigc, hasDownLoad, maskData, maskID, colors);

                if (null != complete) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }

    // ======================== 美妆 ========================
    private void nBeginBronzer(long handle) { }

    private void nCuringRender(long handle, int faceId) { }

    private void nExitBronzer(long handle, boolean saveEffect, Bitmap bitmap, int tab) { }

    private void nApplyMakeupEffect(long handle,
                                           int faceID,
                                           int[] typeIndex,
                                           float[] alpha,
                                           String[] maskPath,
                                           long[] materialId,
                                           boolean[] isVip,
                                           boolean[] isLeap,
                                           boolean[] isAigc,
                                           boolean[] hasDownLoad,
                                           ArrayList<Bitmap> maskData,
                                           String[] maskID,
                                           ArrayList<MTIKColor> colors) { }


    // ======================== 滤镜管理 ========================
    private long nCreate() { return 0; }

    /**
     * A null here makes getCurReshapeAutoParam return an empty map.
     */
    private HashMap<Integer, HashMap<Integer, Float>> nGetCurReshapeAutoParam(long handle) { return null; }

    /**
     * A null here makes filterToModel fall back to a new empty model.
     */
    private MTIKMouthDetailModel nGetMouthDetailFilterModel(long handle) { return null; }

    private void nAddFilter(long handle, long newFilter) { }

    private void nSelectFilter(long handle, long filterUUID) { }

    private void nUnSelectFilter(long handle, long filterUUID) { }

    private void nRemoveFilter(long handle, long filterUUID) { }

    /**
     * A null or empty array makes getAllFilters keep the cache and return an empty list.
     */
    private long[] nGetAllFilters(long handle) { return null; }

    private void nSetReshapeAutoParam(long handle, int faceID, HashMap<Integer, Float> mouthParam) { }

    private void nInitAiData(long handle) { }

    private void nSetReshapeManualType(long handle, int type) { }

    private void nSetCachePath(long handle, String dir) { }

    private void nSetIsVip(long handle, boolean isVip) { }

    private boolean nCanUndo(long handle) { return false; }

    private boolean nCanRedo(long handle) { return false; }

    private void nUndo(long handle) { }

    private void nRedo(long handle) { }

    private int nFixUndoCount(long handle) { return 0; }

    private int nFixRedoCount(long handle) { return 0; }

    private void nSetMouthEffectType(long handle, int type) { }

    private void nSetRadius(long handle, float radius) { }

    private void nSetStrength(long handle, float strength) { }

    private long nGetFilter(long handle, long filterUUID) { return 0; }

}
