/*
 * Holds a snapshot of the AB skin-smoothing filter: an ordered list of recorded steps plus a body
 * blur alpha, with step subclasses for automatic and manual operations. clone makes a deep copy of
 * the step list, cloning each step through its own override so manual steps get fresh RectF and
 * PointF objects, with null entries kept in place. modelToFilter builds a new filter rather than
 * one carrying these steps.
 */
package com.renvozo.mtimagekit.filters.specialFilters.smoothSkinABFilter;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

@Keep
public class MTIKSmoothSkinABFilterModel extends MTIKFilterDataModel {
	/**
	 * Recorded steps in order; isEmpty treats both null and an empty list as empty.
	 */
	public ArrayList<MTIKSmoothSkinABStepDataBase> smoothSkinABOptionData;
	public float bodyBlurAlpha = 1.0f;

	@Keep
	public static class MTIKSmoothSkinABStepDataBase implements Cloneable{
		/**
		 * Holds an OperationType code; a new step starts as EFFECT_NULL, code 0.
		 */
		public int optType = MTIKSmoothSkinABFilterDefine.OperationType.EFFECT_NULL.getValue();
		public float imageWidth = 0.0f;
		public float imageHeight = 0.0f;
		public String maskID;
		public int smoothType = 0;
		@NonNull
		public MTIKSmoothSkinABStepDataBase clone() throws CloneNotSupportedException {
			// Field-by-field copy; maskID is a String, so sharing it between copies is harmless.
			return (MTIKSmoothSkinABStepDataBase)super.clone();
		}
	}

	@Keep
	public static class MTIKSmoothSkinABStepAutoData extends MTIKSmoothSkinABStepDataBase{
		public float autoParams;
		@NonNull
		public MTIKSmoothSkinABStepAutoData clone() throws CloneNotSupportedException {
			return (MTIKSmoothSkinABStepAutoData)super.clone();
		}
	}

	@Keep
	public static class MTIKSmoothSkinABStepManualData extends MTIKSmoothSkinABStepDataBase{
		public RectF vertexPoint;
		public float manualEffectValue = 0.0f;
		public float manualLineWidth = 0.0f;
		public ArrayList<PointF> optionPoints;
		public float sizeInWidth = 0.0f;
		public float sizeInHeight = 0.0f;
		@NonNull
		public MTIKSmoothSkinABStepManualData clone() throws CloneNotSupportedException {
			// super.clone copies references, so vertexPoint and optionPoints are replaced with new
			// objects; null points stay null and the list keeps its size and order.
			MTIKSmoothSkinABStepManualData manualData = (MTIKSmoothSkinABStepManualData) super.clone();
			if (vertexPoint !=null) {
				manualData.vertexPoint = new RectF(vertexPoint);
			}
			if (optionPoints != null) {
				manualData.optionPoints = new ArrayList<>(optionPoints.size());
				for (PointF point : optionPoints) {
					if (point != null) {
						manualData.optionPoints.add(new PointF(point.x, point.y));
					} else {
						manualData.optionPoints.add(null);
					}
				}
			}
			return manualData;
		}
	}

	public MTIKSmoothSkinABFilterModel() {
		super();
		mFilterName = "磨皮AB";
		mType = MTIKFilterType.MTIKFilterTypeSmoothSkinAB;
		// The list is created non-null here, so a freshly built model is empty until steps are
		// added.
		smoothSkinABOptionData = new ArrayList<>();
	}
	public void check() {
	}
	public boolean sameAs(final MTIKFilterDataModel o) {
		return super.sameAs(o);
	}
	public MTIKFilter modelToFilter() {
		// check does nothing, and the returned filter has its own new native instance; the steps
		// and bodyBlurAlpha of this model are not passed to it.
		check();
		return new MTIKSmoothSkinABFilter();
	}
	public boolean isEmpty() {
		return smoothSkinABOptionData == null || smoothSkinABOptionData.isEmpty();
	}
	@NonNull
	public MTIKSmoothSkinABFilterModel clone() throws CloneNotSupportedException {
		MTIKSmoothSkinABFilterModel model = (MTIKSmoothSkinABFilterModel) super.clone();
		if (smoothSkinABOptionData != null){
			// Each step is cloned through its runtime type, so auto and manual steps keep their
			// subclass and manual steps get deep-copied geometry.
			model.smoothSkinABOptionData = new ArrayList<>(smoothSkinABOptionData.size());
			for (MTIKSmoothSkinABStepDataBase stepData : smoothSkinABOptionData) {
				if (stepData != null) {
					model.smoothSkinABOptionData.add(stepData.clone());
				} else {
					model.smoothSkinABOptionData.add(null);
				}
			}
		}
		// Set explicitly on the copy so bodyBlurAlpha does not depend on what the parent clone
		// copies.
		model.bodyBlurAlpha = bodyBlurAlpha;
		return model;
	}
}
