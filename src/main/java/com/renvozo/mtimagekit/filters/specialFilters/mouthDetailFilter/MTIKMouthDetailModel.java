package com.renvozo.mtimagekit.filters.specialFilters.mouthDetailFilter;

import androidx.annotation.Keep;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.param.MTIKFilterType;


/**
 * 嘴部精修参数
 */
@Keep
public class MTIKMouthDetailModel extends MTIKFilterDataModel {

    public MTIKMouthDetailModel() {
        mType = MTIKFilterType.MTIKFilterTypeMouthDetail;
    }

    @Override
    public MTIKMouthDetailModel clone() throws CloneNotSupportedException {
        return (MTIKMouthDetailModel) super.clone();
    }
}
