/*
 * Holds the spot-removal operations as an ordered list of steps, and modelToFilter hands this
 * model to a new MTIKRemoveSpotsFilter. Each step records brush size, center point, face id, auto
 * and AI flags, and per-region switches. Emptiness depends only on whether any step exists. sameAs
 * adds nothing to the base comparison, so step contents never affect it.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.removeSpots.MTIKRemoveSpotsFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

@Keep
public class MTIKRemoveSpotsModel extends MTIKFilterDataModel {

    /**
     * 祛痘祛斑的步骤数据
     */
    public ArrayList<MTIKRemoveSpotsStep> stepList = new ArrayList<>();

    /**
     * A plain record with no copy logic; a clone of the model shares these objects with the
     * original.
     */
    @Keep
    public static class MTIKRemoveSpotsStep {
        public float smearSize = 0;            // 涂抹的大小
        public PointF upPoints = null;        // 中心点信息
        public boolean isAuto = false;        // 是否自动
        public int faceID = -1;               // 人脸id
        public boolean isAutoRemoveSpots = false; //是否自动？
        public boolean isAiRemoveSpots = false; //是否是ai ？
        public String aiRightID = ""; //拥有权益ID
        public MTIKSpostFaceRegionSwtich spostFaceRegionSwtich = new MTIKSpostFaceRegionSwtich(); //部位开关参数
    }

    @Keep
    public static class MTIKSpostFaceRegionSwtich {
        public boolean forehead = true; ///额头
        public boolean nose = true;///鼻子
        public boolean chin = true; ///下巴
        public boolean leftCheck = true;///左脸
        public boolean rightCheck = true; ///右脸
    }

    @Keep
    public static class MTIKReportData {
        /**
         * Stored as the ordinal int of MTIKSpotsEffectType, so 0 is MTIKSpotsNone; reordering the
         * enum changes what stored numbers mean.
         */
        public int effectType = MTIKSpotsEffectType.MTIKSpotsNone.ordinal();
        public int faceID = -1;
    }

    @Keep
    public enum MTIKSpotsEffectType {
        MTIKSpotsNone,/// 无
        MTIKSpotsNormal,/// 普通祛痘祛斑
        MTIKSpotsAI,/// AI无痕祛痘
        MTIKSpotsManual,/// 手动点击祛痘
    }


    public MTIKRemoveSpotsModel() {
        this.mFilterName = "祛痘祛斑";
        this.mType = MTIKFilterType.MTIKFilterTypeRemoveSpots;
    }

    @Override
    public void check() {

    }

    /**
     * A model with one step of any kind, even one with a null point, is not empty.
     */
    @Override
    public boolean isEmpty() {
        return stepList.isEmpty();
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKFilter filter = new MTIKRemoveSpotsFilter();
        filter.setFilterData(this);
        return filter;
    }

    /**
     * Only the base comparison runs, so two models with different step lists can still compare as
     * the same.
     */
    @Override
    public boolean sameAs(MTIKFilterDataModel obj) {
        return super.sameAs(obj);
    }

    @Override
    public String toString() {
        return "MTIKRemoveSpotsFilter{" +
                " step count =" + stepList.size() +
                '}';
    }

    @Override
    public MTIKRemoveSpotsModel clone() throws CloneNotSupportedException {
        MTIKRemoveSpotsModel cloneModel = (MTIKRemoveSpotsModel) super.clone();
        // 浅复制会共用同一个列表，需要单独的列表
        cloneModel.stepList = new ArrayList<>();
        for (int i = 0; i < stepList.size(); i++) {
            // The step object itself is added, not copied, so editing a step's fields changes it
            // in both models.
            MTIKRemoveSpotsStep cloneStep = stepList.get(i);
            cloneModel.stepList.add(cloneStep);
        }

        return cloneModel;
    }
}
