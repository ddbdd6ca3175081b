/*
 * Holds face reshaping settings in two forms and turns them into a face remodel filter. faceMap
 * keeps a list of parameter sets per Integer key, and each set's featureParamDict maps a
 * MTIKFaceRemodelParam.Type ordinal to a list of floats. faceRteMap keeps an ordered list of
 * steps, each naming a material path for a face. The model is empty only while every float in
 * every set is 0 and every step has an empty path. It is a paid filter once any set asks for
 * proportion lift or the upper face lift values. clone copies both collections, so a copy can be
 * edited on its own.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.faceRemodelFilter.MTIKFaceRemodelFilter;
import com.renvozo.mtimagekit.filters.specialFilters.faceRemodelFilter.MTIKFaceRemodelParam;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Keep
public class MTIKFaceRemodelModel extends MTIKFilterDataModel {

    /**
     * sameAs compares these lists in order, so the same sets stored in another order count as
     * different.
     */
    public Map<Integer, List<MTIKRemodelModelForOne>> faceMap = new HashMap<>();

    public List<MTIKRemodelModelForStep> faceRteMap = new ArrayList<>();

    /**
     * Not compared by sameAs. super.clone's field copy carries it into a clone, and toString shows
     * it.
     */
    public boolean mEnableBackground = false;

    public MTIKFaceRemodelModel() {
        mFilterName = "面部重塑";
        mType = MTIKFilterType.MTIKFilterTypeFaceRemould;
    }

    @Keep
    public static class MTIKRemodelModelForOne implements Cloneable {
        /**
         * Part of equals and hashCode, but isEmpty ignores it.
         */
        public int faceId = 0;
        //重新美型的参数
        public Map<Integer, List<Float>> featureParamDict = new HashMap<>();

        public MTIKRemodelModelForOne() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The getClass check means an instance of a subclass never equals a plain instance.
            // Objects.equals on the maps compares the keys and then each float list element by
            // element, and hashCode is built from the same two fields.
            MTIKRemodelModelForOne one = (MTIKRemodelModelForOne) o;
            return faceId == one.faceId &&
                    Objects.equals(featureParamDict, one.featureParamDict);
        }

        @Override
        public int hashCode() {
            return Objects.hash(faceId, featureParamDict);
        }

        /**
         * Unboxes and tests every float in every list. An empty dict, or lists holding only zeros,
         * give true, while a single 0.5 anywhere gives false.
         */
        public boolean isEmpty() {
            for (Map.Entry<Integer, List<Float>> entry : featureParamDict.entrySet()) {
                List<Float> tmp = entry.getValue();
                for (float i : tmp) {
                    if (i != 0.0f) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public String toString() {
            return "MTIKRemodelModelForOne{" +
                    "featureParamDict=" + featureParamDict +
                    '}';
        }

        @Override
        public MTIKRemodelModelForOne clone() {
            MTIKRemodelModelForOne aClone = null;
            try {
                aClone = (MTIKRemodelModelForOne) super.clone();
                // A new map with a new ArrayList for each key stops the copy's lists from being
                // shared with the source. The Float elements are immutable, so both lists can
                // refer to the same values.
                aClone.featureParamDict = new HashMap<>();
                for (Map.Entry<Integer, List<Float>> entry : this.featureParamDict.entrySet()) {
                    aClone.featureParamDict.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return aClone;
        }

        /**
         * A set is paid if either of the two checks below finds a non-zero value. If neither entry
         * is present, the set is not paid.
         */
        public boolean isVip() {
            boolean isVip = false;

            //比例提升
            List<Float> reGappedList = featureParamDict.get(MTIKFaceRemodelParam.Type.MT_ProportionLift.ordinal());
            // Only the first value of the proportion lift list counts. A missing or empty list
            // leaves the set unpaid.
            if (reGappedList != null && reGappedList.size() > 0 && reGappedList.get(0) != 0.0f) {
                isVip = true;
            }

            //面部提拉
            List<Float> reFaceLay = featureParamDict.get(MTIKFaceRemodelParam.Type.MT_FaceLift.ordinal());
            // The list needs at least 16 values before indices 14 and 15 are read. A 15-value list
            // is never paid by this check, whereas a 16-value list with 0.3 at index 15 is.
            if (reFaceLay != null && reFaceLay.size() > 15 && (reFaceLay.get(14) != 0.0f || reFaceLay.get(15) != 0.0f)) {
                isVip = true;
            }

            return isVip;
        }
    }

    /**
     * One material step for a face. It counts as empty while materialPath is the empty string.
     */
    @Keep
    public static class MTIKRemodelModelForStep implements Cloneable {
        public int faceId = 0;
        public String materialPath = "";
        public boolean isFixed = false;
        public String materialID = "";
        public int openEyesMode = -1;
        public MTIKRemodelModelForStep() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MTIKRemodelModelForStep that = (MTIKRemodelModelForStep) o;
            // Compares faceId, materialPath, isFixed and openEyesMode, so two steps that differ
            // only in materialID are equal. materialPath must be non-null, because equals is
            // called on it.
            return faceId == that.faceId &&
                    materialPath.equals(that.materialPath) &&
                    isFixed == that.isFixed &&
                    openEyesMode == that.openEyesMode;
        }

        public boolean isEmpty() {
            return "".equals(materialPath);
        }
    }

    public void check() {

    }

    @Override
    public boolean isEmpty() {
        // Checks every parameter set and then every step, with no early exit. Any set with a
        // non-zero float, or any step with a non-empty path, makes the result false.
        boolean isEmpty_1 = true;
        for(Map.Entry<Integer, List<MTIKRemodelModelForOne>>modelForOneList:faceMap.entrySet()){
            List<MTIKRemodelModelForOne> modelForOneList_1 = modelForOneList.getValue();
            for(MTIKRemodelModelForOne modelForOne_1:modelForOneList_1){
                if(!modelForOne_1.isEmpty()){
                    isEmpty_1 = false;
                }
            }
        }

        for(MTIKRemodelModelForStep modelForStep :faceRteMap){
            if(!modelForStep.isEmpty()){
                isEmpty_1 = false;
            }
        }
        return isEmpty_1;
    }

    @Override
    public boolean isVip() {
        //只要有一个需要付费，就返回true
        boolean isVip = false;

        // Returns as soon as one set reports isVip. The inherited isVip field is never read, so
        // setVip(true) does not change this result.
        for (Map.Entry<Integer, List<MTIKRemodelModelForOne>> entry : faceMap.entrySet()) {
            List<MTIKRemodelModelForOne> curList = entry.getValue();
            for (MTIKRemodelModelForOne modelForOneList : curList) {
                if (modelForOneList.isVip()) {
                    isVip = true;
                    return true;
                }
            }
        }
        return isVip;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKFaceRemodelFilter filter = new MTIKFaceRemodelFilter();
        filter.setFilterData(this);
        return filter;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // model must be an MTIKFaceRemodelModel, or the cast throws. Both collections must match
        // element by element and in order, while mEnableBackground is not compared.
        MTIKFaceRemodelModel faceRemodelModel = (MTIKFaceRemodelModel) model;
        return super.sameAs(model) && faceMap.equals(faceRemodelModel.faceMap) && faceRteMap.equals(faceRemodelModel.faceRteMap);
    }

    @Override
    public String toString() {
        return "MTIKFaceRemodelModel{" +
                "faceMap=" + faceMap +
                "faceRteMap= " +faceRteMap +
                "mEnableBackground= " + mEnableBackground +
                '}';
    }

    /**
     * faceMap is rebuilt with a cloned copy of every parameter set, and faceRteMap with a copy of
     * every step entry. Other fields are field copies taken from super.clone.
     */
    @Override
    public MTIKFaceRemodelModel clone() throws CloneNotSupportedException {
        MTIKFaceRemodelModel aClone = (MTIKFaceRemodelModel) super.clone();
        aClone.faceMap = new HashMap<>();
        for (Map.Entry<Integer, List<MTIKRemodelModelForOne>> entry : this.faceMap.entrySet()) {
            List<MTIKRemodelModelForOne> value = entry.getValue();
            List<MTIKRemodelModelForOne> tmpList = new ArrayList<>();
            for (MTIKRemodelModelForOne another : value) {
                tmpList.add((another.clone()));
            }
            aClone.faceMap.put(entry.getKey(), tmpList);
        }
        aClone.faceRteMap = new ArrayList<>();
        for (MTIKRemodelModelForStep step : this.faceRteMap) {
            // Steps are rebuilt field by field rather than cloned. The String fields refer to the
            // same immutable values as the source's fields.
            MTIKRemodelModelForStep tmpStep = new MTIKRemodelModelForStep();
            tmpStep.faceId = step.faceId;
            tmpStep.materialPath = step.materialPath;
            tmpStep.isFixed = step.isFixed;
            tmpStep.materialID = step.materialID;
            tmpStep.openEyesMode = step.openEyesMode;
            aClone.faceRteMap.add(tmpStep);
        }
        return aClone;
    }
}
