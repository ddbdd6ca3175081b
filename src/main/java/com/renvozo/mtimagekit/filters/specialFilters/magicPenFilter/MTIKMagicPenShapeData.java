/*
 * Pairs a scrawl shape type with its rectangle; the editor sends each one as a mask area.
 */
package com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter;

import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.param.MTIKMagicPenType.MTIKScrawlMode;

@Keep
public class MTIKMagicPenShapeData {

    public MTIKScrawlMode type;   // 形状类型
    public RectF rectInfo;      // 形状区域
    /**
     * The first two assignments are replaced at once, so the fields end up as the given type and
     * the caller's own RectF.
     */
    public MTIKMagicPenShapeData(MTIKScrawlMode type,RectF info){
        this.type = MTIKScrawlMode.MTIKMagicPenRectangleScrawl;
        rectInfo = new RectF(0f,0f,0f,0f);
        this.type = type;
        this.rectInfo = info;
    }

}
