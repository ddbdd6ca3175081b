/*
 * Carries skin-softening steps and turns itself into an MTIKSkinSoftenFilter in modelToFilter.
 * check and isEmpty defer entirely to the base class. sameAs always answers false, so this model
 * is always treated as changed.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.skinSoftenFilter.MTIKSkinSoftenFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

/**
 * 磨皮功能参数--Model
 */
@Keep
public class MTIKSkinSoftenModel  extends MTIKFilterDataModel {
    /**
     * 磨皮的步骤数据
     */
    public ArrayList<MTIKSkinSoftenParam> steps;

    /**
     * Does not create steps, so it stays null until a caller assigns a list; toString then prints
     * steps=null and clone leaves it null.
     */
    public MTIKSkinSoftenModel() {
        this.mFilterName = "磨皮";
        this.mType = MTIKFilterType.MTIKFilterTypeSkinSoften;
    }

    @Override
    public void check() {
        super.check();
    }

    /**
     * Whether steps is null, empty or full makes no difference to the result.
     */
    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        MTIKSkinSoftenFilter filter = new MTIKSkinSoftenFilter();
        filter.setFilterData(this);
        return filter;
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel obj) {
        //此类型不做比较，始终视为不同
        return false;
    }

    @Override
    public String toString() {
        return "MTIKSkinSoftenModel{" +
                "steps=" + steps +
                '}';
    }

    @Override
    public MTIKSkinSoftenModel clone() throws CloneNotSupportedException {
        MTIKSkinSoftenModel cloneModel = (MTIKSkinSoftenModel) super.clone();
        if (steps != null) {
            // The copy gets its own list, but the MTIKSkinSoftenParam objects in it are shared
            // with the original.
            cloneModel.steps = new ArrayList<>(steps);
        }
        return cloneModel;
    }

    @Keep
    public static class MTIKSkinSoftenParam{
        public MTIKSkinSoftenFilter.MTIKSkinSoftenMode mode; //模式
        public MTIKSkinSoftenFilter.MTIKSkinSoftenType type; //类型
        public float faceAlpha; //脸部磨皮强度
        public float bodyAlpha; //皮肤磨皮强度
    }

}
