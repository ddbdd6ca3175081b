/*
 * Holds the settings for the plain skin-smoothing effect: smoothing type as an enum ordinal, auto
 * mode, erase mode, auto and manual strengths, eraser brush size, and a flag to drop the last auto
 * stroke. modelToFilter passes the model to a new MTIKSmoothSkinFilter through setFilterData.
 * Emptiness depends only on the three numeric settings being zero.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.smoothSkinFilter.MTIKSmoothSkinFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

@Keep
public class MTIKSmoothSkinModel extends MTIKFilterDataModel {
    // 磨皮类型
    public enum SmoothEffectType {
        /**
         * Stored in smoothType by ordinal, so 0 is normal and 1 is deep.
         */
        Smooth_Normal_Effect,
        Smooth_Deep_Effect
    }
    // 磨皮效果
    public int smoothType;
    // 是否auto模式
    public boolean isAutoEffect;
    // 是否进入擦除模式
    public boolean isManualErase;
    // 自动磨皮强度
    public float autoEffectValue;
    // 手动磨皮整体强度
    public float manualEffectValue;
    // 手动磨皮擦除的笔刷尺寸
    public float manualLineWidth;
    // 是否删除最后一笔自动磨皮
    public boolean removeLastAuto;


    /**
     * Unlike the AB model, a new model starts with isAutoEffect false, so auto mode must be
     * switched on explicitly.
     */
    public MTIKSmoothSkinModel() {
        this.mFilterName = "磨皮";
        this.mType = MTIKFilterType.MTIKFilterTypeSmoothSkin;
        smoothType = SmoothEffectType.Smooth_Normal_Effect.ordinal();
        isAutoEffect = false;
        isManualErase = false;
        autoEffectValue = 0.0f;
        manualLineWidth = 0.0f;
        manualEffectValue = 0.0f;
        removeLastAuto = false;
    }

    @Override
    public void check() {

    }

    /**
     * The checks are for exact zero, so a model with isManualErase true and all three values at 0
     * still counts as empty.
     */
    @Override
    public boolean isEmpty() {
        return autoEffectValue == 0f &&
                manualLineWidth == 0f &&
                manualEffectValue == 0f;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKSmoothSkinFilter filter = new MTIKSmoothSkinFilter();
        filter.setFilterData(this);
        return filter;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel obj) {
        // The cast has no instanceof guard, so another model type throws ClassCastException;
        // removeLastAuto is left out of the comparison.
        MTIKSmoothSkinModel otherModel = (MTIKSmoothSkinModel) obj;

        return super.sameAs(obj)
                && this.smoothType == otherModel.smoothType
                && this.isAutoEffect == otherModel.isAutoEffect
                && this.isManualErase == otherModel.isManualErase
                && this.autoEffectValue == otherModel.autoEffectValue
                && this.manualLineWidth == otherModel.manualLineWidth
                && this.manualEffectValue == otherModel.manualEffectValue;
    }

    @Override
    public String toString() {
        return "MTIKSmoothSkinModel{" +
                "smoothType=" + smoothType +
                "isAutoEffect=" + isAutoEffect +
                ", isManualErase=" + isManualErase +
                ", autoEffectValue=" + autoEffectValue +
                ", manualEffectValue=" + manualEffectValue +
                ", manualLineWidth=" + manualLineWidth +
                ", mFilterName='" + mFilterName + '\'' +
                ", mIsShow=" + mIsShow +
                '}';
    }

    @Override
    public MTIKSmoothSkinModel clone() throws CloneNotSupportedException {
        // removeLastAuto is not reassigned below, so the copy holds whatever super.clone() gave
        // it.
        MTIKSmoothSkinModel cloneModel = (MTIKSmoothSkinModel) super.clone();
        MTIKSmoothSkinModel filterParam = this;

        cloneModel.smoothType = filterParam.smoothType;
        cloneModel.isAutoEffect = filterParam.isAutoEffect;
        cloneModel.isManualErase = filterParam.isManualErase;
        cloneModel.autoEffectValue = filterParam.autoEffectValue;
        cloneModel.manualLineWidth = filterParam.manualLineWidth;
        cloneModel.manualEffectValue = filterParam.manualEffectValue;
        return cloneModel;
    }

}
