/*
 * Collects skin whitening and skin tone settings in public fields, then in apply copies them into
 * a new MTIKSkinBeautyModel and hands it to the attached filter. apply first checks that mFilter
 * exists and reports the skin-beauty filter type. It binds the given manager only when the filter
 * has none yet. After the model is set, it pushes the whitening color through its own setter when
 * custom color is on, and it passes the formula flag last.
 */
package com.renvozo.mtimagekit.filters.specialFilters.skinBeautyFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKSkinBeautyModel;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter.MTIKWakeSkinFilterParam;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

/**
 * 美白肤色滤镜数据编辑器。
 */
public class MTIKSkinBeautyFilterInfoEditor extends MTIKFilterInfoEditor {
    /**
     * Copied unchanged into the model's type; starts at 0.
     */
    public int type;
    /**
     * Starts at 0.5, while every other strength here starts at 0; apply copies it as is.
     */
    public float warmCold;
    public float white;
    /**
     * Instance field (not static), used as the log tag for both "param error." exits in apply.
     */
    private String TAG = "MTIKSkinBeautyFilterInfoEditor";
    /* 面部肤色统一 */
    public float skinEvenAlpha;
    /* 身体肤色统一强度（默认0.0） */
    public float bodySkinEvenAlpha;
    /* 是否做美颜特效处理，默认为true。 */
    public boolean doBeautyEffect;
    /* 特效引导层 mask */
    public Bitmap effectTagMask;
    /* 身体肤色的强度（默认0.0） */
    public float bodySkinToneAlpha;
    /* 是否开启祛斑祛痘，默认false */
    public boolean enableFleckFlaw;
    /**
     * Not set by the constructor, so this field and bodySkinCustomColor stay null until assigned,
     * and apply copies null into the model.
     */
    public MTIKSkinBeautyFilter.MTIKBodySkinEvenType bodySkinEvenType;
    public MTIKColor bodySkinCustomColor;
    /* 美白自定义颜色 */
    public MTIKColor bodyCustomColor;
    /**
     * The material fields start at 0, "" and -1 (type); apply forwards them unchanged, with no
     * check that the path and ids agree.
     */
    public long materialID;
    public String customWhitenMaterialPath;
    public long customWhitenMaterialID;
    public int customWhitenMaterialType;
    /* 是否使用自定义美白颜色 */
    public boolean isWhitenCustomColor;
    /* 醒肤参数 */
    public MTIKWakeSkinFilterParam mWakeSkinParam;

    /**
     * Sets every default explicitly, except bodySkinEvenType, bodySkinCustomColor and
     * bodyCustomColor.
     */
    public MTIKSkinBeautyFilterInfoEditor() {
        type = 0;
        warmCold = 0.5f;
        white = 0;
        skinEvenAlpha = 0.0f;
        bodySkinEvenAlpha = 0.0f;
        doBeautyEffect = true;
        effectTagMask = null;
        bodySkinToneAlpha = 0.0f;
        enableFleckFlaw = false;
        materialID = 0;
        customWhitenMaterialPath = "";
        customWhitenMaterialID = 0;
        customWhitenMaterialType = -1;
        isWhitenCustomColor = false;

        mWakeSkinParam = null;
    }

    @Override
    public void apply(MTIKManager manager) {
        // A null filter or one of another type logs and returns with nothing applied; the cast
        // below relies on this check.
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeSkinBeauty) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        MTIKSkinBeautyFilter realFilter = (MTIKSkinBeautyFilter) mFilter;
        // An already bound manager is kept and the argument is ignored, so manager may be null in
        // that case; it must be non-null only for an unbound filter.
        if (realFilter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            realFilter.setManager(manager);
            realFilter.setManagerInner(manager.getManagerInner());
        }

        // A new model is made on each apply, so no data from an earlier call is reused; it is
        // declared as the base type, hence the cast on each assignment.
        MTIKFilterDataModel filterModel = new MTIKSkinBeautyModel();
        ((MTIKSkinBeautyModel) filterModel).type = type;
        ((MTIKSkinBeautyModel) filterModel).warmCold = warmCold;
        ((MTIKSkinBeautyModel) filterModel).white = white;
        ((MTIKSkinBeautyModel) filterModel).skinEvenAlpha = skinEvenAlpha;
        ((MTIKSkinBeautyModel) filterModel).bodySkinEvenAlpha = bodySkinEvenAlpha;
        ((MTIKSkinBeautyModel) filterModel).doBeautyEffect = doBeautyEffect;
        ((MTIKSkinBeautyModel) filterModel).effectTagMask = effectTagMask;
        ((MTIKSkinBeautyModel) filterModel).bodySkinEvenType = bodySkinEvenType;
        ((MTIKSkinBeautyModel) filterModel).bodySkinCustomColor = bodySkinCustomColor;
        ((MTIKSkinBeautyModel) filterModel).bodyCustomColor = bodyCustomColor;
        ((MTIKSkinBeautyModel) filterModel).bodySkinToneAlpha = bodySkinToneAlpha;
        ((MTIKSkinBeautyModel) filterModel).enableFleckFlaw = enableFleckFlaw;
        ((MTIKSkinBeautyModel) filterModel).mWakeSkinParam = mWakeSkinParam;
        ((MTIKSkinBeautyModel) filterModel).materialID = materialID;
        ((MTIKSkinBeautyModel) filterModel).customWhitenMaterialPath = customWhitenMaterialPath;
        ((MTIKSkinBeautyModel) filterModel).customWhitenMaterialID = customWhitenMaterialID;
        ((MTIKSkinBeautyModel) filterModel).customWhitenMaterialType = customWhitenMaterialType;
        ((MTIKSkinBeautyModel) filterModel).isWhitenCustomColor = isWhitenCustomColor;
        // The model goes in before the color call below, so the explicit custom color is the last
        // thing set before the formula flag.
        realFilter.setFilterData(filterModel);
        // bodyCustomColor, not bodySkinCustomColor, is the whitening color; it is pushed only when
        // the flag is on and the color is non-null, otherwise only the model carries the flag.
        if (isWhitenCustomColor && bodyCustomColor != null) {
            realFilter.setCustomWhitenColor(bodyCustomColor.mRed, bodyCustomColor.mGreen,
                    bodyCustomColor.mBlue, bodyCustomColor.mAlpha);
        }

        // mIsFormula comes from the base editor and is forwarded after the data.
        realFilter.setFormulaMode(mIsFormula);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
