/*
 * Stores magic pen settings in public fields whose defaults mean "leave unchanged", then apply()
 * checks the filter and pushes the settings to MTIKMagicPenFilter. The order is initialize, pen
 * change, color, size, size and scrawl modes, smear and intelligence masks, shape areas, render
 * area change, portrait protection, render mode, and finally undo cache. A failed pen change stops
 * apply partway, after initialization has already run.
 */
package com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMagicPenType;
import com.renvozo.mtimagekit.param.MTIKMagicPenType.MTIKMagicPenRenderMask;
import com.renvozo.mtimagekit.param.MTIKMagicPenType.MTIKMagicPenSizeMode;
import com.renvozo.mtimagekit.param.MTIKMagicPenType.MTIKPenType;
import com.renvozo.mtimagekit.param.MTIKMagicPenType.MTIKPortraitMaskType;
import com.renvozo.mtimagekit.param.MTIKMagicPenType.MTIKRenderMode;
import com.renvozo.mtimagekit.param.MTIKMagicPenType.MTIKScrawlMode;

import java.util.ArrayList;

public class MTIKMagicPenInfoEditor extends MTIKFilterInfoEditor
{
    private String TAG = "MTIKMagicPenInfoEditor";

    /**
     * Three boolean selectors for which images are used; the constructor sets each one to false.
     */
    public static class MTIKMagicImageSwitch {

        //True: 笔迹
        //False：笔触
        public boolean enableMask;

        //True: 生成底图
        //False：标准底图
        public boolean enableAIMagicSrc;

        //True：编辑草稿
        //False：最终结果
        public boolean enableLastAIMagicDraft;


        public MTIKMagicImageSwitch()
        {
            enableMask = false;
            enableAIMagicSrc = false;
            enableLastAIMagicDraft = false;
        }
    }

    /**
     * Bundle of AI magic images and state; hasSmearAimagic and isOrgin are not set in the
     * constructor and so start at Java's default false.
     */
    public static class MTIKAIMagicData {

        //笔迹
        public Bitmap magicMask;

        //生成底图
        public Bitmap aiMagicSrcImage;

        //草稿图
        public Bitmap lastAiMagicDraft;

        //当前缓存索引
        public int curCacheKey;

        //当前笔迹是否有效
        public boolean hasSmearAimagic;

        //是否使用用户图片
        public boolean isOrgin;

        public int style;

        // 创建方式
        public int styleCreateMode;

        public MTIKAIMagicData()
        {
            magicMask = null;
            aiMagicSrcImage = null;
            lastAiMagicDraft = null;
            curCacheKey = 0;
            // style starts at 99 rather than 0.
            style = 99;
            styleCreateMode = 0;
        }
    }

    public String mInitPath;
    public String mConfigPath;
    public boolean mIsFromAsset;
    public MTIKPenType mPenType;
    public MTIKColor mPenColor;
    public float mPenSize;
    public MTIKMagicPenSizeMode mPenSizeMode;
    public MTIKScrawlMode mPenScrawlMode;
    public MTIKRenderMode mRenderMode;

    public String mSmearMaskPath;
    public Bitmap mSmearMaskImage;

    public ArrayList<MTIKMagicPenShapeData> mMaskShapeData;
    public String mIntelligenceShapeMaskPath;
    public Bitmap mIntelligenceShapeMaskImage;

    public Bitmap mProtectMaskImage;

    public MTIKColor mProtectMaskColor;

    public MTIKPortraitMaskType mMagicPenMaskType;

    public boolean mIsRenderChange;

    public int mMaxUndoRedoCount;
    public String mUndoCacheDir;


    /**
     * Defaults act as sentinels: empty paths skip initialize and changeMagicPen, -1 color
     * components and size skip setPenColor, setPenSize and setMaskColor, and an undo count of 0
     * skips the cache setup.
     */
    public MTIKMagicPenInfoEditor(MTIKFilter filter)
    {
        mInitPath = "";
        mConfigPath = "";
        mIsFromAsset = true;
        mPenType = MTIKMagicPenType.MTIKPenType.MTIKMagicPenTypeMagicPen;
        mPenColor = new MTIKColor(-1.0f, -1.0f, -1.0f, -1.0f);
        mPenSize = -1.0f;
        mPenSizeMode = MTIKMagicPenSizeMode.MTIKPenSizeFixedScreen;
        mPenScrawlMode = MTIKScrawlMode.MTIKMagicPenNormalScrawl;
        mRenderMode = MTIKRenderMode.MTIKRenderModeNormal;
        mSmearMaskPath = null;
        mSmearMaskImage = null;
        mMaskShapeData = new ArrayList<>();
        mIntelligenceShapeMaskPath = null;
        mIntelligenceShapeMaskImage = null;
        mProtectMaskImage = null;
        mProtectMaskColor = new MTIKColor(-1.0f, -1.0f, -1.0f, -1.0f);
        mMagicPenMaskType = MTIKPortraitMaskType.MTIKMagicPenMaskTypeNone;
        mIsRenderChange = false;
        mMaxUndoRedoCount = 0;
        mUndoCacheDir = "";


        mFilter = filter;
        // A non-null filter that is not an MTIKMagicPenFilter makes this cast throw
        // ClassCastException, while null passes the cast and reaches the check below.
        MTIKMagicPenFilter magicPenFilter = (MTIKMagicPenFilter) mFilter;
        if (magicPenFilter == null ||
                magicPenFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeMagicPen) {
            // Only logs; the fields keep their defaults and mFilter stays stored, so apply()
            // repeats the check.
            MTIKLog.e(TAG, "param error.");
            return;
        }
    }

    @Override
    public void apply(MTIKManager manager)
    {
        MTIKMagicPenFilter magicPenFilter = (MTIKMagicPenFilter)this.mFilter;

        if (magicPenFilter == null || magicPenFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeMagicPen) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        // Continues if either the filter already has a manager or one is passed in; the manager
        // argument is not otherwise used in this method.
        if (magicPenFilter.getMTIKManager() == null && manager == null) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        // 初始化
        if (mInitPath != null && !mInitPath.isEmpty()) {
            magicPenFilter.initialize(mInitPath);
        }

        // 设置笔触
        if (mConfigPath != null && !mConfigPath.isEmpty()) {
            // Returning here skips color, size, modes, masks, protection and undo setup, although
            // initialize may already have run.
            if (!magicPenFilter.changeMagicPen(mPenType, mConfigPath, mIsFromAsset)) {
                MTIKLog.e(TAG, "changeMagicPen param error");
                return;
            }
        }

        // 设置颜色
        if (mPenColor.mRed >= 0.0f) {
            magicPenFilter.setPenColor(mPenColor.mRed, mPenColor.mGreen, mPenColor.mBlue, mPenColor.mAlpha);
        }

        if (mPenSize >= 0.0f) {
            magicPenFilter.setPenSize(mPenSize);
        }

        // Size mode and scrawl mode are applied on every call, including their defaults of
        // MTIKPenSizeFixedScreen and MTIKMagicPenNormalScrawl.
        magicPenFilter.setPenSizeMode(mPenSizeMode);

        // The scrawl mode is passed with an empty string as its first argument.
        magicPenFilter.setScrawlMode("", mPenScrawlMode);

        // 设置抹除区域
        if (mSmearMaskPath != null && !mSmearMaskPath.isEmpty()) {
            magicPenFilter.setRenderMask(MTIKMagicPenRenderMask.MTIKMagicPenRenderMaskSmear, mSmearMaskPath);
        } else if (mSmearMaskImage != null) {
            magicPenFilter.setRenderMask(MTIKMagicPenRenderMask.MTIKMagicPenRenderMaskSmear, mSmearMaskImage);
        }

        // 设置智能抹除区域
        if (mIntelligenceShapeMaskPath != null && !mIntelligenceShapeMaskPath.isEmpty()) {
            magicPenFilter.setRenderMask(MTIKMagicPenRenderMask.MTIKMagicPenRenderMaskIntelligence, mIntelligenceShapeMaskPath);
        } else if (mIntelligenceShapeMaskImage != null) {
            magicPenFilter.setRenderMask(MTIKMagicPenRenderMask.MTIKMagicPenRenderMaskIntelligence, mIntelligenceShapeMaskImage);
        }

        // 设置智能抹除信息
        for (int index = 0; index < mMaskShapeData.size(); index++) {
            MTIKMagicPenShapeData shapeData = mMaskShapeData.get(index);
            magicPenFilter.addMaskArea(shapeData.type, new PointF(shapeData.rectInfo.left, shapeData.rectInfo.top),
                    new PointF(shapeData.rectInfo.right, shapeData.rectInfo.bottom));
        }

        // Runs after all mask areas have been added.
        if (mIsRenderChange) {
            magicPenFilter.renderAreaChange();
        }

        // 设置普通人像保护
        if (mProtectMaskImage != null) {
            magicPenFilter.setPortraitMaskBitmapData(mProtectMaskImage);

            // 设置人像保护颜色
            if (mProtectMaskColor.mRed >= 0.0f) {
                magicPenFilter.setMaskColor(mProtectMaskColor.mRed, mProtectMaskColor.mGreen, mProtectMaskColor.mBlue, mProtectMaskColor.mAlpha);
            }
        }

        // Sent on every call; the default is MTIKMagicPenMaskTypeNone.
        magicPenFilter.setPortraitMaskType(mMagicPenMaskType);

        magicPenFilter.setRenderMode(mRenderMode);

        // Undo setup requires a nonzero count and a mode other than sticker mode; the cache
        // directory is set before the maximum count.
        if (mMaxUndoRedoCount != 0 && mRenderMode != MTIKRenderMode.MTIKRenderModeSticker) {
            magicPenFilter.setCachePath(mUndoCacheDir);
            magicPenFilter.setUndoRedoMaxCount(mMaxUndoRedoCount);
        }

        MTIKLog.i(TAG, "MTIKMagicPenInfoEditor apply finish");
    }

    @Override
    public void dispose()
    {
        // Adds nothing beyond the superclass disposal.
        super.dispose();
    }
}
