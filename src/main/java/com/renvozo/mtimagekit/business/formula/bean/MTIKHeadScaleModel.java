/*
 * Models the small-head edit as a list of steps, each either automatic, with per-key float
 * parameters, or manual, with a circle given by center, radii and alpha. The model never reports
 * itself as empty and treats any other model as the same. modelToFilter returns a new
 * MTIKHeadScaleFilter without passing this model to it. Each step's type field holds a
 * MTIKHeadScaleType ordinal, which fromInt turns back into the constant.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.headScaleFilter.MTIKHeadScaleFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小头filter
 */
@Keep
public class MTIKHeadScaleModel extends MTIKFilterDataModel {
    /**
     * Null until assigned. clone gives the copy its own list of the same step objects.
     */
    public ArrayList<MTIKHeadScaleBaseData> steps;

    public MTIKHeadScaleModel() {
        mFilterName = "小头";
        mType = MTIKFilterType.MTIKFilterTypeHeadScale;
    }

    public void check() {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        return new MTIKHeadScaleFilter();
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel other) {
        return true;
    }

    @Override
    public String toString() {
        return "MTIKHeadScaleModel{" +
                "steps=" + steps +
                '}';
    }

    @Override
    public MTIKHeadScaleModel clone() throws CloneNotSupportedException {
        MTIKHeadScaleModel aClone = (MTIKHeadScaleModel) super.clone();
        if (steps != null) {
            aClone.steps = new ArrayList<>(steps);
        }
        return aClone;
    }

    @Keep
    public static class MTIKHeadScaleBaseData implements Cloneable {
        /**
         * Stored as an int ordinal, with 0 meaning None. For example, fromInt(2) gives Manual, and
         * any value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
         */
        public int type = MTIKHeadScaleType.None.ordinal();
    }

    @Keep
    public static class MTIKHeadScaleAutoData extends MTIKHeadScaleBaseData {
        public HashMap<Integer, Float> params;
        public HashMap<Integer, Float> multiBaselineWhenAuto;
        public boolean useBackgroundRepair = false;
    }

    @Keep
    public static class MTIKHeadScaleManualData extends MTIKHeadScaleBaseData {
        public Float alpha = 0.5f;
        public PointF center;
        public Float innerRadius;
        public Float outerRadius;
    }

    @Keep
    public enum MTIKHeadScaleType {
        None,
        Auto,
        Manual,
        AutoMultiSelect,
        Num;

        public static MTIKHeadScaleType fromInt(int value) {
            return values()[value];
        }
    }
}
