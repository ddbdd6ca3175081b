/*
 * Holds the facial fullness settings for an edit, with one parameter set per face, and turns them
 * into a cheek filter. Each MTIKCheekFilterParamForOne carries ten fill strengths and five lift
 * strengths for a face, and all of them start at 0. The model counts as empty while every set in
 * fullFaceMap has all fifteen strengths at 0. modelToFilter hands this whole model to a new
 * MTIKCheekFilter. clone builds a new map of cloned sets, so adding, removing or editing sets on a
 * copy leaves the source unchanged.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.cheekFilter.MTIKCheekFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.HashMap;
import java.util.Map;

@Keep
public class MTIKFaceFullModel extends MTIKFilterDataModel {

    /**
     * Keyed by an Integer per face, and nothing here checks the key against the value's faceID. An
     * empty map makes isEmpty return true.
     */
    public HashMap<Integer, MTIKCheekFilterParamForOne> fullFaceMap = new HashMap<>();
    public String mPlistPath = "";


    public MTIKFaceFullModel() {
        mFilterName = "面部丰盈";
        mType = MTIKFilterType.MTIKFilterTypeFaciaFullness;
        // The flag is fixed to true here, and isVip() is not overridden in this class, so the
        // inherited isVip() reports this filter as paid whatever the strengths are.
        isVip = true;
    }

    @Keep
    public static class MTIKCheekFilterParamForOne implements Cloneable {
        /**
         * Defaults to -1. equals compares it, but isEmpty ignores it.
         */
        public int faceID = -1; //面部编号

        public float appleCheekFillerAlpha = 0.00f; //苹果肌填充
        public float foreheadFillerAlpha = 0.00f; //额头填充
        public float chinFillerAlpha = 0.00f; //下巴填充
        public float eyeSocketFillerAlpha = 0.00f; //眼窝填充
        public float tearTroughAlpha = 0.00f; //泪沟填充
        public float browArchFillAlpha = 0.00f; //眉弓填充
        public float aegyosalFillAlpha = 0.00f; //卧蚕填充
        public float angulusOrisFillAlpha = 0.00f; //唇角填充
        public float noseFillersAlpha = 0.00f; //鼻部填充
        public float jowlFillAlpha = 0.00f; //下颚线填充

        public float periorbitalLiftAlpha = 0.00f; //眼周提拉
        public float malarLiftAlpha = 0.00f; //颧部提拉
        public float perioralLiftAlpha = 0.00f; //口周提拉
        public float contourLiftAlpha = 0.00f; //面部轮廓提拉
        public float foreheadLiftAlpha = 0.00f; //额头提拉

        /**
         * These default to -1. equals does not compare them, and clone does not assign them
         * explicitly, so they reach a copy only through super.clone's field copy.
         */
        public int effectFirstForehead = -1;
        public int effectFirstMalarOrPeriorbital = -1;
        public int effectFirstPerioral = -1;
        /**
         * Neither flag is part of equals or isEmpty, and clone carries both into the copy.
         */
        public boolean hasAllFull = false;
        public boolean hasAllLift = false;

        @Override
        public boolean equals(Object obj) {
            // Compares faceID and all fifteen strengths with ==, so 0.0f matches -0.0f and NaN
            // never matches itself. The effectFirst fields and the hasAll flags are left out. obj
            // must be an MTIKCheekFilterParamForOne, or the cast throws ClassCastException. The
            // map comparison in sameAs relies on this method for each face.
            MTIKCheekFilterParamForOne model = (MTIKCheekFilterParamForOne) obj;
            return (faceID == model.faceID
                    && appleCheekFillerAlpha == model.appleCheekFillerAlpha
                    && foreheadFillerAlpha == model.foreheadFillerAlpha
                    && chinFillerAlpha == model.chinFillerAlpha
                    && eyeSocketFillerAlpha == model.eyeSocketFillerAlpha
                    && tearTroughAlpha == model.tearTroughAlpha
                    && browArchFillAlpha == model.browArchFillAlpha
                    && aegyosalFillAlpha == model.aegyosalFillAlpha
                    && angulusOrisFillAlpha == model.angulusOrisFillAlpha
                    && noseFillersAlpha == model.noseFillersAlpha
                    && malarLiftAlpha == model.malarLiftAlpha
                    && perioralLiftAlpha == model.perioralLiftAlpha
                    && contourLiftAlpha == model.contourLiftAlpha
                    && periorbitalLiftAlpha == model.periorbitalLiftAlpha
                    && jowlFillAlpha == model.jowlFillAlpha
                    && foreheadLiftAlpha == model.foreheadLiftAlpha
            );
        }

        public boolean isEmpty() {
            // True only when all fifteen strengths are exactly 0, whatever faceID and the other
            // fields hold. For example, a set for face 3 with every strength at 0 counts as empty.
            return appleCheekFillerAlpha == 0.00f
                    && foreheadFillerAlpha == 0.00f
                    && chinFillerAlpha == 0.00f
                    && eyeSocketFillerAlpha == 0.00f
                    && tearTroughAlpha == 0.00f
                    && browArchFillAlpha == 0.00f
                    && aegyosalFillAlpha == 0.00f
                    && angulusOrisFillAlpha == 0.00f
                    && noseFillersAlpha == 0.00f
                    && periorbitalLiftAlpha == 0.00f
                    && malarLiftAlpha == 0.00f
                    && perioralLiftAlpha == 0.00f
                    && contourLiftAlpha == 0.00f
                    && jowlFillAlpha == 0.00f
                    && foreheadLiftAlpha == 0.00f;
        }

        @Override
        public String toString() {
            return "MTIKCheekFilterParamForOne{" +
                    "faceID=" + faceID +
                    ", appleCheekFillerAlpha=" + appleCheekFillerAlpha +
                    ", foreheadFillerAlpha=" + foreheadFillerAlpha +
                    ", chinFillerAlpha=" + chinFillerAlpha +
                    ", eyeSocketFillerAlpha=" + eyeSocketFillerAlpha +
                    ", tearTroughAlpha=" + tearTroughAlpha +
                    ", browArchFillAlpha=" + browArchFillAlpha +
                    ", aegyosalFillAlpha=" + aegyosalFillAlpha +
                    ", angulusOrisFillAlpha=" + angulusOrisFillAlpha +
                    ", noseFillersAlpha=" + noseFillersAlpha +
                    ", jowlFillAlpha=" + jowlFillAlpha +
                    ", periorbitalLiftAlpha=" + periorbitalLiftAlpha +
                    ", malarLiftAlpha=" + malarLiftAlpha +
                    ", perioralLiftAlpha=" + perioralLiftAlpha +
                    ", contourLiftAlpha=" + contourLiftAlpha +
                    '}';
        }

        @Override
        public MTIKCheekFilterParamForOne clone() {
            MTIKCheekFilterParamForOne ret = null;
            try {
                // Object.clone already copies every primitive field, including foreheadLiftAlpha
                // and the effectFirst fields, so the assignments below only restate values the
                // copy already has.
                ret = (MTIKCheekFilterParamForOne) super.clone();
                ret.faceID = this.faceID;

                ret.appleCheekFillerAlpha = this.appleCheekFillerAlpha;
                ret.foreheadFillerAlpha = this.foreheadFillerAlpha;
                ret.chinFillerAlpha = this.chinFillerAlpha;
                ret.eyeSocketFillerAlpha = this.eyeSocketFillerAlpha;
                ret.tearTroughAlpha = this.tearTroughAlpha;
                ret.browArchFillAlpha = this.browArchFillAlpha;
                ret.aegyosalFillAlpha = this.aegyosalFillAlpha;
                ret.angulusOrisFillAlpha = this.angulusOrisFillAlpha;
                ret.noseFillersAlpha = this.noseFillersAlpha;
                ret.jowlFillAlpha = this.jowlFillAlpha;

                ret.periorbitalLiftAlpha = this.periorbitalLiftAlpha;
                ret.malarLiftAlpha = this.malarLiftAlpha;
                ret.perioralLiftAlpha = this.perioralLiftAlpha;
                ret.contourLiftAlpha = this.contourLiftAlpha;

                ret.hasAllFull = this.hasAllFull;
                ret.hasAllLift = this.hasAllLift;
            } catch (CloneNotSupportedException e) {
                // If cloning failed, ret stays null and null is returned to the caller.
                e.printStackTrace();
            }
            return ret;
        }
    }

    /**
     * Does nothing. modelToFilter calls it before building the filter.
     */
    public void check() {
    }

    @Override
    public boolean isEmpty() {
        // Starts true and turns false for any face set with a non-zero strength, with no early
        // exit. For example, sets for faces 0 and 1 where only face 1 has chinFillerAlpha 0.2 give
        // false.
        boolean isEmpty = true;
        for (Map.Entry<Integer, MTIKCheekFilterParamForOne> MTIKCheekFilterParamForOneEntity : fullFaceMap.entrySet()) {
            if (!MTIKCheekFilterParamForOneEntity.getValue().isEmpty()) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        // Each call builds a new MTIKCheekFilter and binds it to this model instance.
        MTIKCheekFilter filter = new MTIKCheekFilter();
        filter.setFilterData(this);
        return filter;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // model must be an MTIKFaceFullModel, or the cast throws. The base fields must match, and
        // HashMap.equals then requires the same face keys, with each pair of values equal under
        // the per-face equals.
        MTIKFaceFullModel faceFullModel = (MTIKFaceFullModel) model;
        return super.sameAs(model) && fullFaceMap.equals(faceFullModel.fullFaceMap);
    }

    @Override
    public String toString() {
        return "MTIKFaceFullModel{" +
                "fullFaceMap=" + fullFaceMap +
                '}';
    }

    @Override
    public MTIKFaceFullModel clone() throws CloneNotSupportedException {
        MTIKFaceFullModel aClone = (MTIKFaceFullModel) super.clone();

        // Without a new map, the copy would share fullFaceMap with the source, and a put or remove
        // on either map would show in the other.
        aClone.fullFaceMap = new HashMap<>();
        for (Map.Entry<Integer, MTIKCheekFilterParamForOne> MTIKCheekFilterParamForOneEntity : this.fullFaceMap.entrySet()) {
            MTIKCheekFilterParamForOne value = MTIKCheekFilterParamForOneEntity.getValue();
            aClone.fullFaceMap.put(MTIKCheekFilterParamForOneEntity.getKey(), value.clone());
        }
        return aClone;
    }
}
