/*
 * Holds a body shape edit as an ordered list of step records, plus a right ID string and a flag.
 * Each step subclass sets its type tag in its constructor, so the step kind can be read from the
 * tag. The model reports equal to any other model and never empty. It copies its step list on
 * clone, and building a filter yields a new MTIKBodyShapeFilter.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter.MTIKBodyShapeFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大体型参数
 */
@Keep
public class MTIKBodyShapeModel extends MTIKFilterDataModel {
    /**
     * Starts as an empty list, so toString shows [] instead of null for a new model.
     */
    public ArrayList<MTIKBodyShapeBaseData> steps = new ArrayList<>();
    public String rightID = "";
    public boolean isUseFBA = false;

    public MTIKBodyShapeModel() {
        mFilterName = "身材";
        mType = MTIKFilterType.MTIKFilterTypeBodyShape;
        rightID = "";
        isUseFBA = false;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // Reports equal for any argument, including null and other model types.
        return true;
    }

    @Override
    public MTIKBodyShapeModel clone() throws CloneNotSupportedException {
        // super.clone() runs, then steps gets its own list; the step objects stay shared.
        MTIKBodyShapeModel fm = null;
        fm = (MTIKBodyShapeModel) super.clone();
        // If steps has been set to null, the clone keeps the null value it got from super.clone.
        if (steps != null) {
            fm.steps = new ArrayList<>(steps);
        }
        return fm;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        // The filter is created without any of this model's fields being set on it here.
        MTIKFilter filter = new MTIKBodyShapeFilter();
        return filter;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String toString() {
        // Prints only steps. rightID and isUseFBA do not appear.
        return "MTIKBodyShapeModel{" +
                "steps=" + steps +
                '}';
    }

    //step的保存可重做的数据
    @Keep
    public static class MTIKBodyShapeBaseData implements Cloneable {
        /**
         * Defaults to UnKnow. Each subclass constructor replaces it with its own tag.
         */
        public MTIKBodyShapeModelType type = MTIKBodyShapeModelType.UnKnow;
    }

    @Keep
    public static class MTIKBodyShapeAutoData extends MTIKBodyShapeBaseData {
        public boolean bgProtect = false;
        /**
         * Nested Integer-to-Float maps, null until assigned.
         */
        public HashMap<Integer, HashMap<Integer, Float>> params;
        public HashMap<Integer, HashMap<Integer, Float>> paramsLeft;
        public HashMap<Integer, HashMap<Integer, Float>> paramsRight;

        public MTIKBodyShapeAutoData() {
            this.type = MTIKBodyShapeModelType.Auto;
            bgProtect = false;
        }
    }

    @Keep
    public static class MTIKBodyShapeLineData extends MTIKBodyShapeBaseData {
        public String aiLinePath = "";
        public long materialID = 0;
        public float alpha = 0.0f;
        /**
         * Defaults to -1.
         */
        public int faceID = -1;
        public HashMap<Integer, HashMap<Integer, HashMap<Integer, Float>>> multiParams;

        public MTIKBodyShapeLineData() {
            this.type = MTIKBodyShapeModelType.Line;
        }
    }

    @Keep
    public enum MTIKBodyShapeModelType {
        UnKnow,
        Auto,
        Line,
        Heighten,
        HeadScale,
        /**
         * Num has ordinal 5, which equals the number of constants before it.
         */
        Num;

        public static MTIKBodyShapeModelType fromInt(int v) {
            // Indexes values() directly. 0 through 5 (including Num) are accepted, and 6 or any
            // negative value throws ArrayIndexOutOfBoundsException.
            return MTIKBodyShapeModelType.values()[v];
        }
    }

    @Keep
    public static class MTIKBodyShapeHeightenData extends MTIKBodyShapeBaseData {
        public float top;
        public float bottom;
        public float alpha;

        public MTIKBodyShapeHeightenData() {
            this.type = MTIKBodyShapeModelType.Heighten;
        }
    }

    @Keep
    public static class MTIKBodyShapeHeadScaleData extends MTIKBodyShapeBaseData {
        public boolean bgProtect = false;
        public float alpha = 0.0f;

        public MTIKBodyShapeHeadScaleData() {
            this.type = MTIKBodyShapeModelType.HeadScale;
        }
    }
}
