/*
 * Wraps one MTIKWakeSkinFilterParam as skin-detail filter data and builds an MTIKWakeSkinFilter
 * from this model. Emptiness and equality are delegated entirely to the param object. A clone gets
 * the object returned by param.clone() in place of the original reference.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter.MTIKWakeSkinFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter.MTIKWakeSkinFilterParam;
import com.renvozo.mtimagekit.param.MTIKFilterType;

@Keep
public class MTIKWakeSkinModel extends MTIKFilterDataModel {
    /**
     * Set in the constructor; isEmpty, sameAs and toString read it without a null check.
     */
    public MTIKWakeSkinFilterParam param;

    public MTIKWakeSkinModel() {
        super();
        param = new MTIKWakeSkinFilterParam();
        mFilterName = "皮肤细节";
        mType = MTIKFilterType.MTIKFilterTypeSkinDetail;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKWakeSkinFilter filter = new MTIKWakeSkinFilter();
        filter.setFilterData(this);
        return filter;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean isEmpty() {
        return param.isEmpty();
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel targetModel) {
        // The cast is unchecked, so a target of another model type throws ClassCastException. Base
        // fields are not compared, so models that differ only in mFilterName or mIsShow still
        // count as the same.
        MTIKWakeSkinModel targetSkinModel = (MTIKWakeSkinModel) targetModel;
        return param.sameAs(targetSkinModel.param);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the param values directly, followed by the base name and visibility fields.
        return "MTIKWakeSkinModel{" +
                "mDodgeBurnAlpha=" + param.dodgeBurnAlpha +
                ", mClearAlpha=" + param.clearAlpha +
                ", mTextureAlpha=" + param.textureAlpha +
                ", hightLightAlpha=" + param.hightLightAlpha +
                ", skinBeautyAlpha=" + param.skinBeautyAlpha +
                ", matteAlpha=" + param.matteAlpha +
                ", skinColorAlpha=" + param.skinColorAlpha +
                ", lightAlpha=" + param.lightAlpha +
                ", surfaceAlpha=" + param.surfaceAlpha +
                ", skinType=" + param.skinType +
                ", plistPath=" + param.plistPath +
                ", mFilterName='" + mFilterName + '\'' +
                ", mIsShow=" + mIsShow +
                '}';
    }

    /* 深层克隆 */
    @NonNull
    @Override
    public MTIKWakeSkinModel clone() throws CloneNotSupportedException {
        MTIKWakeSkinModel model = (MTIKWakeSkinModel) super.clone();
        model.param = param.clone();
        return model;
    }
}
