/*
 * Keeps the editable settings of a complex filter (config path, config array, total effect alpha
 * and total-control flag) and writes them back onto that filter in apply. apply first gives the
 * filter a manager if it has none, then loads the config path before setting the alpha, the config
 * array and the control flag, each with the touch-up type and false. dispose puts every field back
 * to its initial value.
 */
package com.renvozo.mtimagekit.filters.specialFilters.complexFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.ArrayList;

/**
 * 复合滤镜编辑器，只对可编辑属性做了保存编辑
 */
public class MTIKComplexFilterEditor extends MTIKFilterInfoEditor{

    private String TAG = "MTIKComplexFilterEditor";
    public ArrayList<MTIKComplexFilterConfig> mConfigArray = null;
    /**
     * -1.0f marks the alpha as unset; apply skips setTotalEffectAlpha only for this exact value,
     * so any other value, including 0, is written.
     */
    public float mTotalEffectAlpha = -1.0f;
    public String mPlistPath = null;
    public boolean mEnableTotalControl = false;

    /**
     * 构造函数
     * @param filter
     */
    public MTIKComplexFilterEditor(MTIKFilter filter)
    {
        mFilter = filter;
        MTIKComplexFilter ff = (MTIKComplexFilter)mFilter;
        if(null == ff || ff.getFilterType() != MTIKFilterType.MTIKFilterTypeComplex)
        {
            MTIKLog.e(TAG,"param error.");
        }
    }

    /**
     * 复合滤镜编辑器重新应用
     * @param manager：滤镜管理者
     */
    public void apply(MTIKManager manager)
    {
        MTIKComplexFilter f = (MTIKComplexFilter)mFilter;

        if(null == f || f.getFilterType() != MTIKFilterType.MTIKFilterTypeComplex)
        {
            MTIKLog.e(TAG ,"param error.");
            return ;
        }
        // A manager already on the filter is kept; the passed manager is used only when the filter
        // has none, and if both are null nothing at all is applied.
        if(null == f.getMTIKManager())
        {
            if(null == manager)
            {
                MTIKLog.e(TAG, "param error.");
                return ;
            }
            f.setManager(manager);
            f.setManagerInner(manager.getManagerInner());
        }
        f.loadConfigPath(mPlistPath);

        if(mTotalEffectAlpha != -1.0f)
        {
            f.setTotalEffectAlpha(mTotalEffectAlpha,MTIKOutTouchType.MTIKOutTouchTypeUp,false);
        }
        f.setComplexFilterConfigArray(mConfigArray,MTIKOutTouchType.MTIKOutTouchTypeUp,false);
        f.setEnableTotalControl(mEnableTotalControl);
    }

    /**
     * 释放
     */
    public void dispose()
    {
        super.dispose();

        mPlistPath = null;
        mTotalEffectAlpha = -1.0f;
        mConfigArray = null;
        mEnableTotalControl = false;
    }
}
