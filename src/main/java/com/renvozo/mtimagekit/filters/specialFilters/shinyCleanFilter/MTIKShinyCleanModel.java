/*
 * Describes a shiny-clean filter as data: a gaussian width and height plus a list of steps, each
 * holding operation codes, a point list, a radius, a rectangle, sizes and two alphas. The enums
 * supply the int codes that steps store, clone copies the step list, and modelToFilter builds a
 * new MTIKShinyCleanFilter.
 */
package com.renvozo.mtimagekit.filters.specialFilters.shinyCleanFilter;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

@Keep
public class MTIKShinyCleanModel extends MTIKFilterDataModel {

    /**
     * The codes 0, 1 and 2 line up with the ordinals of the filter's ShinyCleanType AUTO, MANUAL
     * and NULL.
     */
    @Keep
    public enum OperationType {

        SHINY_CLEAN_AUTO(0),
        SHINY_CLEAN_MANUAL(1),
        SHINY_NULL(2);

        private int m_value;

        OperationType(int value) {
            m_value = value;
        }

        public int getValue() {
            return m_value;
        }
    }

    @Keep
    public enum AutoOperationType {

        Shiny_Auto_Hair(0),
        Shiny_Auto_Skin(1),
        Shiny_Auto_NULL(2);

        private int m_value;

        AutoOperationType(int value) {
            m_value = value;
        }

        public int getValue() {
            return m_value;
        }
    }

    /**
     * Steps store enum codes as plain ints; a new step uses both NULL codes (2 and 2), leaves
     * optionPoints and vertexPoint null, and has alphas of 0.
     */
    @Keep
    public static class MTIKShinyCleanStepData implements Cloneable{
        public int optType;
        public int autoOptType;

        public ArrayList<PointF> optionPoints;

        public float radius;
        public RectF vertexPoint;
        public float sizeInWidth;
        public float sizeInHeight;
        public float skinCleanAlpha;
        public float hairCleanAlpha;

        public MTIKShinyCleanStepData() {
            optType = OperationType.SHINY_NULL.getValue();
            autoOptType = AutoOperationType.Shiny_Auto_NULL.getValue();
            radius = 0;
            sizeInWidth = 0;
            sizeInHeight = 0;
        }
    }

    public float gaussianWidth;
    public float gaussianHeight;
    public ArrayList<MTIKShinyCleanStepData> shinyCleanStepData;


    /**
     * The step list stays null until it is set, and clone handles that case.
     */
    public MTIKShinyCleanModel() {
        gaussianWidth = 0;
        gaussianHeight = 0;
        mFilterName = "去油光";
        mType = MTIKFilterType.MTIKFilterTypeShinyClean;
    }

    @Override
    public MTIKShinyCleanModel clone() throws CloneNotSupportedException {
        // super.clone copies the gaussian sizes and shares every reference field with the
        // original.
        MTIKShinyCleanModel clone = (MTIKShinyCleanModel) super.clone();
        if (shinyCleanStepData == null) {
            return clone;
        }
        // the shallow copy shares the list, so give the clone its own
        clone.shinyCleanStepData = new ArrayList<>();
        // Steps are shared, not copied: editing a step through the clone changes the original too.
        // A null step list stays null in the clone.
        for (int i = 0; i < shinyCleanStepData.size(); i++) {
            clone.shinyCleanStepData.add(shinyCleanStepData.get(i));
        }
        return clone;
    }

    @Override
    public String toString() {
        return "MTIKShinyCleanModel";
    }

    @Override
    public void check() {
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when the step list is null or empty.
        return false;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        return new MTIKShinyCleanFilter();
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // Any model that is not an MTIKShinyCleanModel throws ClassCastException here; the result
        // comes only from super.sameAs, so gaussian sizes and steps are not compared.
        MTIKShinyCleanModel compare = (MTIKShinyCleanModel)model;

        return super.sameAs(model);
    }
}
