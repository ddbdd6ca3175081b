/*
 * Stores the timing results of a run: total milliseconds, a filter count and a per-filter array,
 * which start at zero and null.
 */
package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

/**
 * 时间耗时信息
 */
@Keep
public class MTIKTimeConsumingInfo implements Cloneable {
    /**
     * 整个流程总共消耗时间（毫秒）
     */
    public long totalCost;
    /**
     * 滤镜数量
     */
    public long filterSize;
    /**
     * 对应"滤镜数量"的每个滤镜信息数组
     */
    public MTIKFilterEffectInfo[] filterCostArray;

    public MTIKTimeConsumingInfo() {
        totalCost = 0;
        filterSize = 0;
        filterCostArray = null;
    }

    @Override
    public MTIKTimeConsumingInfo clone() {
        MTIKTimeConsumingInfo timeConsumingInfo;
        try {
            // super.clone already copies all three fields, filterSize included. filterCostArray
            // stays the same array in both objects, so edits to its items show in both.
            timeConsumingInfo = (MTIKTimeConsumingInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AndroidRuntimeException(e);
        }
        timeConsumingInfo.totalCost = this.totalCost;
        timeConsumingInfo.filterCostArray = this.filterCostArray;
        return timeConsumingInfo;
    }
}
