/*
 * Holds the parameters for an eliminate pen edit. These are source and destination points and
 * areas, transform values (scale, angle, flips), brush values (feather, hardness, width), contour
 * colours and margins, and the AI object ID list. The constructor gives each instance its own
 * point, rect and list objects. Equality, clone and isEmpty each look at only a subset of the
 * fields. The model converts to a filter by passing itself to a new MTIKEliminatePenFilter.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter.MTIKEliminatePenFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

/**
 * MTIKEliminatePenModel类
 * 消除笔数据模型
 */
@Keep
public class MTIKEliminatePenModel extends MTIKFilterDataModel {
    /**
     * Defaults to 0.
     */
    public int mode;
    public PointF srcPoint;
    public PointF desPoint;
    public PointF srcTexturePoint;
    public PointF desTexturePoint;
    public ArrayList<PointF> desAreaPoints;
    public ArrayList<PointF> srcRotateAreaPoints;
    public RectF desMargin;
    public RectF smearPointArea;
    public PointF srcArrowPoint;
    public PointF desArrowPoint;

    public float scaleValue;
    public float angleValue;
    public float mixValue;
    public boolean isHorizontalFlip;
    public boolean isVerticalFlip;
    public float featherValue;
    public float hardnessValue;
    public float lineWidthValue;
    public boolean isSmearValid;
    public boolean isDrawCurveDesLine;
    public boolean isDrawCurveSrcLine;
    public int desLineMargin;
    public int srcLineMargin;
    /**
     * Both contour colours are stored as four float channels, and every channel defaults to 1.0.
     */
    public float desContourColorWithR;
    public float desContourColorWithG;
    public float desContourColorWithB;
    public float desContourColorWithA;
    public float srcContourColorWithR;
    public float srcContourColorWithG;
    public float srcContourColorWithB;
    public float srcContourColorWithA;
    public float marginPaddingFactor;
    public int contourWidth;
    public float expandFactor;

    public String mIdentifier;

    /**
     * Null until set. Clone gives the copy its own list when this is non-null.
     */
    public ArrayList<String> aiAutoEliminateObjectID = null;
    public float autoClothesWrinklesAlpha; // 自动消除褶皱强度
    public boolean isAISmearPen; // AI笔刷
    public boolean isAISmearRect;
    /**
     * Allocates fresh PointF, RectF and list objects so a new instance shares none of them.
     * Notable defaults are scale 1.0, hardness 45, srcLineMargin 30, contourWidth 3 and
     * expandFactor 1.0.
     */
    public MTIKEliminatePenModel() {
        mode = 0;
        srcPoint = new PointF();
        desPoint = new PointF();
        srcTexturePoint = new PointF();
        desTexturePoint = new PointF();
        desAreaPoints = new ArrayList<>();
        srcRotateAreaPoints = new ArrayList<>();
        desMargin = new RectF();
        smearPointArea = new RectF();
        srcArrowPoint = new PointF();
        desArrowPoint = new PointF();

        scaleValue = 1.0f;
        angleValue = 0.0f;
        mixValue = 0.0f;
        isHorizontalFlip = false;
        isVerticalFlip = false;
        featherValue = 0.0f;
        hardnessValue = 45.0f;
        lineWidthValue = 0.0f;
        isSmearValid = false;
        isDrawCurveDesLine = true;
        isDrawCurveSrcLine = true;
        desLineMargin = 0;
        srcLineMargin = 30;
        desContourColorWithR = 1.0f;
        desContourColorWithG = 1.0f;
        desContourColorWithB = 1.0f;
        desContourColorWithA = 1.0f;
        srcContourColorWithR = 1.0f;
        srcContourColorWithG = 1.0f;
        srcContourColorWithB = 1.0f;
        srcContourColorWithA = 1.0f;
        marginPaddingFactor = 1.0f;
        contourWidth = 3;
        expandFactor = 1.0f;

        mFilterName = "消除笔";
        mType = MTIKFilterType.MTIKFilterTypeEliminatePen;

        mIdentifier = null;

        aiAutoEliminateObjectID = null;
        autoClothesWrinklesAlpha = 0.0f;
        isAISmearPen = false;
        isAISmearRect = false;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // The cast requires the argument to be an MTIKEliminatePenModel.
        MTIKEliminatePenModel fm = (MTIKEliminatePenModel) model;
        // desAreaPoints, srcPoint and desPoint are compared by reference. Two models whose PointF
        // objects hold the same coordinates still differ unless they share the objects. Fields
        // such as mode, margins and colours take no part in the comparison.
        return super.sameAs(model)
                && this.scaleValue == fm.scaleValue
                && this.angleValue == fm.angleValue
                && this.mixValue == fm.mixValue
                && this.featherValue == fm.featherValue
                && this.hardnessValue == fm.hardnessValue
                && this.lineWidthValue == fm.lineWidthValue
                && this.isHorizontalFlip == fm.isHorizontalFlip
                && this.isVerticalFlip == fm.isVerticalFlip
                && this.desAreaPoints == fm.desAreaPoints
                && this.srcPoint == fm.srcPoint
                && this.desPoint == fm.desPoint
                && this.autoClothesWrinklesAlpha == fm.autoClothesWrinklesAlpha;
    }

    @Override
    public String toString() {
        // Returns an empty string for every instance.
        return "";
    }

    @Override
    public MTIKEliminatePenModel clone() throws CloneNotSupportedException {
        MTIKEliminatePenModel fm = null;
        fm = (MTIKEliminatePenModel) super.clone();
        fm.scaleValue = this.scaleValue;
        fm.angleValue = this.angleValue;
        fm.mixValue = this.mixValue;
        fm.featherValue = this.featherValue;
        fm.hardnessValue = this.hardnessValue;
        fm.lineWidthValue = this.lineWidthValue;
        // 翻转状态随克隆复制
        fm.isHorizontalFlip = this.isHorizontalFlip;
        fm.isVerticalFlip = this.isVerticalFlip;
        // Assigns references, so the clone and the original share these list and PointF objects. A
        // change to one's points shows in the other, and the reference checks in sameAs still
        // pass.
        fm.desAreaPoints = this.desAreaPoints;
        fm.srcPoint = this.srcPoint;
        fm.desPoint = this.desPoint;
        if (this.aiAutoEliminateObjectID != null) {
            // The new list lets IDs be added to or removed from the clone without touching the
            // original. The String elements are shared.
            fm.aiAutoEliminateObjectID = new ArrayList<>(this.aiAutoEliminateObjectID);
        }
        fm.autoClothesWrinklesAlpha = this.autoClothesWrinklesAlpha;
        return fm;
    }

    @Override
    public boolean isEmpty() {
        // Only angle, mix and feather decide this. A fresh model (all three 0) is empty, and
        // setting mixValue to 0.5 makes it non-empty. Scale, points and line width are ignored.
        if (this.angleValue == 0f && this.mixValue == 0f && this.featherValue == 0f) {
            return true;
        }
        return false;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();

        MTIKFilter filter = new MTIKEliminatePenFilter();
        // Passes this instance itself to the filter.
        filter.setFilterData(this);
        return filter;
    }
}
