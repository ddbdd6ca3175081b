/*
 * Describes a bronzer filter as data: a list of step records, each holding a ScrawMode value,
 * smear shapes, highlight points, material, LUT and blend paths, layer orders and a colour. The
 * type chosen at construction decides whether modelToFilter builds an MTIKMultiLayerBronzerFilter
 * or an MTIKBronzerFilter, and which name toString reports. clone gives the copy its own step
 * list, step objects and PointF objects, so editing points in one model leaves the other
 * untouched.
 */
package com.renvozo.mtimagekit.filters.specialFilters.bronzerFilter;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.util.MTIKRectF;

import java.util.ArrayList;

@Keep
public class MTIKBronzerModel extends MTIKFilterDataModel {

    /**
     * vertexPoint and optionPoints start null; the constructor sets only the three float fields.
     */
    @Keep
    public static class MTIKBronzerBaseData implements Cloneable {
        public MTIKRectF vertexPoint;
        public ArrayList<PointF> optionPoints;
        public float radius;
        public float sizeInWidth;           //需要生成lut的格子的宽
        public float sizeInHeight;          //需要生成lut的格子的高

        public MTIKBronzerBaseData() {
            radius = 0.0f;
            sizeInWidth = 0.0f;
            sizeInHeight = 0.0f;
        }
    }

    /**
     * getValue gives the integer stored in MTIKBronzerStepData.mode. For example,
     * Bronzer_HIGHLIGHT yields 2, the same number MTIKBronzerFilter sends for HighLight through
     * its ordinal.
     */
    @Keep
    public enum ScrawMode {
        Bronzer_NULL(0),
        Bronzer_GROOMING(1),
        Bronzer_HIGHLIGHT(2),
        Bronzer_HAIRCOLOR(3),
        Bronzer_ERASER(4),
        Bronzer_MAKEUP(5),
        Bronzer_COLORS(6);
        private int m_value;

        ScrawMode(int value) {
            m_value = value;
        }

        public int getValue() {
            return m_value;
        }
    }

    @Keep
    public static class MTIKBronzerStepData implements Cloneable {
        public int mode;                    //使用的修容笔类型，取值类型ScrawMode的值
        public ArrayList<MTIKBronzerBaseData> stepSmearData;
        public ArrayList<PointF> hightLightPoints;
        public String materialID;           //素材的ID
        public float scrawlMax;             //当前步骤中的Max值
        public float maskAlpha;             //当前步骤中的透明度
        public String lutPath;              //当前步骤中对应的lut
        public String blendPath;            //当前步骤中对应的blend
        public String materialPath;         //当前步骤中对应的materialPath路径
        public String highLightMateialPath; //当前步骤中高光对应的索引素材的path
        public int lutOrder;                //lut的生效顺序，0代表最底层。-1的话代表还没有选择
        public int blendOrder;              //blend的生效顺序，0代表最底层。-1的话代表还没有选择
        public int sharpenOrder;            //锐化素材的生效顺序，0代表最底层。-1的话代表还没有选择
        public float color_r;               //大图需要的color值
        public float color_g;
        public float color_b;
        public float color_a;

        /**
         * Strings start empty rather than null and every order starts at -1, so a fresh step
         * carries no material and no chosen layer order.
         */
        public MTIKBronzerStepData() {
            this.mode = ScrawMode.Bronzer_NULL.getValue();
            this.materialID = "";
            this.scrawlMax = 0.0f;
            this.maskAlpha = 0.0f;
            this.lutPath = "";
            this.blendPath = "";
            this.materialPath = "";
            this.highLightMateialPath = "";
            this.lutOrder = -1;
            this.blendOrder = -1;
            this.sharpenOrder = -1;
            color_r = 0.0f;
            color_g = 0.0f;
            color_b = 0.0f;
            color_a = 0.0f;
        }
    }

    /**
     * Both constructors leave this null; clone keeps it null in that case.
     */
    public ArrayList<MTIKBronzerStepData> bronzerStepData;


    public MTIKBronzerModel() {
        super();
        mFilterName = "修容笔";
        mType = MTIKFilterType.MTIKFilterTypeBronzer;
    }

    /**
     * Passing true selects the multi-layer type, which both modelToFilter and toString branch on.
     * Passing false gives the same state as the no-argument constructor.
     */
    public MTIKBronzerModel(boolean multiLayer) {
        super();
        mFilterName = "修容笔";
        if (multiLayer) {
            mType = MTIKFilterType.MTIKFilterTypeMultiLayerBronzer;
        } else {
            mType = MTIKFilterType.MTIKFilterTypeBronzer;
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // Equality is decided by the base class alone. The cast throws ClassCastException when
        // model is a different subclass.
        MTIKBronzerModel bronzerModel = (MTIKBronzerModel) model;
        return super.sameAs(model);
    }

    @Override
    public MTIKBronzerModel clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the step list is replaced here; otherwise both
        // models would share and mutate the same steps. For example, two steps give a new list
        // holding two new step objects in the same order.
        MTIKBronzerModel model = (MTIKBronzerModel) super.clone();
        if (bronzerStepData != null) {
            model.bronzerStepData = new ArrayList<>(bronzerStepData.size());
            for (MTIKBronzerStepData step : bronzerStepData) {
                model.bronzerStepData.add(copyStep(step));
            }
        }
        return model;
    }

    private static MTIKBronzerStepData copyStep(MTIKBronzerStepData src) {
        if (src == null) {
            return null;
        }
        // Starts from a freshly constructed step, then overwrites every scalar and string field.
        // The strings can be shared because they are immutable.
        MTIKBronzerStepData dst = new MTIKBronzerStepData();
        dst.mode = src.mode;
        dst.materialID = src.materialID;
        dst.scrawlMax = src.scrawlMax;
        dst.maskAlpha = src.maskAlpha;
        dst.lutPath = src.lutPath;
        dst.blendPath = src.blendPath;
        dst.materialPath = src.materialPath;
        dst.highLightMateialPath = src.highLightMateialPath;
        dst.lutOrder = src.lutOrder;
        dst.blendOrder = src.blendOrder;
        dst.sharpenOrder = src.sharpenOrder;
        dst.color_r = src.color_r;
        dst.color_g = src.color_g;
        dst.color_b = src.color_b;
        dst.color_a = src.color_a;
        if (src.stepSmearData != null) {
            dst.stepSmearData = new ArrayList<>(src.stepSmearData.size());
            for (MTIKBronzerBaseData base : src.stepSmearData) {
                // A null entry in stepSmearData stays null at the same index, which keeps list
                // positions aligned with the source.
                MTIKBronzerBaseData copy = null;
                if (base != null) {
                    copy = new MTIKBronzerBaseData();
                    // vertexPoint is assigned by reference, so the copy and the original share one
                    // MTIKRectF object; only the option points get new objects.
                    copy.vertexPoint = base.vertexPoint;
                    copy.optionPoints = copyPoints(base.optionPoints);
                    copy.radius = base.radius;
                    copy.sizeInWidth = base.sizeInWidth;
                    copy.sizeInHeight = base.sizeInHeight;
                }
                dst.stepSmearData.add(copy);
            }
        }
        dst.hightLightPoints = copyPoints(src.hightLightPoints);
        return dst;
    }

    /**
     * Returns null for null input. Otherwise it returns a list of the same size and order with new
     * PointF objects, keeping null entries as null.
     */
    private static ArrayList<PointF> copyPoints(ArrayList<PointF> src) {
        if (src == null) {
            return null;
        }
        ArrayList<PointF> dst = new ArrayList<>(src.size());
        for (PointF p : src) {
            dst.add(p == null ? null : new PointF(p.x, p.y));
        }
        return dst;
    }

    @Override
    public MTIKFilter modelToFilter() {
        // check() is called first; the override in this class is empty.
        check();
        MTIKFilter filter;
        // Only the multi-layer type builds MTIKMultiLayerBronzerFilter; any other mType builds
        // MTIKBronzerFilter.
        if (mType == MTIKFilterType.MTIKFilterTypeMultiLayerBronzer) {
            filter = new MTIKMultiLayerBronzerFilter();
        } else {
            filter = new MTIKBronzerFilter();
        }
        return filter;
    }

    @Override
    public void check() {
    }

    @Override
    public String toString() {
        // The name depends only on mType, not on the step data.
        if (mType == MTIKFilterType.MTIKFilterTypeMultiLayerBronzer) {
            return "MTIKMultiLayerBronzerModel";
        } else {
            return "MTIKBronzerModel";
        }
    }
}
