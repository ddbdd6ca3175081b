/*
 * Holds the two settings of the ID-photo mix filter, a blend amount and an effect image path, and
 * can turn them back into a live filter. modelToFilter runs check, creates a new
 * MTIKIDPhotoBeautyMixFilter and passes this model to setFilterData. isEmpty, sameAs and clone
 * each work on the same two fields on top of the base model.
 */
package com.renvozo.mtimagekit.filters.specialFilters.identityPhotoFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.Objects;

@Keep
public class MTIKIDPhotoBeautyMixModel extends MTIKFilterDataModel {

    /******************   参数属性   ******************/
    public float mixAlpha;
    public String effectImagePath;

    public MTIKIDPhotoBeautyMixModel() {
        mFilterName = "证件照-混合";
        mType = MTIKFilterType.MTIKFilterTypeIDPhotoBeautyMix;

        // These defaults are exactly the state that isEmpty reports as empty.
        mixAlpha = 0;
        effectImagePath = "";
    }

    @Override
    public boolean isEmpty() {
        // Calling equals on the literal avoids a NullPointerException, so a null path counts as
        // not empty.
        return mixAlpha == 0 && "".equals(effectImagePath);
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel other) {
        // The cast is unchecked, so a model of another class throws ClassCastException.
        MTIKIDPhotoBeautyMixModel dataModel = (MTIKIDPhotoBeautyMixModel)other;
        // Objects.equals lets two null paths match; a NaN mixAlpha never equals itself under ==.
        return super.sameAs(other)
                && (mixAlpha == dataModel.mixAlpha)
                && Objects.equals(effectImagePath, dataModel.effectImagePath);
    }

    @Override
    public MTIKIDPhotoBeautyMixModel clone() throws CloneNotSupportedException {
        MTIKIDPhotoBeautyMixModel clone = (MTIKIDPhotoBeautyMixModel)super.clone();
        clone.mixAlpha = mixAlpha;
        // The clone shares the same String, which cannot be changed.
        clone.effectImagePath = effectImagePath;
        return clone;
    }

    @Override
    public String toString() {
        return "MTIKIDPhotoBeautyMixModel{" +
                "mixAlpha=" + mixAlpha +
                ", effectImagePath=" + effectImagePath +
                ", mFilterName='" + mFilterName + '\'' +
                ", mIsShow=" + mIsShow +
                '}';
    }

    @Override
    public MTIKFilter modelToFilter() {
        // check has an empty body, so nothing is validated before the filter is built.
        check();
        MTIKFilter filter = new MTIKIDPhotoBeautyMixFilter();
        filter.setFilterData(this);
        return filter;
    }

    @Override
    public void check() {}
}
