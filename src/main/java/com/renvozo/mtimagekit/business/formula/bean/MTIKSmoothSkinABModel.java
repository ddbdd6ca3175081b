/*
 * Holds the settings for the AB skin-smoothing effect: smoothing type and operating mode as enum
 * ordinals, the auto or manual choice, auto and manual strengths, brush width, body strength, and
 * a flag to drop the last auto stroke. modelToFilter passes the model to a new
 * MTIKSmoothSkinABFilter through setEffectParam. isEmpty, sameAs, toString and clone each list the
 * fields by hand, so a new field must be added to all of them.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.smoothSkinABFilter.MTIKSmoothSkinABFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

@Keep
public class MTIKSmoothSkinABModel extends MTIKFilterDataModel {
    /**
     * Both enums are stored in the int fields below by ordinal, so reordering the constants
     * changes what saved numbers mean; for example, operationMode 2 is Smooth_SkinAB_Manual.
     */
    @Keep
    public enum SmoothABEffectType {
        Smooth_SkinAB_Normal_Type,
        Smooth_SkinAB_Deep_Type
    }

    @Keep
    public enum SmoothABEffectMode {
        AB_None_Effect,
        Smooth_SkinAB_Auto,
        Smooth_SkinAB_Manual,
        Smooth_SkinAB_Erase
    }

    /// 磨皮效果
    public int smoothType = SmoothABEffectType.Smooth_SkinAB_Normal_Type.ordinal();
    /// 功能操作模式
    public int operationMode = SmoothABEffectMode.AB_None_Effect.ordinal();
    /// 局部效果 true：自动 false:手动
    public boolean isAutoEffect = true;

    /// 磨皮自动强度
    public float autoEffectValue = 0.0f;
    /// 磨皮手动强度
    public float manualEffectValue = 0.0f;
    /// 磨皮手动线宽
    public float manualLineWidth = 0.0f;
    /// 身体磨皮强度
    public float bodyBlurAlpha= 1.0f;
    /// 是否删除最后一笔自动磨皮
    public boolean removeLastAuto = false;


    /**
     * Sets every field to the same value as its initializer, so a new model starts neutral, with
     * zero strengths and body strength 1.0.
     */
    public MTIKSmoothSkinABModel() {
        this.mFilterName = "磨皮AB";
        this.mType = MTIKFilterType.MTIKFilterTypeSmoothSkinAB;
        smoothType = SmoothABEffectType.Smooth_SkinAB_Normal_Type.ordinal();
        operationMode = SmoothABEffectMode.AB_None_Effect.ordinal();
        isAutoEffect = true;
        autoEffectValue = 0.0f;
        manualEffectValue = 0.0f;
        manualLineWidth= 0.0f;
        bodyBlurAlpha= 1.0f;
        removeLastAuto= false;
    }

    @Override
    public void check() {

    }

    /**
     * Only the three numbers are checked, so a model with zero strengths but bodyBlurAlpha 0.5 or
     * removeLastAuto true still counts as empty.
     */
    @Override
    public boolean isEmpty() {
        return autoEffectValue == 0f &&
                manualEffectValue == 0f &&
                manualLineWidth == 0f;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKSmoothSkinABFilter filter = new MTIKSmoothSkinABFilter();
        filter.setEffectParam(this);
        return filter;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel obj) {
        // Returns false for null or any other model type instead of throwing.
        if (!(obj instanceof MTIKSmoothSkinABModel)) {
            return false;
        }
        MTIKSmoothSkinABModel otherModel = (MTIKSmoothSkinABModel) obj;

        // Floats are compared with ==, so values must match exactly with no tolerance, and all
        // eight fields must agree.
        return super.sameAs(obj)
                && this.smoothType == otherModel.smoothType
                && this.operationMode == otherModel.operationMode
                && this.isAutoEffect == otherModel.isAutoEffect
                && this.autoEffectValue == otherModel.autoEffectValue
                && this.manualEffectValue == otherModel.manualEffectValue
                && this.manualLineWidth == otherModel.manualLineWidth
                && this.bodyBlurAlpha == otherModel.bodyBlurAlpha
                && this.removeLastAuto == otherModel.removeLastAuto;
    }

    @Override
    public String toString() {
        return "MTIKSmoothSkinABModel{" +
                "smoothType=" + smoothType +
                ", operationMode=" + operationMode +
                ", isAutoEffect=" + isAutoEffect +
                ", autoEffectValue=" + autoEffectValue +
                ", manualEffectValue=" + manualEffectValue +
                ", manualLineWidth=" + manualLineWidth +
                ", bodyBlurAlpha=" + bodyBlurAlpha +
                ", removeLastAuto=" + removeLastAuto +
                ", mFilterName='" + mFilterName + '\'' +
                ", mIsShow=" + mIsShow +
                '}';
    }

    @Override
    public MTIKSmoothSkinABModel clone() throws CloneNotSupportedException {
        // After the base clone, every field declared here is assigned again from this, so the copy
        // matches whatever the base clone carries.
        MTIKSmoothSkinABModel cloneModel = (MTIKSmoothSkinABModel) super.clone();
        MTIKSmoothSkinABModel filterParam = this;

        cloneModel.smoothType = filterParam.smoothType;
        cloneModel.operationMode = filterParam.operationMode;
        cloneModel.isAutoEffect = filterParam.isAutoEffect;
        cloneModel.autoEffectValue = filterParam.autoEffectValue;
        cloneModel.manualEffectValue = filterParam.manualEffectValue;
        cloneModel.manualLineWidth = filterParam.manualLineWidth;
        cloneModel.bodyBlurAlpha=filterParam.bodyBlurAlpha;
        cloneModel.removeLastAuto=filterParam.removeLastAuto;
        return cloneModel;
    }

}
