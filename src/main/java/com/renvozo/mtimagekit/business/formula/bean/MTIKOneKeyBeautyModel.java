/*
 * Holds the one-key auto-beauty settings as a filter data model. One MTIKAutoBeautyParam carries
 * every strength and flag, and modelToFilter hands this model to a new MTIKAutoBeautyFilter.
 * isEmpty, sameAs and toString all read that same param object, so a new setting must be added to
 * each of them by hand before it is counted, compared or logged. clone gives the copy its own
 * param object. copySubModelFromOther takes only the smile flag from another model of the same
 * type.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.autoBeautyFilter.MTIKAutoBeautyFilter;
import com.renvozo.mtimagekit.param.Beauty.MTIKAutoBeautyParam;
import com.renvozo.mtimagekit.param.MTIKFilterType;

/**
 * 一键美颜数据
 * 美肤(Smooth)，  美型(Reshape)
 * 美妆(Makeup)，  遮瑕(Concealer)
 * 头发(hair)，    滤镜(Filter)
 */
@Keep
public class MTIKOneKeyBeautyModel extends MTIKFilterDataModel {
    /**
     * Owned by this model and replaced with its own clone in clone(); every other method reads the
     * settings through it.
     */
    public MTIKAutoBeautyParam mAutoBeautyParam = new MTIKAutoBeautyParam();

    /**
     * Sets the filter type and name; the param keeps whatever MTIKAutoBeautyParam's constructor
     * gives it.
     */
    public MTIKOneKeyBeautyModel() {
        mType = MTIKFilterType.MTIKFilterTypeKOneKeyBeauty;
        mFilterName = "autoBeauty";
    }

    @Override
    public void check() {

    }
    /**
     * check() does nothing here, so the filter is built straight from the current settings.
     */
    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKAutoBeautyFilter filter = new MTIKAutoBeautyFilter();
        filter.setFilterData(this);
        return filter;
    }
    /**
     * Only hasDoSmile is taken over; other must be an MTIKOneKeyBeautyModel or the cast throws
     * ClassCastException.
     */
    @Override
    public void copySubModelFromOther(MTIKFilterDataModel other) {
        mAutoBeautyParam.hasDoSmile = ((MTIKOneKeyBeautyModel)other).mAutoBeautyParam.hasDoSmile;
    }

    /**
     * Empty means all six strengths are exactly 0 and there is no smile effect. hasDoSmile,
     * wholeAlpha, bodyAlpha and the other settings are not checked, so wholeAlpha 0.8 with all six
     * strengths at 0 still counts as empty.
     */
    @Override
    public boolean isEmpty() {
        MTIKAutoBeautyParam effectParam = mAutoBeautyParam;
        return effectParam.faceSkinAlpha == 0
                && effectParam.faceLiftAlpha == 0
                && effectParam.makeupAlpha == 0
                && effectParam.concealerAlpha == 0
                && effectParam.filterAlpha == 0
                && effectParam.hairAlpha == 0
                && !effectParam.hasSmileEffect;
    }


    /**
     * obj is cast without a type check, so passing another model type throws ClassCastException.
     */
    @Override
    public boolean sameAs(MTIKFilterDataModel obj) {

        MTIKOneKeyBeautyModel otherModel = (MTIKOneKeyBeautyModel) obj;

        // Besides the base fields, compares ids, strengths, material id and the sharpen switch
        // with ==. plistPath, hasDoSmile and hasSmileEffect are not compared, so models that
        // differ only there count as the same.
        return super.sameAs(obj)
                && mAutoBeautyParam.faceIDs == otherModel.mAutoBeautyParam.faceIDs
                && mAutoBeautyParam.faceSkinAlpha == otherModel.mAutoBeautyParam.faceSkinAlpha
                && mAutoBeautyParam.faceLiftAlpha == otherModel.mAutoBeautyParam.faceLiftAlpha
                && mAutoBeautyParam.makeupAlpha == otherModel.mAutoBeautyParam.makeupAlpha
                && mAutoBeautyParam.concealerAlpha == otherModel.mAutoBeautyParam.concealerAlpha
                && mAutoBeautyParam.filterAlpha == otherModel.mAutoBeautyParam.filterAlpha
                && mAutoBeautyParam.hairAlpha == otherModel.mAutoBeautyParam.hairAlpha
                && mAutoBeautyParam.materialId == otherModel.mAutoBeautyParam.materialId
                && (mAutoBeautyParam.aiBeautyAlpha == otherModel.mAutoBeautyParam.aiBeautyAlpha)
                && (mAutoBeautyParam.bodyAlpha == otherModel.mAutoBeautyParam.bodyAlpha)
                && (mAutoBeautyParam.headScaleAlpha == otherModel.mAutoBeautyParam.headScaleAlpha)
                && (mAutoBeautyParam.wholeAlpha == otherModel.mAutoBeautyParam.wholeAlpha)
                && (mAutoBeautyParam.sharpEffectEnable == otherModel.mAutoBeautyParam.sharpEffectEnable);
    }

    @Override
    public String toString() {
        return "MTIKOneKeyBeautyModel{" +
                "faceSkinAlpha=" + mAutoBeautyParam.faceSkinAlpha +
                ", faceLiftAlpha=" + mAutoBeautyParam.faceLiftAlpha +
                ", makeupAlpha=" + mAutoBeautyParam.makeupAlpha +
                ", hairAlpha=" + mAutoBeautyParam.hairAlpha +
                ", concealerAlpha=" + mAutoBeautyParam.concealerAlpha +
                ", filterAlpha=" + mAutoBeautyParam.filterAlpha +
                ", plistPath='" + mAutoBeautyParam.plistPath + '\'' +
                ", materialId='" + mAutoBeautyParam.materialId + '\'' +
                ", isVip='" + isVip + '\'' +
                ", hasDoSmile='" + mAutoBeautyParam.hasDoSmile + '\'' +
                ", hasSmileEffect='" + mAutoBeautyParam.hasSmileEffect + '\'' +
                ", wholeAlpha='" + mAutoBeautyParam.wholeAlpha + '\'' +
                ", sharpEffectEnable='" + mAutoBeautyParam.sharpEffectEnable + '\'' +
                '}';
    }

    @Override
    public MTIKOneKeyBeautyModel clone() throws CloneNotSupportedException {
        // The base clone is taken first and its param is then swapped for a clone, so edits to the
        // copy's settings go to a separate param object.
        MTIKOneKeyBeautyModel cloneModel = (MTIKOneKeyBeautyModel) super.clone();
        cloneModel.mAutoBeautyParam = mAutoBeautyParam.clone();
        return cloneModel;
    }

}
