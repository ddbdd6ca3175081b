/*
 * Holds wrinkle-removal strengths per facial region for one face, plus the last chosen type and an
 * auto-clean flag, and builds an MTIKWrinkleCleanFilter from this model. Every level and the face
 * id start at -1. The model counts as empty while no region level is above zero. sameAs compares
 * the base fields and every field declared here. clone assigns each of those fields again on top
 * of the base copy.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter.MTIKWrinkleCleanFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

@Keep
public class MTIKWrinkleCleanModel extends MTIKFilterDataModel {
    /**
     * Starts at -1; isEmpty ignores it, but sameAs compares it.
     */
    public int currentFaceID;
    public int forHeadLevel;
    public int eyeLevel;
    public int nasoLevel;
    public int neckLevel;
    public int lipLevel ;
    public int lastChooseType;
    public boolean isUseAutoClean;

    public MTIKWrinkleCleanModel() {
        super();
        // -1 marks a region that is not set, and isEmpty treats it the same as 0.
        currentFaceID = -1;
        forHeadLevel  = -1;
        eyeLevel      = -1;
        nasoLevel     = -1;
        neckLevel     = -1;
        lipLevel      = -1;
        lastChooseType= 0;

        isUseAutoClean= false;

        mFilterName = "祛皱";
        mType = MTIKFilterType.MTIKFilterTypeWrinkleClean;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKWrinkleCleanFilter filter = new MTIKWrinkleCleanFilter();
        filter.setFilterData(this);
        return filter;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean isEmpty() {
        // Only the five region levels count. For example, eyeLevel 3 with all others at -1 gives
        // false, while isUseAutoClean true with every level at or below 0 still gives true.
        return  ((forHeadLevel <= 0) && (eyeLevel <= 0) && (nasoLevel<=0)&& (neckLevel <= 0)&& (lipLevel <= 0));
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel targetModel) {
        // The cast happens before super.sameAs, so a target that is not a wrinkle model throws
        // ClassCastException instead of returning false.
        MTIKWrinkleCleanModel targetWrinkleCleanModel = (MTIKWrinkleCleanModel) targetModel;
        return super.sameAs(targetModel)
                && (currentFaceID == targetWrinkleCleanModel.currentFaceID)
                && (forHeadLevel == targetWrinkleCleanModel.forHeadLevel)
                && (eyeLevel ==targetWrinkleCleanModel.eyeLevel )
                && (nasoLevel==targetWrinkleCleanModel.nasoLevel)
                && (neckLevel== targetWrinkleCleanModel.neckLevel)
                && (lipLevel==targetWrinkleCleanModel.lipLevel)
                && (lastChooseType==targetWrinkleCleanModel.lastChooseType)
                && (isUseAutoClean==targetWrinkleCleanModel.isUseAutoClean);
    }

    @NonNull
    @Override
    public String toString() {
        return "MTIKWrinkleCleanModel{" +
                "currentFaceId=" + currentFaceID+
                "forheadLevel=" + forHeadLevel +
                ", eyeLevel=" + eyeLevel +
                ", nasoLevel=" + nasoLevel +
                ", neckLevel=" + neckLevel +
                ", lipLevel="+lipLevel+
                ", lastChooseType="+lastChooseType+
                ", isUseAutoClean="+isUseAutoClean+
                ", mFilterName='" + mFilterName + '\'' +
                ", mIsShow=" + mIsShow +
                '}';
    }

    /* 深层克隆 */
    @NonNull
    @Override
    public MTIKWrinkleCleanModel clone() throws CloneNotSupportedException {
        MTIKWrinkleCleanModel model = (MTIKWrinkleCleanModel) super.clone();
        // Each field declared in this class is set from this model whatever super.clone copied.
        // All of them are primitives, so the two models share no state through them.
        model.currentFaceID  = currentFaceID;
        model.forHeadLevel   = forHeadLevel;
        model.eyeLevel       = eyeLevel;
        model.nasoLevel      = nasoLevel;
        model.neckLevel      = neckLevel;
        model.lipLevel       = lipLevel;
        model.lastChooseType = lastChooseType;
        model.isUseAutoClean = isUseAutoClean;
        return model;
    }
}
