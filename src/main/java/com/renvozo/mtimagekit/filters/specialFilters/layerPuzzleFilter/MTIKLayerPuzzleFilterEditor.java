/*
 * Configures a layer puzzle filter from the values in this editor's public fields, then drives the
 * editors of its layers. apply first checks that mFilter is a layer puzzle filter and that a mode
 * was chosen. It then takes one of two routes: a config path for modes other than Template, or, in
 * Template mode, rebuilding the layers by reusing the child editors' filters and restoring their
 * locate statuses. After that, each child editor is applied, given its base settings and disposed,
 * in list order. Completion and error callbacks reach static on* methods that forward to private
 * handlers; the callback classes in this package call the same on* methods.
 */
package com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter;

import android.util.Log;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleRelativeLocateInfo;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgInfo;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgType;
import com.renvozo.mtimagekit.param.MTIKPuzzleFrameType;
import com.renvozo.mtimagekit.param.MTIKPuzzleIntelligentMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleMode;

import java.util.ArrayList;

/**
 * 多层拼图(MTIKLayerPuzzleFilter)效果的编辑器类
 */
public class MTIKLayerPuzzleFilterEditor extends MTIKFilterInfoEditor {

    private static final String TAG = "MTIKLayerPuzzleFilterEditor";

    /**
     * 默认构造函数
     */
    public MTIKLayerPuzzleFilterEditor() {
        super();
    }

    /**
     * 有参构造函数
     * @param filter 父类的滤镜对象,子类会采用该父类对象的滤镜来进行配置效果
     */
    public MTIKLayerPuzzleFilterEditor(MTIKFilter filter) {
        super();
        // apply later casts this to a layer puzzle filter, so it must report
        // MTIKFilterTypeLayerPuzzle or apply logs an error and returns.
        mFilter = filter;
    }

    //记录滤镜相关信息
    public MTIKFilterLocateStatus mLocateStatus = null;
    /**
     * Frame values reach the filter only in Template mode; the scale defaults to 1, and the sizes
     * and radius default to 0.
     */
    public float mFrameScale = 1.0f;
    public float mFrameSizeOutside = 0.0f;
    public float mFrameSizeInside = 0.0f;
    public float mFrameSizeRadius = 0.0f;

    public MTIKPuzzleBgInfo mBgInfo = null;
    public MTIKPuzzleBgInfo mFgInfo = null;
    /**
     * In Template mode apply passes this to setConfigPath and then sets it to null; in any other
     * mode, a non-null path selects the config route.
     */
    public String mConfigPath = null;
    /**
     * Defaults to Num, which apply rejects, so another mode must be set before apply does anything
     * beyond the base apply.
     */
    public MTIKPuzzleMode mMode = MTIKPuzzleMode.Num;
    public MTIKPuzzleIntelligentMode mIntelligentMode = MTIKPuzzleIntelligentMode.Frame;
    /**
     * Once apply passes its checks it iterates this without a null check, so it must be set; null
     * entries are skipped.
     */
    public ArrayList<MTIKFilterInfoEditor> mFilterInfoList = null;
    /**
     * The seamless mode and border are sent only in Template mode.
     */
    public boolean mSeamless = false;
    public float mSeamlessBorder = 0.0f;

    //记录多拼参数
    public float mSpliceSubtitleHeight = 0.0f;
    public ArrayList<MTIKPuzzleRelativeLocateInfo> mRelativeLocateInfoList = null;
    public boolean mSpliceShowFull = false;

    /**
     * 应用扩展的滤镜配置参数到MTIKFilter对象上
     * @param manager IK的manager对象
     */
    @Override
    public void apply(MTIKManager manager) {
        // The base apply runs before the type and mode checks, so it still takes effect when those
        // checks fail.
        super.apply(manager);

        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeLayerPuzzle) {
            MTIKLog.e(TAG,"param error.");
            return;
        }

        if (mMode == MTIKPuzzleMode.Num) {
            MTIKLog.e(TAG, "puzzle mode error");
            return;
        }

        MTIKLayerPuzzleFilter layerPuzzleFilter = (MTIKLayerPuzzleFilter)mFilter;

        //设置滤镜特有参数
        layerPuzzleFilter.setLocateStatus(mLocateStatus);
        // Because the path is cleared after it is handed over, the config branch below is never
        // taken in Template mode.
        if(mMode ==  MTIKPuzzleMode.Template){
            layerPuzzleFilter.setConfigPath(mConfigPath);
            mConfigPath = null;
        }

        //设置拼图多层的template和config
        if (mConfigPath != null) { //config
            // Config route: errors are reported through onPuzzleError, and the foreground is then
            // set in Template mode with no touch type and no callback.
            layerPuzzleFilter.setPuzzleConfig(mMode,
                    mConfigPath,
                    mIntelligentMode,
                    false,
                    mBgInfo,
                    false,
                    new MTIKComplete.completeWithError() {
                        @Override
                        public void complete(MTIKError error) {
                            onPuzzleError(error);
                        }
                    });
            layerPuzzleFilter.setPuzzleFgInfo(MTIKPuzzleMode.Template,
                    mFgInfo,
                    false,
                    null,
                    null);
            layerPuzzleFilter.setLocateStatus(mLocateStatus);
        } else if(mMode ==  MTIKPuzzleMode.Template) { //template
            // Before recovery, the frame is set, and the foreground and background are both given
            // a None-type info.
            layerPuzzleFilter.setFrameScale(mFrameScale);
            layerPuzzleFilter.setFrameSize(mFrameSizeInside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeInside, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
            layerPuzzleFilter.setFrameSize(mFrameSizeOutside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeOutside, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
            MTIKPuzzleBgInfo fgInfo = new MTIKPuzzleBgInfo();
            fgInfo.mBgType = MTIKPuzzleBgType.MTIKPuzzleBgTypeNone;
            layerPuzzleFilter.setPuzzleFgInfo(MTIKPuzzleMode.Template,fgInfo, false, MTIKOutTouchType.MTIKOutTouchTypeUp, new MTIKComplete.completeWithVoid() {
                @Override
                public void complete() {
                    onEmptyFgComplete();
                }
            });
            MTIKPuzzleBgInfo bgInfo = new MTIKPuzzleBgInfo();
            bgInfo.mBgType = fgInfo.mBgType;
            layerPuzzleFilter.setPuzzleBgInfo(MTIKPuzzleMode.Template,bgInfo, false, MTIKOutTouchType.MTIKOutTouchTypeUp, new MTIKComplete.completeWithVoid() {
                @Override
                public void complete() {
                    onEmptyBgComplete();
                }
            });

            // locateStatusArray gets one entry per container editor. filterArray gets each
            // container filter, followed by its inner filter when there is one, plus the filter of
            // each other editor that has one. For example, [container A with inner a, plain B,
            // container C without inner] gives filters [A, a, B's filter, C] and statuses [A's,
            // C's].
            ArrayList<MTIKFilterLocateStatus> locateStatusArray = new ArrayList<>();
            ArrayList<MTIKFilter> filterArray = new ArrayList<>();
            for (MTIKFilterInfoEditor editor : mFilterInfoList) {
                if(editor==null){
                    continue;
                }
                if(editor instanceof MTIKContainerFilterInfoEditor){
                    MTIKContainerFilterInfoEditor containerEditor = (MTIKContainerFilterInfoEditor) editor;
                    // Only the rotation is copied from this editor's locate status; the
                    // container's own status is moved into the array and cleared on the editor.
                    if(mLocateStatus!=null){
                        containerEditor.mLocateStatus.mRotate = mLocateStatus.mRotate;
                    }
                    locateStatusArray.add(containerEditor.mLocateStatus);
                    containerEditor.mLocateStatus = null;

                    MTIKContainerFilter containerFilter = (MTIKContainerFilter) editor.mFilter;
                    // A container editor without a filter gets a new one, which is stored back on
                    // the editor so later steps see it.
                    if (containerFilter == null) {
                        containerFilter = new MTIKContainerFilter();
                        editor.mFilter = containerFilter;
                    }

                    //支持滤镜的reuse
                    containerFilter.setManager(manager);
                    containerFilter.setIsWeakHold(true);
                    filterArray.add(containerFilter);

                    if(containerEditor.mFilterEditor==null || containerEditor.mFilterEditor.mFilter==null){
                        Log.w(TAG, "container Editor innerFilter is null");
                        containerFilter.setInnerFilter(null);
                    }else {
                        MTIKFilter managedFilter = containerEditor.mFilterEditor.mFilter;
                        containerFilter.setInnerFilter(managedFilter);
                        managedFilter.setManager(manager);
                        managedFilter.setIsWeakHold(true);
                        filterArray.add(managedFilter);
                    }
                }else {
                    MTIKFilter managedFilter = editor.mFilter;
                    if (managedFilter != null) {
                        filterArray.add(managedFilter);
                    }
                }
            }
            // Recovery receives the statuses in the same order as the container editors in the
            // list.
            layerPuzzleFilter.setFiltersReuse(filterArray);
            layerPuzzleFilter.recoverWithoutConfig(mMode,locateStatusArray);
        }

        //设置拼图多层配置到拼图滤镜上
        if (mMode ==  MTIKPuzzleMode.Template) {
            layerPuzzleFilter.setFrameScale(mFrameScale);
            layerPuzzleFilter.setFrameSize(mFrameSizeInside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeInside, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
            layerPuzzleFilter.setFrameSize(mFrameSizeOutside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeOutside, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
            layerPuzzleFilter.setFrameRadius(mFrameSizeRadius, false,MTIKOutTouchType.MTIKOutTouchTypeUp);
            layerPuzzleFilter.setTemplateSeamlessMode(mSeamless,false);
            layerPuzzleFilter.setTemplateSeamlessBorder(mSeamlessBorder,false,MTIKOutTouchType.MTIKOutTouchTypeUp);
            layerPuzzleFilter.setPuzzleBgInfo(MTIKPuzzleMode.Template, mBgInfo, false, MTIKOutTouchType.MTIKOutTouchTypeUp, new MTIKComplete.completeWithVoid() {
                @Override
                public void complete() {
                    onTemplateBgComplete();
                }
            });
            layerPuzzleFilter.setPuzzleFgInfo(MTIKPuzzleMode.Template,mFgInfo, false, MTIKOutTouchType.MTIKOutTouchTypeUp, new MTIKComplete.completeWithVoid() {
                @Override
                public void complete() {
                    onTemplateFgComplete();
                }
            });
        }

        //调用layerPuzzleFilterInfoEditor里面管理的filter的apply等函数
        ArrayList<MTIKFilter> currentFilters = layerPuzzleFilter.getAllFilters();
        int filterIndex = 0;
        int filterCount = currentFilters.size();
        for (MTIKFilterInfoEditor editor : mFilterInfoList) {
            if (editor == null) {
                MTIKLog.e(TAG, "editor is null.");
                continue;
            } else if(editor instanceof MTIKContainerFilterInfoEditor){

                // Reaching this means getAllFilters returned fewer filters than there are
                // container editors.
                if (filterIndex >= filterCount) {
                    MTIKLog.e(TAG, "apply failed, size not match, editor=", filterCount);
                    continue;
                }
                //获取滤镜去调用编辑器的apply等函数
                editor.mFilter = currentFilters.get(filterIndex);
                MTIKContainerFilterInfoEditor containerEditor = (MTIKContainerFilterInfoEditor) editor;
                // Container editors use layerPuzzleApply in place of apply, both with the puzzle
                // filter's manager, and every editor is disposed right after applyBase.
                containerEditor.layerPuzzleApply(layerPuzzleFilter.getMTIKManager());
                editor.applyBase();
                editor.dispose();
                filterIndex++;
            }else {
                editor.apply(layerPuzzleFilter.getMTIKManager());
                editor.applyBase();
                editor.dispose();
            }
        }
    }

    private static void handleTemplateFgComplete() {
    }

    private static void handleTemplateBgComplete() {
    }

    private static void handleEmptyBgComplete() {
    }

    private static void handleEmptyFgComplete() {
    }

    private static void handlePuzzleError(MTIKError error) {
    }

    /**
     * Called by the anonymous callbacks in apply and by the callback classes in this package; each
     * on* method forwards to its private handle counterpart.
     */
    public static void onTemplateFgComplete() {
        MTIKLayerPuzzleFilterEditor.handleTemplateFgComplete();
    }

    public static void onTemplateBgComplete() {
        MTIKLayerPuzzleFilterEditor.handleTemplateBgComplete();
    }

    public static void onEmptyBgComplete() {
        MTIKLayerPuzzleFilterEditor.handleEmptyBgComplete();
    }

    public static void onEmptyFgComplete() {
        MTIKLayerPuzzleFilterEditor.handleEmptyFgComplete();
    }

    /**
     * Receives the errors that setPuzzleConfig reports on the config route.
     */
    public static void onPuzzleError(MTIKError error) {
        MTIKLayerPuzzleFilterEditor.handlePuzzleError(error);
    }
}
