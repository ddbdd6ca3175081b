/*
 * Holds saved smooth-skin state as a filter data model: a foreground alpha and an ordered list of
 * recorded steps, each either an automatic step with one parameter or a manual brush stroke with
 * its sizes, point path and range rectangle, all sharing operation type, image size, smooth type
 * and mask id from a common base. The constructor tags the model with its display name and filter
 * type. modelToFilter runs check() and then builds a new MTIKSmoothSkinFilter without copying any
 * of these fields into it.
 */
package com.renvozo.mtimagekit.filters.specialFilters.smoothSkinFilter;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

@Keep
public class MTIKSmoothSkinFilterModel extends MTIKFilterDataModel {
    /**
     * Base of every entry in smoothSkinOptionData; optType holds the EFFECT_NULL value until a
     * step sets it.
     */
    @Keep
    public static class MTIKSmoothSkinStepDataBase implements Cloneable {
        // OperationType，默认为 EFFECT_NULL
        public int optType = MTIKSmoothSkinFilterDefine.OperationType.EFFECT_NULL.getValue();
        // imageWidth
        public float imageWidth = 0.0f;
        // imageHeight
        public float imageHeight = 0.0f;
        // 当前手动、自动操作的美肤类型
        public int smoothType = 0;
        //maskId
        public String maskID;
    }

    @Keep
    public static class MTIKSmoothSkinStepAutoData extends MTIKSmoothSkinStepDataBase {
        //自动参数
        public float autoParams;
    }

    @Keep
    public static class MTIKSmoothSkinStepManualData extends MTIKSmoothSkinStepDataBase {
        // 美肤 - 笔刷尺寸
        public float manualEffectValue = 0.0f;
        // 美肤 - 笔刷宽度
        public float manualLineWidth = 0.0f;
        // 美肤 - vertex的大小
        // size in pixels
        public float sizeInWidth = 0.0f;
        public float sizeInHeight = 0.0f;
        // 笔刷的路径，是一个点的集合
        public ArrayList<PointF> optionPoints;
        // 范围标识（相对原图）
        public RectF vertexPoint;
    }

    // 前景透明度
    public float bodyBlurAlpha = 1.0f;
    // 每一步滤镜改变的动作描述
    public ArrayList<MTIKSmoothSkinStepDataBase> smoothSkinOptionData;

    // Filter type
    public MTIKSmoothSkinFilterModel() {
        super();
        mFilterName = "磨皮";
        mType = MTIKFilterType.MTIKFilterTypeSmoothSkin;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKSmoothSkinFilter filter = new MTIKSmoothSkinFilter();
        return filter;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whatever the fields hold.
        return false;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // The cast throws ClassCastException for a model of another subclass; otherwise only the
        // base comparison decides the result.
        MTIKSmoothSkinFilterModel smoothSkinModel = (MTIKSmoothSkinFilterModel) model;
        return super.sameAs(model);
    }

    @Override
    public MTIKSmoothSkinFilterModel clone() throws CloneNotSupportedException {
        MTIKSmoothSkinFilterModel data = (MTIKSmoothSkinFilterModel) super.clone();
        return data;
    }

    @Override
    public String toString() {
        return "MTIKSmoothSkinFilterModel";
    }
}
