/*
 * Holds makeup settings in five maps keyed by an Integer, plus a flag; it reports whether any
 * setting would have a visible effect and copies itself for independent editing. The constructor
 * fills every map so isEmpty and clone can iterate without null checks. All fields are public, so
 * replacing a map with null makes both methods throw NullPointerException. isEmpty looks only at
 * makeupParams, imitationParams and removeMakeupParams, while clone rebuilds all five maps.
 */
package com.renvozo.mtimagekit.filters.specialFilters.makeupFilter;

import android.graphics.PointF;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class MTIKMakeupFilterParam implements Cloneable {
    /**
     * The outer key is an Integer; the inner map holds one MTIKMakeupParam per makeup type, and
     * isEmpty compares each one's alpha against zero.
     */
    public HashMap<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam>> makeupParams;
    public HashMap<Integer, ArrayList<Float>> eyebrowColors;
    public HashMap<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>> imitationParams;
    public HashMap<Integer, HashMap<Integer, PointF>> mFaceDistanceMap;
    public HashMap<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>> removeMakeupParams;
    public boolean isBestModel;
    public MTIKMakeupFilterParam() {
        makeupParams = new HashMap<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam>>();
        eyebrowColors = new HashMap<Integer, ArrayList<Float>>();
        imitationParams = new HashMap<>();
        mFaceDistanceMap = new HashMap<>();
        removeMakeupParams = new HashMap<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>>();
        isBestModel = true;
    }

    /**
     * Returns false at the first strictly positive value it finds, checking makeup alphas, then
     * imitation strengths, then removal strengths. Values of zero or below count as no effect, and
     * empty maps give true. For example, makeupParams {0: {type A: alpha 0}} with
     * removeMakeupParams {1: {type B: 0.3}} passes the first two loops and returns false in the
     * third. eyebrowColors, mFaceDistanceMap and isBestModel never affect the result.
     */
    public boolean isEmpty() {
        for (HashMap.Entry<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam>> entry : makeupParams.entrySet()) {
            for (HashMap.Entry<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam> paramEntry : entry.getValue().entrySet()) {
                if (paramEntry.getValue().alpha > 0) {
                    return false;
                }
            }
        }

        for (HashMap.Entry<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>> entry : imitationParams.entrySet()) {
            for (HashMap.Entry<MTIKMakeupFilter.MTIKMakeupType, Float> paramEntry : entry.getValue().entrySet()) {
                // A null Float here would throw NullPointerException when it is unboxed for the
                // comparison.
                if (paramEntry.getValue() > 0) {
                    return false;
                }
            }
        }

        for (HashMap.Entry<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>> entry : removeMakeupParams.entrySet()) {
            for (HashMap.Entry<MTIKMakeupFilter.MTIKMakeupType, Float> paramEntry : entry.getValue().entrySet()) {
                if (paramEntry.getValue() > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public MTIKMakeupFilterParam clone() throws CloneNotSupportedException {
        // super.clone copies only references, so every map is replaced below; without that step
        // the clone and the original would share and mutate the same maps.
        MTIKMakeupFilterParam clone = (MTIKMakeupFilterParam)super.clone();
        clone.eyebrowColors = new HashMap<Integer, ArrayList<Float>>();
        clone.makeupParams = new HashMap<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam>>();
        clone.imitationParams = new HashMap<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>>();
        clone.mFaceDistanceMap = new HashMap<Integer, HashMap<Integer, PointF>>();
        clone.removeMakeupParams = new HashMap<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>>();
        for (HashMap.Entry<Integer, ArrayList<Float>> item: eyebrowColors.entrySet()) {
            ArrayList<Float> colorValue = item.getValue();
            // Each eyebrow color list gets its own ArrayList, so adding or removing entries in the
            // clone leaves the original list unchanged; the Float elements are immutable and can
            // be shared.
            ArrayList<Float> colorsClone = new ArrayList<Float>(colorValue);
            clone.eyebrowColors.put(item.getKey(), colorsClone);
        }
        for (HashMap.Entry<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam>> entry : makeupParams.entrySet()) {
            HashMap<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam> value = entry.getValue();
            HashMap<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam> clone2 = new HashMap<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam>();
            for (HashMap.Entry<MTIKMakeupFilter.MTIKMakeupType, MTIKMakeupFilter.MTIKMakeupParam> item: value.entrySet()) {
                MTIKMakeupFilter.MTIKMakeupParam paramValue = item.getValue();
                // Each MTIKMakeupParam is copied through its own clone, so the clone holds
                // separate param objects inside fresh inner maps.
                MTIKMakeupFilter.MTIKMakeupParam param = (MTIKMakeupFilter.MTIKMakeupParam) paramValue.clone();
                clone2.put(item.getKey(), param);
            }
            clone.makeupParams.put(entry.getKey(), clone2);
        }
        for (HashMap.Entry<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>> entry : imitationParams.entrySet()) {
            HashMap<MTIKMakeupFilter.MTIKMakeupType, Float> value = entry.getValue();
            HashMap<MTIKMakeupFilter.MTIKMakeupType, Float> clone2 = new HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>();
            for (HashMap.Entry<MTIKMakeupFilter.MTIKMakeupType, Float> item: value.entrySet()) {
                Float paramValue = item.getValue();
                clone2.put(item.getKey(), paramValue);
            }
            clone.imitationParams.put(entry.getKey(), clone2);
        }
        for (HashMap.Entry<Integer, HashMap<Integer, PointF>> entry : mFaceDistanceMap.entrySet()) {
            HashMap<Integer, PointF> value = entry.getValue();
            HashMap<Integer, PointF> clone2 = new HashMap<Integer, PointF>();
            for (HashMap.Entry<Integer, PointF> item: value.entrySet()) {
                PointF paramValue = item.getValue();
                // The PointF objects are reused as they are, so changing a point's x or y through
                // the clone also changes it in the original; only the maps are new.
                clone2.put(item.getKey(), paramValue);
            }
            clone.mFaceDistanceMap.put(entry.getKey(), clone2);
        }
        for (HashMap.Entry<Integer, HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>> entry : removeMakeupParams.entrySet()) {
            HashMap<MTIKMakeupFilter.MTIKMakeupType, Float> value = entry.getValue();
            HashMap<MTIKMakeupFilter.MTIKMakeupType, Float> clone2 = new HashMap<MTIKMakeupFilter.MTIKMakeupType, Float>();
            for (HashMap.Entry<MTIKMakeupFilter.MTIKMakeupType, Float> item: value.entrySet()) {
                Float paramValue = item.getValue();
                clone2.put(item.getKey(), paramValue);
            }
            clone.removeMakeupParams.put(entry.getKey(), clone2);
        }

        clone.isBestModel = isBestModel;
        return clone;
    }

}
