/*
 * Holds the settings of the wrinkle-removal filter: a new-version flag and a list of per-step
 * operation records. Each record is an automatic step carrying a wrinkle model, or a manual step
 * carrying brush and box geometry. modelToFilter builds an MTIKWrinkleCleanFilter from the flag
 * and hands it this model as its data. Cloning copies the step list, but not the step objects in
 * it.
 */
package com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKWrinkleCleanModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

@Keep
public class MTIKWrinkleCleanFilterModel extends MTIKFilterDataModel {

    @Keep
    public static class MTIKWrinkleCleanStepDataBase implements Cloneable {
        /**
         * New steps start with the EFFECT_NULL operation value and no mask ID.
         */
        public int optType = MTIKWrinkleCleanFilterDefine.OperationType.EFFECT_NULL.getValue();
        public String maskID = null;
    }

    @Keep
    public static class MTIKWrinkleCleanStepAutoData extends MTIKWrinkleCleanFilterModel.MTIKWrinkleCleanStepDataBase {
        public MTIKWrinkleCleanModel wrinkleModel;
        /**
         * The wrinkle model is created here, so a newly built automatic step never has a null
         * wrinkleModel.
         */
        public MTIKWrinkleCleanStepAutoData() {
            wrinkleModel = new MTIKWrinkleCleanModel();
        }
    }

    @Keep
    public static class MTIKWrinkleCleanStepManualData extends MTIKWrinkleCleanFilterModel.MTIKWrinkleCleanStepDataBase {
        public float radius = 0;                    // 自定义涂抹时笔刷的大小
        public float sizeInWidth = 0;               // 矩形方框水平方向的宽度
        public float sizeInHeight = 0;              // 矩形方框垂直方向的高度
        /**
         * vertexPoint and optionPoints get no default, so both are null until the caller fills
         * them.
         */
        public RectF vertexPoint;
        public ArrayList<PointF> optionPoints;      // 选项点位
    }

    public boolean enableNewVersion = false;
    /**
     * Entries are typed as the base class and may be automatic or manual steps; the list itself is
     * null until assigned.
     */
    public ArrayList<MTIKWrinkleCleanFilterModel.MTIKWrinkleCleanStepDataBase> wrinkleCleanOptionData;

    public MTIKWrinkleCleanFilterModel() {
        super();

        mFilterName = "祛皱";
        mType = MTIKFilterType.MTIKFilterTypeWrinkleClean;
    }

    @Override
    public void check() {

    }

    @Override
    public MTIKFilter modelToFilter() {
        // check() has an empty body, so no validation happens before the filter is built.
        check();

        MTIKWrinkleCleanFilter filter = new MTIKWrinkleCleanFilter(enableNewVersion);
        filter.setFilterData(this);

        return filter;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel thatModel) {
        // The cast throws ClassCastException for any other model type; equality then rests on
        // super.sameAs alone, and the fields declared here take no part.
        MTIKWrinkleCleanFilterModel that = (MTIKWrinkleCleanFilterModel) thatModel;

        return super.sameAs(that);
    }

    @Override
    public boolean isEmpty() {
        // Always false, whatever the step list holds.
        return false;
    }

    @Override
    public MTIKWrinkleCleanFilterModel clone() throws CloneNotSupportedException {
        MTIKWrinkleCleanFilterModel model = (MTIKWrinkleCleanFilterModel) super.clone();
        if (wrinkleCleanOptionData != null) {
            // The ArrayList copy constructor copies only references, so the clone gets its own
            // list but shares the step objects; a null list stays null in the clone.
            model.wrinkleCleanOptionData = new ArrayList<>(wrinkleCleanOptionData);
        }
        return model;
    }
    @Override
    public String toString() {
        return "MTIKSWrinkleCleanFilterModel";
    }
}
