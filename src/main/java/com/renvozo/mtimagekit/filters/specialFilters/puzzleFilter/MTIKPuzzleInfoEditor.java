/*
 * Collects puzzle-layout settings (frame sizes, background type, colors and gradient, boundaries,
 * relative locations, layout control points, config and model paths) and hands them to an
 * MTIKPuzzleFilter in one step. Callers write the public fields directly before calling apply.
 * apply checks that the target is a puzzle filter and fills in the puzzle mode from the filter
 * when none was chosen. It can also start the AI engine through the manager, and then lets the
 * filter read the whole editor through recoverFromEditor.
 */
package com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKGradientType;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgRatio;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgType;
import com.renvozo.mtimagekit.param.MTIKPuzzleConfig;
import com.renvozo.mtimagekit.param.MTIKPuzzleImgApplyType;
import com.renvozo.mtimagekit.param.MTIKPuzzleIntelligentMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleMode;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;

import java.util.ArrayList;

@Keep
public class MTIKPuzzleInfoEditor extends MTIKFilterInfoEditor {

    private String TAG = "MTIKPuzzleInfoEditor";
    public int mResultLength = -1;
    public int mConfigBgWidth;
    public int mConfigBgHeight;
    public boolean mLayoutFlag = false;
    public boolean mSeamless = false;
    public float mFrameSizeInside = -1.0f;
    public float mFrameSizeOutside = -1.0f;
    public float mSpliceSubtitleHeight = -1.0f;
    public float mFrameSizeRadius = -1.0f;
    public float mSeamlessBorder = -1.0f;
    public MTIKPuzzleBgType mBgType = MTIKPuzzleBgType.MTIKPuzzleBgTypeNum;
    public float mBgRotate = -1.0f;
    public int mBgUseUserFilter;
    public ArrayList<MTIKColor> mColors;
    public MTIKColor mBgColorStart = null;
    public MTIKColor mBgColorEnd = null;
    public PointF mGradientcOffset;
    public float[] mColorsWeight;
    /**
     * MTIKPuzzleMode.Num marks the mode as not chosen; apply replaces it with the filter's current
     * puzzle mode before handing the editor over.
     */
    public MTIKPuzzleMode mMode = MTIKPuzzleMode.Num;
    public MTIKPuzzleIntelligentMode mIntelligentMode = MTIKPuzzleIntelligentMode.Num;

    public String mBgPath = null;
    public String mConfigPath = null;
    public MTIKGradientType mGradientType = MTIKGradientType.MTIKGradientType_Line;

    public MTIKStickerFixInfo mBgFixInfo = null;
    public String mBgFilterPath = null;
    public ArrayList<Integer> mUserFilterIndex = null;

    public ArrayList<MTIKPuzzleBoundary> mBoundaryList = null;

    public ArrayList<MTIKPuzzleRelativeLocateInfo> mRelativeLocateInfoList = null;
    public ArrayList<Integer> mLayoutCtlIndex = null;
    public ArrayList<PointF> mLayoutCtlCenter = null;
    public MTIKPuzzleImgApplyType mImgApplyType = MTIKPuzzleImgApplyType.Num;
    public MTIKPuzzleBgRatio mBgRatio = MTIKPuzzleBgRatio.MTIKPuzzleBgRatio_IMAGE;
    public MTIKPuzzleConfig mConfig = null;
    public String mAiModelPath = null;
    /**
     * Used only together with mAiModelPath: apply starts the AI engine only when both are
     * non-null.
     */
    public Context mContext = null;

    public MTIKPuzzleInfoEditor(MTIKFilter filter) {
        super();
        this.mFilter = filter;
    }

    @Override
    public void apply(MTIKManager manager) {
        // Rejecting any other filter type keeps the MTIKPuzzleFilter casts below from being
        // applied to the wrong filter, and nothing on the filter is changed in that case.
        if ((mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypePuzzle)) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        // The chosen mode is written back into this editor, so a later apply on the same editor
        // keeps that mode instead of reading it again.
        if (mMode == MTIKPuzzleMode.Num) {
            mMode = ((MTIKPuzzleFilter) mFilter).getPuzzleMode();
        }

        // The engine is set up before recoverFromEditor runs; with either value null this step is
        // skipped and the filter is still updated.
        if (mAiModelPath != null && mContext != null) {
            manager.getManagerInner().initMTAiEngine(mContext, mAiModelPath);
        }

        ((MTIKPuzzleFilter) mFilter).recoverFromEditor(this);
    }

    /**
     * Only the base editor state is disposed; none of the puzzle fields declared here are reset.
     */
    @Override
    public void dispose() {
        super.dispose();
    }
}
