/*
 * Plain data holder for an auto magic pen: stroke width, margin, color, material identity and
 * type, protect type, default text, and optional full text data.
 */
package com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextAllData;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKMagicPenType;

@Keep
public class MTIKAutoMagicPenData {
    public float stroke;                // 笔画粗细
    public float margin;                // 边距
    public MTIKColor color;             // 颜色
    public String materialID;           // 材质ID
    public String defaultText;          // 默认文字
    public MTIKTextAllData textAllData; // 文字所有数据
    /**
     * When false, textAllData should be treated as absent even if it is not null.
     */
    public boolean hasTextAllData;      // alldata是否有效
    public MTIKMagicPenType.MTIKAutoMagicPenMaterialType materialType;// 材质类型
    public MTIKMagicPenType.MTIKAutoMagicPenProtectType protectType;// 保护类型
}
