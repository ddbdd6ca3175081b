/*
 * Records one editing step as an ordered vector of filter models, where each model carries the
 * cached image it outputs, plus flags for formula origin and original state. The constructors
 * attach output images to the models. A step made of exactly one MTIKImageFixDataModel counts as a
 * fix, and it becomes original when its output image is marked original. The last model's output
 * is the step's result, and getResultNativeBitmap walks back to earlier outputs when that one
 * gives nothing. The copy constructor, used by clone, clones each model.
 */
package com.renvozo.mtimagekit.business.formula;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKImageFixDataModel;
import com.renvozo.pug.core.Pug;

import java.util.ArrayList;
import java.util.Vector;

public class MTIKStepInfo {
    public Vector<MTIKFilterDataModel> mCurStepFilterDatas;
    public Object extraData = null;
    private boolean mIsFromFormula = false;
    private boolean mIsOriginal = false;

    /**
     * Pairs models and images by index, so inputImagePaths must be at least as long as the model
     * vector. A null image reuses the previous model's output: images [A, null, B] give outputs A,
     * A, B. A null at index 0 would read index -1 and throw.
     */
    public MTIKStepInfo(Vector<MTIKFilterDataModel> curStepFilterDatas, ArrayList<MTIKCacheImage> inputImagePaths) {
        // The vector is stored by reference, not copied, so later changes by the caller show up in
        // this step.
        this.mCurStepFilterDatas = curStepFilterDatas;

        for (int i = 0; i < curStepFilterDatas.size(); i++) {
            MTIKFilterDataModel model = this.mCurStepFilterDatas.get(i);
            MTIKCacheImage inputImage = inputImagePaths.get(i);
            if (inputImage == null) {
                inputImage = curStepFilterDatas.get(i - 1).mOutputImagePath;
            }
            model.mOutputImagePath = inputImage;
        }

        // isIsFix is checked first, so firstModel is reached only when the vector holds exactly
        // one model.
        if (isIsFix() && firstModel().mOutputImagePath.isOriginal()) {
            setIsOriginal(true);
        }
    }

    /**
     * Only the last model receives the image; earlier models keep their existing outputs. An empty
     * vector makes lastElement throw NoSuchElementException.
     */
    public MTIKStepInfo(Vector<MTIKFilterDataModel> curStepFilterDatas, MTIKCacheImage inputImagePaths) {
        this.mCurStepFilterDatas = curStepFilterDatas;
        this.mCurStepFilterDatas.lastElement().mOutputImagePath = inputImagePaths;
        mIsOriginal = false;
        if (isIsFix()) {
            if (inputImagePaths.isOriginal()) {
                setIsOriginal(true);
            }
        }
    }

    public boolean isIsFix() {
        if (this.mCurStepFilterDatas.size() == 1 && this.mCurStepFilterDatas.firstElement() instanceof MTIKImageFixDataModel) {
            return true;
        }
        return false;
    }

    public boolean isOriginal() {
        return mIsOriginal;
    }

    public void setCurStepFilterDatas(Vector<MTIKFilterDataModel> data) {
        this.mCurStepFilterDatas = data;
    }

    public Vector<MTIKFilterDataModel> getStepFilterDataVector() {
        return mCurStepFilterDatas;
    }

    /**
     * Returns null on an empty vector, unlike getLastModel and firstModel, which throw.
     */
    public MTIKFilterDataModel lastModel() {
        if (mCurStepFilterDatas.size() == 0) {
            return null;
        }
        return mCurStepFilterDatas.lastElement();//lastElement 数组为空时会有异常
    }

    public int layerCount() {
        return mCurStepFilterDatas.size();
    }

    public MTIKFilterDataModel firstModel() {
        return mCurStepFilterDatas.firstElement();//firstElement 数组为空时会有异常
    }

    public MTIKFilterDataModel getLastModel() {
        return mCurStepFilterDatas.lastElement();
    }

    /**
     * Null-safe on a null or empty vector, unlike getResultNativeBitmap, which assumes at least
     * one model.
     */
    public MTIKCacheImage getOutputImage() {
        if (mCurStepFilterDatas == null || mCurStepFilterDatas.isEmpty()) {
            Pug.e("MTIKStepInfo", "model is null error.");
            return null;
        }
        return mCurStepFilterDatas.lastElement().mOutputImagePath;
    }

    public NativeBitmap getResultNativeBitmap() {
        // If the last output gives null, the loop scans from last to first, skipping null models
        // and null outputs, and returns the first non-null bitmap. The last model is tried a
        // second time as the loop's first iteration.
        NativeBitmap nativeBitmap = mCurStepFilterDatas.lastElement().mOutputImagePath.getResultNativeBitmap();
        if (nativeBitmap == null) {
            for (int i = mCurStepFilterDatas.size() - 1; i >= 0; i--) {
                if (mCurStepFilterDatas.get(i) == null || mCurStepFilterDatas.get(i).mOutputImagePath == null) {
                    continue;
                }
                nativeBitmap = mCurStepFilterDatas.get(i).mOutputImagePath.getResultNativeBitmap();
                if (nativeBitmap != null) {
                    break;
                }
            }
        }
        return nativeBitmap;
    }

    @Override
    public MTIKStepInfo clone() throws CloneNotSupportedException {
        // Uses the copy constructor rather than Object.clone: models are cloned one by one while
        // extraData is shared by reference.
        return new MTIKStepInfo(this);
    }

    public void addLayers(MTIKStepInfo old, MTIKFilterDataModel theModel) {
        // Builds a fresh vector from old's layers plus theModel, so old's vector is left untouched
        // and this step's previous layers are dropped.
        Vector<MTIKFilterDataModel> layers = new Vector<>();
        layers.addAll(old.mCurStepFilterDatas);
        layers.add(theModel);
        this.mCurStepFilterDatas = layers;
    }

    public MTIKStepInfo(MTIKStepInfo other) throws CloneNotSupportedException {
        this.extraData = other.extraData;
        this.mIsFromFormula = other.isFromFormula();
        this.mIsOriginal = other.isOriginal();
        this.mCurStepFilterDatas = new Vector<>();
        Vector<MTIKFilterDataModel> otherDatas = other.getStepFilterDataVector();
        for (int i = 0; i < other.getStepFilterDataVector().size(); i++) {
            mCurStepFilterDatas.add(otherDatas.get(i).clone());
        }
    }

    public void removeStepCache() {
        this.mCurStepFilterDatas.clear();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        this.extraData = null;
        this.mCurStepFilterDatas.clear();
    }

    public boolean hasDoEffect() {
        // A fix step counts as an effect only when it is original. Otherwise the first non-empty
        // model with mIsShow set decides it; for example, a non-original fix returns false without
        // looking at any model.
        if (isIsFix()) {
            if (!isOriginal()) {
                return false;
            }
        }
        for (int j = 0; j < mCurStepFilterDatas.size(); j++) {
            MTIKFilterDataModel tempModel = mCurStepFilterDatas.get(j);
            if (!tempModel.isEmpty()) {
                if (tempModel.mIsShow) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFromFormula() {
        return mIsFromFormula;
    }

    public void setIsFromFormula(boolean mIsFromFormulat) {
        this.mIsFromFormula = mIsFromFormulat;
    }

    /**
     * Needs a non-empty vector with a non-null first output image, since it reaches
     * firstModel().mOutputImagePath.
     */
    public void setIsOriginal(boolean mIsOriginal) {
        this.mIsOriginal = mIsOriginal;
        this.firstModel().mOutputImagePath.setIsOriginal(true);
    }


}
