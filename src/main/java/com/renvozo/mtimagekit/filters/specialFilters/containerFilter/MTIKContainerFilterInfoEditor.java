/*
 * Saves a container filter's state (location, mask path, status, material, cut ratio and an editor
 * for its inner filter) and writes it back in one of two ways. apply sets any saved material,
 * looks up the inner filter, then restores location, runs the nested editor on the inner filter,
 * sets or clears the mask path and finally the status. layerPuzzleApply uses the cached inner
 * filter, turns a sticker editor's image data into container material, runs and disposes the
 * nested editor, and ends by setting the cut ratio.
 */
package com.renvozo.mtimagekit.filters.specialFilters.containerFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerInfoEditor;
import com.renvozo.mtimagekit.param.MTIKContainerStatus;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKMaterialType;

import java.util.ArrayList;

/**
 * “容器滤镜”信息对象
 *
 */
public class MTIKContainerFilterInfoEditor extends MTIKFilterInfoEditor{

    private String TAG = "MTIKContainerFilterInfoEditor";
    public boolean mAutoAdaptInSize = false;
    public MTIKContainerStatus mStatus = null;
    public String mMaskPath = null;
    public MTIKMaterialInfo mMaterialInfo = null;
    public MTIKFilterLocateStatus mLocateStatus = null;
    public MTIKFilterInfoEditor mFilterEditor = null;

    public ArrayList<Float> mCutRatio = null;
    /**
     * 构造函数
     * @param filter
     */
    public MTIKContainerFilterInfoEditor(MTIKFilter filter)
    {
        // No type check here; apply and layerPuzzleApply reject a null or non-container filter.
        mFilter = filter;
    }

    /**
     * 容器滤镜编辑器重新应用
     * @param manager：滤镜管理者
     */
    public void apply(MTIKManager manager)
    {
        if(null == mFilter || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeContainer)
        {
            MTIKLog.e(TAG,"param error.");
            return ;
        }
        MTIKContainerFilter f = (MTIKContainerFilter)mFilter;

        MTIKFilter innerFilter = f.getFirstFilter();
        if(mMaterialInfo != null){
            // The deprecated overload sends status false and isKeepCutRatio false with no render,
            // and returns the inner filter read after the change.
            innerFilter = f.setMaterialInfo(mMaterialInfo, false);
        }
        // Without an inner filter, location, nested editor, mask and status are all skipped.
        if(innerFilter == null){
            MTIKLog.e(TAG, "inner filter null");
            return;
        }
        if(null != mLocateStatus)
        {
            mFilter.setLocateStatus(mLocateStatus);
        }
        if(null != mFilterEditor)
        {
            // The nested editor is pointed at the current inner filter first, since getFirstFilter
            // can return a new wrapper after the material change.
            mFilterEditor.mFilter = innerFilter;
            mFilterEditor.apply(manager);
        }
        if(null != mMaskPath)
        {
            // Strings are compared by reference here, so an equal path held in another String
            // object still calls setMaskPath.
            if(f.getMaskPath() != mMaskPath) {
                f.setMaskPath(mMaskPath);
            }
        }
        else{
            // A null saved path clears the mask by setting an empty string.
            f.setMaskPath("");
        }
        if(null != mStatus)
        {
            f.setContainerStatus(mStatus);
        }
    }

    public void dispose()
    {
        // Only the base dispose runs; the saved fields here keep their values.
        super.dispose();
    }

    /**
     * 图层拼图模式应用
     * @param manager：滤镜管理者
     */
    public void layerPuzzleApply(MTIKManager manager)
    {
        if(null == mFilter || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeContainer)
        {
            MTIKLog.e(TAG,"param error.");
            return ;
        }
        MTIKContainerFilter f = (MTIKContainerFilter)mFilter;

        MTIKFilter innerFilter = f.getInnerFilter();
        // Checks the container's own native handle, not innerFilter.
        if(mFilter.nativeHandle() == 0){
            MTIKLog.e(TAG, "inner filter null");
            return;
        }
        if(null != mLocateStatus)
        {
            mFilter.setLocateStatus(mLocateStatus);
        }
        if(null != mFilterEditor)
        {
            boolean isValidFilterEditor = true;
            if (mFilterEditor instanceof MTIKStickerInfoEditor) {
                // 贴纸素材先写入容器，无素材时回退为默认素材
                MTIKStickerInfoEditor editor = (MTIKStickerInfoEditor) mFilterEditor;
                MTIKMaterialInfo materialInfo = new MTIKMaterialInfo();
                materialInfo.mType = MTIKMaterialType.Image;
                // A non-empty image path wins over fixInfo; with neither, the container gets its
                // default material and the nested editor is not applied.
                if (!editor.data.fullImagePath.isEmpty()) {
                    materialInfo.mPath = editor.data.fullImagePath;
                    f.setMaterialInfo(materialInfo, false,false,false);
                } else if(null != editor.data.fixInfo) {
                    materialInfo.mFixInfo = editor.data.fixInfo;
                    f.setMaterialInfo(materialInfo, false,false,false);
                }else{
                    f.setAsDefaultMaterial(false);
                    isValidFilterEditor = false;
                }
                // The sticker data is cleared in every branch, after it has been written to the
                // container.
                editor.data.fullImage = null;
                editor.data.fixInfo = null;
                editor.data.fullImagePath = "";
            }
            if(isValidFilterEditor) {
                mFilterEditor.mFilter = innerFilter;
                mFilterEditor.apply(manager);
            }
            // Disposed whether or not it was applied.
            mFilterEditor.dispose();
        }

        // Runs even when mCutRatio is null, after the nested editor.
        f.setCutRatio(mCutRatio);

    }

}
