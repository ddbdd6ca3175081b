/*
 * Data model for the image fix filter. It is hidden from display through mIsShow false and maps to
 * a new MTIKImageFixFilter that is not given the model. Comparison and cloning follow only the
 * base class rules.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.imageFixFilter.MTIKImageFixFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

/**
 * @Description: 图片固化Filter
 */
@Keep
public class MTIKImageFixDataModel extends MTIKFilterDataModel {

    public MTIKImageFixDataModel() {
        mFilterName = "固化";
        mType = MTIKFilterType.MTIKFilterTypeImageFix;
        mIsShow = false;
    }

    @Override
    public MTIKFilter modelToFilter() {
        return new MTIKImageFixFilter();
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel other) {
        return super.sameAs(other);
    }

    @Override
    public MTIKImageFixDataModel clone() throws CloneNotSupportedException {
        // This class has no fields of its own, so the base field copy is the whole clone.
        return (MTIKImageFixDataModel) super.clone();
    }
}
