package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;
import com.renvozo.mtimagekit.param.MTIKFilterType;


/**
 * 组合参数
 */
@Keep
public class MTIKEntityGroupModel extends MTIKFilterDataModel {

    public MTIKEntityGroupModel() {
        mType = MTIKFilterType.MTIKFilterTypeEntityGroup;
    }

    @Override
    public MTIKEntityGroupModel clone() throws CloneNotSupportedException {
        return (MTIKEntityGroupModel) super.clone();
    }
}
