/*
 * Holds teeth-editing data as an ordered list of steps and turns it into an MTIKTeethFilter by
 * handing this model to the new filter. The model counts as empty exactly when the list has no
 * steps. Equality looks at the base fields and then the step list. A clone gets its own list that
 * holds the same step objects, so a step changed in place shows up in both models, but adding or
 * removing steps in one leaves the other unchanged.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.graphics.PointF;
import android.util.SizeF;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.teethFilter.MTIKNewTeethData;
import com.renvozo.mtimagekit.filters.specialFilters.teethFilter.MTIKTeethFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.util.MTIKRectF;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class MTIKTeethModel extends MTIKFilterDataModel {
    /**
     * Created empty in the constructor; while no step is added, isEmpty returns true and toString
     * prints "stepList=[]".
     */
    public ArrayList<MTIKTeethStep>     stepList;

    public MTIKTeethModel() {
        super();
        stepList = new ArrayList<>();
        mFilterName = "整牙";
        mType = MTIKFilterType.MTIKFilterTypeTeeth;
    }

    /**
     * One editing step. Which of its fields matter depends on mOptMode, as toString shows: auto
     * steps use mAutoAlphas, manual steps use the point, radius, vertex and size fields, and tidy
     * steps use mTidyMode.
     */
    @Keep
    public static class MTIKTeethStep {
        /**
         * Compared against the ordinal of a MTIKTeethFilter.MTIKTeethOptMode constant, so
         * reordering that enum changes how stored values are read.
         */
        public int mOptMode;
        public HashMap<Integer, Float> mAutoAlphas;
        public HashMap<Integer, Integer> mTidyMode;
        //手动模式的点集
        public ArrayList<PointF> manualPoints;
        public float radius;
        public MTIKRectF vertexPoint;
        public SizeF sizeInPixel;
        /**
         * Each step starts with its own MTIKAutoData instance instead of null.
         */
        public MTIKNewTeethData.MTIKAutoData autoData = new MTIKNewTeethData.MTIKAutoData();
    }

    @Override
    public MTIKFilter modelToFilter() {
        // check() has an empty body here, so nothing is validated before the filter receives the
        // model.
        check();
        MTIKTeethFilter filter = new MTIKTeethFilter();
        filter.setFilterData(this);
        return filter;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean isEmpty() {
        return stepList.isEmpty();
    }

    /**
     * The base fields and the step lists are compared. Steps match only when they are the same
     * objects in the same order, as a clone keeps them.
     */
    @Override
    public boolean sameAs(MTIKFilterDataModel targetModel) {
        // super.sameAs runs first and the cast comes only after the instanceof test, so a target
        // of another model type yields false rather than a ClassCastException.
        return super.sameAs(targetModel) && targetModel instanceof MTIKTeethModel
                && stepList.equals(((MTIKTeethModel) targetModel).stepList);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MTIKTeethModel{");

        stringBuilder.append("stepList=[");
        for (int i = 0; i < stepList.size(); i++) {
            MTIKTeethStep step = stepList.get(i);

            stringBuilder.append("MTIKTeethStep{");
            stringBuilder.append("mOptMode=").append(step.mOptMode).append(", ");
            // A mode that matches none of the three branches prints only mOptMode.
            if (step.mOptMode == MTIKTeethFilter.MTIKTeethOptMode.MT_Auto.ordinal()) {
                stringBuilder.append("mAutoAlphas").append("=").append(step.mAutoAlphas).append(", ");
            } else if (step.mOptMode == MTIKTeethFilter.MTIKTeethOptMode.MT_MANUAL.ordinal()) {
                stringBuilder.append("manualPoints=").append(step.manualPoints).append(", ");
                stringBuilder.append("radius=").append(step.radius).append(", ");
                stringBuilder.append("vertexPoint=").append(step.vertexPoint).append(", ");
                stringBuilder.append("sizeInPixel=").append(step.sizeInPixel).append(", ");
            } else if (step.mOptMode == MTIKTeethFilter.MTIKTeethOptMode.MT_TIDY.ordinal()) {
                stringBuilder.append("mTidyMode").append("=").append(step.mTidyMode).append(", ");
            }
            stringBuilder.append("}");
            // The separator is skipped after the last step, so two steps print as
            // "MTIKTeethStep{...}, MTIKTeethStep{...}".
            if (i != stepList.size() - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append("]");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @NonNull
    @Override
    public MTIKTeethModel clone() throws CloneNotSupportedException {
        MTIKTeethModel model = (MTIKTeethModel) super.clone();
        // the clone needs its own list; the shallow copy shares this one
        model.stepList = new ArrayList<>();
        // Adds the same step references, not copies.
        for (int i = 0; i < stepList.size(); i++) {
            model.stepList.add(stepList.get(i));
        }
        return model;
    }
}
