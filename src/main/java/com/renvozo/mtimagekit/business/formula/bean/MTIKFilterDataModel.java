/*
 * Base data model for an image edit filter. It carries the identity, display and state fields
 * shared by the filter models, plus default behaviour that subclasses override. Subclasses set
 * mFilterName and mType in their constructors, report emptiness and paid status, compare
 * themselves through sameAs and build their render filter in modelToFilter. clone copies the
 * fields, and only extra gets a new map.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.MTIKCacheImage;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * @Description: 与滤镜有关的数据类。
 */
@Keep
public class MTIKFilterDataModel implements Cloneable {

    /**
     * The cache counts as present whenever mOutputImagePath is set; the image itself is not
     * checked.
     */
    public boolean hasCacheBitmap() {
        return mOutputImagePath != null;
    }

    public void copySubModelFromOther(MTIKFilterDataModel other) {
    }

    public void check() {
    }

    /**
     * setExtra merges into this map with putAll, so a later value for a key replaces the earlier
     * one. clone gives the copy its own map holding the same values.
     */
    public HashMap<String, Object> extra = new HashMap<>();

    //是否是vip
    public boolean isVip = false;

    public String mFilterName;       //用于显示的滤镜名字
    public String mUUID;

    public boolean mIsShow;
    public MTIKFilterType mType;

    public MTIKLayersDuration mRenderTime = null;

    public void setExtra(Map<String, Object> map) {
        extra.putAll(map);
    }

    public MTIKFilterDataModel() {
        // Each new instance gets a fresh random UUID. A clone keeps the source's UUID, so it stays
        // sameAs its source at this level, while two separately built models never are.
        mUUID = UUID.randomUUID().toString();
        mTimeStamp = "0";
        mFilterName = "Filter基类";
        mType = MTIKFilterType.MTIKFilterTypeUnknown;
        mIsShow = true;
        mRenderTime = null;
        mIsFormula = false;
        // This overrides the field's initial value of 0. mOperation starts at 0, which is
        // MTIKOperation.MTIKUnknow.
        mIsFromAndroid = 1;
        mOperation = 0;
    }

    public MTIKCacheImage mOutputImagePath;
    public String mInputModelID;
    //是否需要强制刷新缓存
    public boolean mForceRefresh = false;
    //代表是否生效
    public boolean mEnable = true;
    //是否强制删除效果
    public boolean mForceDel = false;
    //用于存放本类对应的缓存数据id
    public HashMap<Integer, String> mMaskUUIDs;

    public boolean mIsFormula;

    public int mIsFromAndroid = 0;
    public int mOperation = 0;

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String mTimeStamp;
    public String mUserID;

    /**
     * Returns null here; subclasses return a new filter for their own type.
     */
    public MTIKFilter modelToFilter() {
        return null;
    }

    public boolean sameAs(MTIKFilterDataModel other) {
        // mFilterName must be non-null. Only the name, UUID, type, mIsShow and mIsFormula are
        // compared, so mEnable, mForceDel and the extra map do not affect the result.
        return mFilterName.equals(other.mFilterName)
                && Objects.equals(mUUID, other.mUUID)
                && mType == other.mType
                && mIsShow == other.mIsShow && mIsFormula == other.mIsFormula;
    }

    public boolean isEmpty() {
        return true;
    }
    public boolean isVip(){
        return isVip;
    }
    @Override
    public String toString() {
        return "MTIKFilterDataModel{" +
                "mFilterName='" + mFilterName + '\'' +
                ", mIsShow=" + mIsShow +
                ", mUUID='" + mUUID + '\'' +
                ", mEnable=" + mEnable +
                ", mForceDel=" + mForceDel +
                ", mIsFormula=" + mIsFormula +
                ", mTimeStamp='" + mTimeStamp + '\'' +
                ", mUserID='" + mUserID + '\'' +
                '}';
    }

    @Override
    public MTIKFilterDataModel clone() throws CloneNotSupportedException {
        MTIKFilterDataModel aClone;
        try {
            // Failure is rethrown unchecked, so this method never returns null.
            aClone = (MTIKFilterDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AndroidRuntimeException(e);
        }

        aClone.mFilterName = this.mFilterName;
        aClone.mUUID = this.mUUID;
        aClone.mType = this.mType;
        aClone.mIsShow = this.mIsShow;
        aClone.extra = new HashMap<>(this.extra);
        // mOutputImagePath and, below, mMaskUUIDs keep references to the same objects, so the copy
        // shares the cache image and the mask id map with its source.
        aClone.mOutputImagePath = this.mOutputImagePath;
        aClone.mUUID = this.mUUID;
        aClone.mEnable = this.mEnable;
        aClone.mForceDel = this.mForceDel;
        aClone.mTimeStamp = this.mTimeStamp;
        aClone.mUserID = this.mUserID;
        aClone.mMaskUUIDs = this.mMaskUUIDs;
        aClone.mInputModelID = this.mInputModelID;
        aClone.mIsFormula = this.mIsFormula;
        aClone.mOperation = this.mOperation;
        return aClone;
    }

    /**
     * Values for mOperation. The constructor starts each model at MTIKUnknow, which is 0.
     */
    public
    @Keep
    class MTIKOperation {
        public final static int MTIKUnknow = 0;
        public final static int MTIKAdd = 1;
        public final static int MTIKEdit = 2;
        public final static int MTIKDelete = 3;
        public final static int MTIKUndo = 4;
    }
}
