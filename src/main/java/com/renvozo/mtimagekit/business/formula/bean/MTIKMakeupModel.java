/*
 * Wraps one MTIKMakeupFilterParam for the makeup filter, and the constructor creates it so param
 * is set from the start. Emptiness is delegated to param. sameAs compares the base fields, the
 * makeup, eyebrow colour and makeup removal params, and the isBestModel flag. clone gives the copy
 * its own param through param.clone().
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.makeupFilter.MTIKMakeupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.makeupFilter.MTIKMakeupFilterParam;
import com.renvozo.mtimagekit.param.MTIKFilterType;

@Keep
public class MTIKMakeupModel extends MTIKFilterDataModel {

    public MTIKMakeupFilterParam param;

    public MTIKMakeupModel() {
        mFilterName = "美妆";
        mType = MTIKFilterType.MTIKFilterTypeMakeup;
        param = new MTIKMakeupFilterParam();
    }

    public void check() {
    }

    @Override
    public boolean isEmpty() {
        return param.isEmpty();
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKMakeupFilter filter = new MTIKMakeupFilter();
        filter.setFilterData(this);
        return filter;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // model must be an MTIKMakeupModel, or the cast throws. Only the three collections listed
        // and isBestModel are compared, so other param fields do not count.
        MTIKMakeupModel other = (MTIKMakeupModel) model;
        return super.sameAs(model)
                && param.makeupParams.equals(other.param.makeupParams)
                && param.eyebrowColors.equals(other.param.eyebrowColors)
                && param.removeMakeupParams.equals(other.param.removeMakeupParams)
                && param.isBestModel == other.param.isBestModel;
    }

    @Override
    public String toString() {
        return "MTIKMakeupModel{" +
                "makeupParams=" + param.makeupParams +
                ", eyebrowColors=" + param.eyebrowColors +
                '}';
    }

    @Override
    public MTIKMakeupModel clone() throws CloneNotSupportedException {
        MTIKMakeupModel aClone = (MTIKMakeupModel) super.clone();
        aClone.param = param.clone();
        return aClone;
    }

}
