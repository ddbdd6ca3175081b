/*
 * Holds the data of an eliminate-pen edit as a list of entries and turns it into a live filter.
 * modelToFilter calls check(), creates an MTIKEliminatePenFilter and hands this model to it
 * through setFilterData. Entries share a base type carrying a mode and optional smear geometry,
 * and the clone-stamp subtype adds source and destination points and transform values. The model
 * counts as empty exactly when the list has no entries, and clone copies the list but not its
 * entries.
 */
package com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

@Keep
public class MTIKEliminatePenFilterModel extends MTIKFilterDataModel {
    /**
     * Starts as an empty list, so a freshly built model reports isEmpty() true; it may hold any
     * MTIKEliminatePenDataBase subtype.
     */
    public ArrayList<MTIKEliminatePenDataBase> eliminatePenData = new ArrayList<>();

    public MTIKEliminatePenFilterModel() {
        mFilterName = "消除笔";
        mType = MTIKFilterType.MTIKFilterTypeEliminatePen;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean isEmpty() {
        return eliminatePenData.isEmpty();
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        // A new filter is built on each call and is given this model instance through
        // setFilterData.
        MTIKFilter tmpFilter = new MTIKEliminatePenFilter();
        tmpFilter.setFilterData(this);

        return tmpFilter;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel newModel) {
        // Always false, so a comparison through sameAs never reports two eliminate-pen models as
        // matching, even a model compared with itself.
        return false;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MTIKEliminatePenFilterModel");
        stringBuilder.append("{");
        stringBuilder.append("eliminatePenData.size=").append(eliminatePenData.size());

        // Only the first entry is printed. Its eliminatePenSmearData and vertexPoint both default
        // to null, so an entry without them omits the fields they would provide.
        if (!isEmpty()) {
            stringBuilder.append(",");
            stringBuilder.append("eliminatePenData[0].mode=").append(eliminatePenData.get(0).mode);

            if (eliminatePenData.get(0).eliminatePenSmearData != null) {
                stringBuilder.append(",");
                stringBuilder.append("eliminatePenData[0].radius=").append(eliminatePenData.get(0).eliminatePenSmearData.radius);

                stringBuilder.append(",");
                stringBuilder.append("eliminatePenData[0].sizeInWidth=").append(eliminatePenData.get(0).eliminatePenSmearData.sizeInWidth);

                stringBuilder.append(",");
                stringBuilder.append("eliminatePenData[0].sizeInHeight=").append(eliminatePenData.get(0).eliminatePenSmearData.sizeInHeight);

                if (eliminatePenData.get(0).eliminatePenSmearData.vertexPoint != null) {
                    stringBuilder.append(",");
                    stringBuilder.append("eliminatePenData[0].vertexPoint=");
                    stringBuilder.append("{");
                    // The labels do not follow RectF order: x prints top, y bottom, z left and w
                    // right.
                    stringBuilder.append("x:").append(eliminatePenData.get(0).eliminatePenSmearData.vertexPoint.top).append(",");
                    stringBuilder.append("y:").append(eliminatePenData.get(0).eliminatePenSmearData.vertexPoint.bottom).append(",");
                    stringBuilder.append("z:").append(eliminatePenData.get(0).eliminatePenSmearData.vertexPoint.left).append(",");
                    stringBuilder.append("w:").append(eliminatePenData.get(0).eliminatePenSmearData.vertexPoint.right).append(",");
                    stringBuilder.append("}");
                }
            }
        }

        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    @Override
    public MTIKEliminatePenFilterModel clone() throws CloneNotSupportedException {
        MTIKEliminatePenFilterModel model = (MTIKEliminatePenFilterModel) super.clone();
        // The copy gets its own ArrayList, so adding or removing entries in the clone leaves the
        // original list untouched. The entries themselves are shared, so a change to one entry's
        // fields shows in both models.
        model.eliminatePenData = new ArrayList<>(eliminatePenData);
        return model;
    }

    @Keep
    public static class MTIKCloneStampData extends MTIKEliminatePenDataBase {
        public PointF srcPoint = new PointF();
        public PointF desPoint = new PointF();
        public RectF desMargin = new RectF();
        public RectF smearPointArea = new RectF();
        public float scaleValue = 1.0f;                  //缩放值
        public float angleValue = 0.0f;                  //角度
        public float mixValue = 0.0f;                    //混合值
        public boolean isHorizontalFlip = false;                //左右翻转
        public boolean isVerticalFlip = false;                 //上下翻转
        public float featherValue = 0.0f;                //羽化值
        public float hardnessValue = 45.0f;              //硬度值
    }

    @Keep
    public static class MTIKEliminatePenData extends MTIKEliminatePenDataBase {

    }

    @Keep
    public static class MTIKEliminatePenDataBase implements Cloneable {
        public int mode = 0;
        public MTIKEliminatePenSmearData eliminatePenSmearData;
    }

    @Keep
    public static class MTIKEliminatePenSmearData {
        public float radius = 0.f;
        public RectF vertexPoint;
        public ArrayList<PointF> optionPoints = new ArrayList<>();
        public float sizeInWidth = 0.f;
        public float sizeInHeight = 0.f;
    }
}
