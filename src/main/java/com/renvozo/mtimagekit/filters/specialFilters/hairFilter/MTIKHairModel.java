/*
 * Holds a hair filter's saved state as an ordered list of step records, each tagged with its kind:
 * volume, dye or the base record. modelToFilter runs check and then builds a new MTIKHairFilter
 * without passing it the steps. clone gives the copy its own step list, but that list still points
 * at the same step objects as the original.
 */
package com.renvozo.mtimagekit.filters.specialFilters.hairFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class MTIKHairModel extends MTIKFilterDataModel {
    @Keep
    public enum MTIKHairModelType {
        UnKnow, Volume, HairDye, HairStyle, Num;
        public static MTIKHairModelType fromInt(int index) {
            // Indexes values() directly, so 0 gives UnKnow and 3 gives HairStyle, while any index
            // outside 0..4 throws ArrayIndexOutOfBoundsException.
            return MTIKHairModelType.values()[index];
        }
    }

    @Keep
    public static class MTIKHairBaseData implements Cloneable {
        public MTIKHairModelType type = MTIKHairModelType.UnKnow;
    }

    @Keep
    public static class MTIKHairVolumeData extends MTIKHairBaseData {
        public HashMap<Integer, MTIKHairFilter.MTIKHairVolumeInfo> volumeData;

        public MTIKHairVolumeData() {
            // Each subclass constructor overwrites the inherited UnKnow default, so a step's kind
            // can be read through the base type.
            type = MTIKHairModelType.Volume;
        }
    }

    @Keep
    public static class MTIKHairDyeData extends MTIKHairBaseData {
        public MTIKHairFilter.DyeHairMaterialInfo dyeData;
        public float effectAlpha;

        public MTIKHairDyeData() {
            type = MTIKHairModelType.HairDye;
        }
    }

    public MTIKHairModel() {
        mFilterName = "身材";
        mType = MTIKFilterType.MTIKFilterTypeHair;
    }

    public ArrayList<MTIKHairBaseData> steps = new ArrayList<>();

    @Override
    public MTIKHairModel clone() throws CloneNotSupportedException {
        MTIKHairModel model = (MTIKHairModel) super.clone();
        // If steps was set to null, the copy keeps the null reference it received from
        // super.clone.
        if (steps != null) {
            model.steps = new ArrayList<>(steps);
        }
        return model;
    }

    @Override
    public void check() {
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        return new MTIKHairFilter();
    }

    @Override
    public boolean isEmpty() {
        // Returns false in every case, so this model is never treated as empty, whatever steps
        // holds.
        return false;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // Returns true for any argument, including a model with different steps.
        return true;
    }

    @Override
    public String toString() {
        return "MTIKHairModel{" +
                "steps=" + steps +
                '}';
    }
}
