package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerAllData;
import com.renvozo.mtimagekit.param.MTIKFilterType;


/**
 * 贴纸参数
 */
@Keep
public class MTIKStickerModel extends MTIKFilterDataModel {
    public MTIKStickerAllData data = new MTIKStickerAllData();

    public MTIKStickerModel() {
        mFilterName = "贴纸";
        mType = MTIKFilterType.MTIKFilterTypeSticker;
    }

    @Override
    public MTIKStickerModel clone() throws CloneNotSupportedException {
        MTIKStickerModel model = (MTIKStickerModel) super.clone();
        model.data = data.clone();
        return model;
    }
}
