/*
 * Holds the slim-face filter's data as an ordered list of step records, each tagged with a data
 * type and an operation type. Manual steps carry touch points, radius and strength, and auto steps
 * carry face data and per-face shape values keyed by faceId. modelToFilter turns the model into a
 * new filter, and the info editor rebuilds the list before handing the model back to a filter.
 */
package com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class MTIKSlimFilterModel extends MTIKFilterDataModel {
    /**
     * Ordered step list, which may be null. The info editor rebuilds it with manual steps first
     * and at most one auto step last.
     */
    public ArrayList<MTIKSlimStepDataBase> slimOptionData;

    public MTIKSlimFilterModel() {
        mFilterName = "瘦脸瘦身";
        this.mType = MTIKFilterType.MTIKFilterTypeSlimFace;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean isEmpty() {
        // Always reports content, even when slimOptionData is null or empty.
        return false;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();

        // Each call makes a new filter that receives this model itself as its data.
        MTIKSlimFaceFilter filter = new MTIKSlimFaceFilter();
        filter.setFilterData(this);
        return filter;

    }

    @Override
    public boolean sameAs(MTIKFilterDataModel other) {
        MTIKSlimFilterModel model = (MTIKSlimFilterModel)other;
        // Equality is decided by the base class alone, so slim steps are not compared.
        return super.sameAs(other);
    }

    @Override
    public String toString() {
        return "MTIKSlimFilterModel";
    }

    @Override
    public MTIKSlimFilterModel clone() throws CloneNotSupportedException {
        MTIKSlimFilterModel model = (MTIKSlimFilterModel) super.clone();
        if (slimOptionData != null) {
            // The new list holds the same step objects, so editing a step through the clone also
            // changes it in the original.
            model.slimOptionData = new ArrayList<>(slimOptionData);
        }
        return model;
    }

    @Keep
    public static class MTIKSlimStepDataBase implements Cloneable {
        /** 操作数据类型，见 MTIKSlimFilterDefine.StepDataType */
        public int stepDataType;
        /** 操作类型，见 MTIKSlimFilterDefine.OperationType */
        public int optType;
        public ArrayList<MTIKSlimFilterModel.MTIKSlimStepDataBase> mergeData;
        public float imageWidth;
        public float imageHeight;
        public String maskID;

        public MTIKSlimStepDataBase(){
            // Both type codes start at -1 (ErrorType, Thin_NULL), and mergeData and maskID stay
            // null until set.
            this.stepDataType = MTIKSlimFilterDefine.StepDataType.ErrorType.getValue();
            this.optType = MTIKSlimFilterDefine.OperationType.Thin_NULL.getValue();
            this.imageWidth = 0;
            this.imageHeight = 0;
        }
    }

    @Keep
    public static class MTIKSlimStepManualData extends MTIKSlimFilterModel.MTIKSlimStepDataBase {
        public float radius;
        public float strength;
        public ArrayList<PointF> optionPoints;

        public MTIKSlimStepManualData(){
            this.radius = 0.0f;
            this.strength = 0.0f;
        }
    }

    @Keep
    public static class MTIKSlimStepAutoData extends MTIKSlimFilterModel.MTIKSlimStepDataBase {
        public MTIKFaceResult faceData;
        /**
         * Map from faceId to that face's shape values. The info editor fills it with copies taken
         * from its autoParamsList.
         */
        public HashMap<Integer, MTIKSlimFilterModel.MTIKSlimShapeParam> faceParams;
    }

    @Keep
    public static class MTIKSlimShapeParam implements Cloneable {
        /** 人脸索引 */
        public int faceId;
        /** 瘦脸 */
        public float face;
        /** 瘦腿 */
        public float leg;
        /** 瘦腰 */
        public float waist;
        /** 瘦臂 */
        public float arm;
        /** 瘦脖子 */
        public float neckThin;
        /** 一键瘦身 */
        public boolean onekeySlim;

        public MTIKSlimShapeParam(int faceId,
                                  float face,
                                  float leg,
                                  float waist,
                                  float arm,
                                  float neckThin,
                                  boolean onekeySlim) {
            this.faceId = faceId;
            this.face = face;
            this.leg = leg;
            this.waist = waist;
            this.arm = arm;
            this.neckThin = neckThin;
            this.onekeySlim = onekeySlim;
        }

        public MTIKSlimShapeParam() {
            // faceId -1 marks a param with no face. The info editor skips any param whose faceId
            // is below 0.
            this.faceId = -1;
            this.face = 0;
            this.leg = 0;
            this.waist = 0;
            this.arm = 0;
            this.neckThin = 0;
            this.onekeySlim = false;
        }
    }

}
