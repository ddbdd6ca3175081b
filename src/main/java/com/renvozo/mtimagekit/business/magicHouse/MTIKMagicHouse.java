/*
 * Runs one-off beauty effects on a bitmap through a shared MTIKManager, one static method per
 * effect. Nearly every method follows the same path: load the source bitmap and face result into
 * the manager, create one filter, add it to the manager's filter chain, configure it, call
 * processEffect, read the result bitmap, dump data if enabled, then remove that filter by its
 * UUID. The manager holds the source image, face data and filter chain across calls, so each call
 * overwrites what the previous one loaded. In every method the filter is configured only after it
 * has been added to the chain, and the result is read before the filter is removed.
 */
package com.renvozo.mtimagekit.business.magicHouse;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKOneKeyBeautyModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKSmoothSkinModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKWakeSkinModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKWrinkleCleanModel;
import com.renvozo.mtimagekit.config.MTIKCommonConfig;
import com.renvozo.mtimagekit.filters.specialFilters.autoBeautyFilter.MTIKAutoBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter.MTIKBodyShapeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.faceRemodelFilter.MTIKFaceRemodelFilter;
import com.renvozo.mtimagekit.filters.specialFilters.faceRemodelFilter.MTIKFaceRemodelParam;
import com.renvozo.mtimagekit.filters.specialFilters.headScaleFilter.MTIKHeadScaleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.removeSpots.MTIKRemoveSpotsFilter;
import com.renvozo.mtimagekit.filters.specialFilters.skinBeautyFilter.MTIKSkinBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter.MTIKSlimFaceFilter;
import com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter.MTIKSlimFilterDefine;
import com.renvozo.mtimagekit.filters.specialFilters.smoothSkinFilter.MTIKSmoothSkinFilter;
import com.renvozo.mtimagekit.filters.specialFilters.teethFilter.MTIKTeethFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter.MTIKWakeSkinFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter.MTIKWrinkleCleanFilter;
import com.renvozo.mtimagekit.staticClass.imageprocess.MTIKStaticBeautyRobotProcess;

import java.util.ArrayList;

public class MTIKMagicHouse {
    /**
     * Calls the manager's dump only when the global dump switch in MTIKCommonConfig is on, so each
     * effect method can call this unconditionally right after reading its result.
     */
    public static void dumpData(MTIKManager manager) {
        if (MTIKCommonConfig.isDumpEnabled()) {
            manager.dumpData();
        }
    }

    /**
     * Passes all four arguments straight to MTIKStaticBeautyRobotProcess; unlike the methods below
     * it adds no filter to the chain here.
     */
    public static Bitmap runMagicHouseEffect(Bitmap srcBmp, MTIKFilterDataModel filterDataModel, MTIKFaceResult faceResult, MTIKManager beautyEngineContext) {
        return MTIKStaticBeautyRobotProcess.runMagicHouseEffect(srcBmp, filterDataModel, faceResult, beautyEngineContext);
    }

    public static Bitmap autoBeauty(Bitmap srcBmp, MTIKFaceResult faceResult,
                             MTIKManager beautyEngineContext, String effectPath, ArrayList<Integer> facesIds, MTIKOneKeyBeautyModel effectModel) {

        // Loads the input bitmap and the face detection result into the shared manager, replacing
        // whatever an earlier call left there, so faceResult has to describe srcBmp.
        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);

        MTIKAutoBeautyFilter autoBeautyFilter = new MTIKAutoBeautyFilter();
        // The filter joins the chain before any of its setters run; the same add-then-configure
        // order is kept in every method of this class.
        beautyEngineContext.getFilterChain().addFilter(autoBeautyFilter , false);

        // The face id list, effect path and one-key model are handed over as given; nothing here
        // checks them for null or emptiness.
        autoBeautyFilter.setFaceID(facesIds);
        autoBeautyFilter.setEffectPath(effectPath);
        autoBeautyFilter.applyAutoBeautyParam(effectModel);

        // Renders the chain with the configured filter; getResultBitmap is read immediately
        // afterwards, while the filter is still attached.
        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        // Removing the filter by its UUID after the result is read leaves the chain without it, so
        // the next call on this manager does not also apply auto beauty.
        beautyEngineContext.getFilterChain().removeFilter(autoBeautyFilter.getFilterUUID() , true);

        return resultBmp;
    }

    /**
     * 自动祛斑祛痘
     *
     * @param srcBmp
     * @param faceResult
     * @param beautyEngineContext
     * @param removeLevel
     * @return
     */
    public static Bitmap autoRemovepots(Bitmap srcBmp, MTIKFaceResult faceResult,
                                 MTIKManager beautyEngineContext, int removeLevel) {
        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);

        MTIKRemoveSpotsFilter removeSpotsFilter = new MTIKRemoveSpotsFilter();

        beautyEngineContext.getFilterChain().addFilter(removeSpotsFilter , false);
        // Mode and the automatic removal switch are set with removeLevel as the strength; the
        // third argument is left null.
        removeSpotsFilter.setMode(true);
        removeSpotsFilter.setAutoRemoveSpots(true,removeLevel,null);

        // As in the other methods, the chain is rendered before the result is read.
        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(removeSpotsFilter.getFilterUUID() , true);

        return resultBmp;
    }

    public static Bitmap removeWrinkle(Bitmap srcBmp, MTIKFaceResult faceResult,
                                MTIKManager beautyEngineContext, String faceDataPath, MTIKWrinkleCleanModel beautyParam) {

        // This static switch is turned on before the wrinkle filter is constructed and turned off
        // after it is removed; being static, it is visible to every MTIKWrinkleCleanFilter in the
        // process while this call runs.
        MTIKWrinkleCleanFilter.sEnableNewAutoVersion = true;

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        MTIKWrinkleCleanFilter removeWrinkleFilter = new MTIKWrinkleCleanFilter();

        beautyEngineContext.getFilterChain().addFilter(removeWrinkleFilter , false);
        // Face data is loaded from faceDataPath only after the filter is in the chain, then the
        // mode and automatic parameters are applied on top of it.
        removeWrinkleFilter.initBeautyFaceData(faceDataPath);

        removeWrinkleFilter.setCurrentMode(3);
        removeWrinkleFilter.setAutoEffectParam(beautyParam);

        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(removeWrinkleFilter.getFilterUUID() , true);

        // Clearing the switch here, after the filter is gone, returns the static to the value it
        // had before this method set it, provided it was false then.
        MTIKWrinkleCleanFilter.sEnableNewAutoVersion = false;
        return resultBmp;
    }

    public static Bitmap smoothSkin(Bitmap srcBmp, MTIKFaceResult faceResult,
                             MTIKManager beautyEngineContext, MTIKSmoothSkinModel beautyParam) {

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        MTIKSmoothSkinFilter smoothSkinFilter = new MTIKSmoothSkinFilter();

        beautyEngineContext.getFilterChain().addFilter(smoothSkinFilter , false);
        // Unlike the wrinkle filter, this initialisation takes no path; the model is applied to
        // the filter afterwards.
        smoothSkinFilter.initBeautyFaceData();
        smoothSkinFilter.setEffectParam(beautyParam);

        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(smoothSkinFilter.getFilterUUID() , true);

        return resultBmp;
    }
    public static Bitmap wakeSkin(Bitmap srcBmp, MTIKFaceResult faceResult,
                           MTIKManager beautyEngineContext, String beautyPlistPath, MTIKWakeSkinModel beautyParam) {

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        MTIKWakeSkinFilter wakeSkinFilter = new MTIKWakeSkinFilter();

        beautyEngineContext.getFilterChain().addFilter(wakeSkinFilter , false);
        // The plist path is set first, then render receives the model; both calls pass null as
        // their second argument.
        wakeSkinFilter.setBeautyPlist(beautyPlistPath,null);
        wakeSkinFilter.render(beautyParam, null);

        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(wakeSkinFilter.getFilterUUID() , true);

        return resultBmp;
    }

    public static Bitmap remodelFace (Bitmap srcBmp, MTIKFaceResult faceResult,
                               MTIKManager beautyEngineContext, MTIKFaceRemodelParam faceRemodelParam,
                               String effectPath, int facesCount, int range) {

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        MTIKFaceRemodelFilter faceRemodelFilter = new MTIKFaceRemodelFilter();

        beautyEngineContext.getFilterChain().addFilter(faceRemodelFilter , false);
        faceRemodelFilter.initFaceData();
        // Both steps are optional: the remodel parameters apply only when non-null, and the smile
        // effect only when effectPath is non-null; with both null the filter is just initialised
        // and the chain still renders. The callbacks passed are empty lambdas, so nothing here
        // waits on them.
        if(faceRemodelParam != null) {
            faceRemodelFilter.render(faceRemodelParam, () -> {});
        }
        if(effectPath != null) {
            // facesCount and range go to setEffectPath, and facesCount is passed again to
            // doAllSmileEffect.
            faceRemodelFilter.setEffectPath(effectPath, facesCount, range);
            faceRemodelFilter.doAllSmileEffect(facesCount, () -> {});
        }

        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(faceRemodelFilter.getFilterUUID() , true);

        return resultBmp;
    }


    /**
     * 美型-瘦脸
     *
     * @param srcBmp
     * @param faceResult
     * @param beautyEngineContext
     * @param faceId
     * @param effectLevel
     * @return
     */
    public static Bitmap slimFace(Bitmap srcBmp, MTIKFaceResult faceResult,
                           MTIKManager beautyEngineContext, int faceId, float effectLevel) {

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        MTIKSlimFaceFilter slimFaceFilter = new MTIKSlimFaceFilter();

        beautyEngineContext.getFilterChain().addFilter(slimFaceFilter , false);
        // The filter is put into automatic thinning mode and given faceResult directly, in
        // addition to the copy already set on the manager's AI engine.
        slimFaceFilter.setMode(MTIKSlimFilterDefine.OperationType.Thin_AUTO, null);
        slimFaceFilter.setFaceData(faceResult);
        slimFaceFilter.setFaceId(faceId, null);
        // faceId chooses the face to thin and effectLevel the degree; the completion callback does
        // nothing.
        slimFaceFilter.setAutoSlimFaceDegree(effectLevel, () -> {});

        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(slimFaceFilter.getFilterUUID() , true);

        return resultBmp;
    }

    /**
     * 美型-小头
     *
     * @param srcBmp
     * @param faceResult
     * @param beautyEngineContext
     * @param strength
     * @param faceId
     * @return
     */
    public static Bitmap smallHead(Bitmap srcBmp, MTIKFaceResult faceResult,
                            MTIKManager beautyEngineContext, float strength, int faceId, boolean openRepair) {

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        MTIKHeadScaleFilter headScaleFilter = new MTIKHeadScaleFilter();

        beautyEngineContext.getFilterChain().addFilter(headScaleFilter , false);
        // Head scaling is applied to the face given by faceId at the given strength, and the
        // background repair flag is set afterwards from openRepair.
        headScaleFilter.applyAutoHeadScale(faceId, strength);
        headScaleFilter.setBackgroundRepair(openRepair);

        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(headScaleFilter.getFilterUUID() , true);

        return resultBmp;
    }

    public static Bitmap beautyHairLine(Bitmap srcBmp, MTIKFaceResult faceResult,
                                 MTIKManager beautyEngineContext) {

        return null;
    }

    public static Bitmap beautyTeeth(Bitmap srcBmp, MTIKFaceResult faceResult,
                              MTIKManager beautyEngineContext, MTIKTeethFilter.MTIKTeethOptMode mode, int autoTeethLevel, float upDownlevel, MTIKTeethFilter.MTIKTeethBeautyMode teethMode) {

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        MTIKTeethFilter teethFilter = new MTIKTeethFilter();

        beautyEngineContext.getFilterChain().addFilter(teethFilter , false);
        teethFilter.setTeethOptMode(mode);
        // Only two modes get extra settings: MT_Auto uses autoTeethLevel and upDownlevel, MT_TIDY
        // uses autoTeethLevel with teethMode; any other mode only sets the opt mode. For example,
        // mode MT_TIDY with level 50 calls setTidyTeeth(50, teethMode, null) and ignores
        // upDownlevel.
        if(mode == MTIKTeethFilter.MTIKTeethOptMode.MT_Auto) {
            teethFilter.setAutoTeeth(autoTeethLevel , upDownlevel, () -> {});
        }else if(mode == MTIKTeethFilter.MTIKTeethOptMode.MT_TIDY){
            teethFilter.setTidyTeeth(autoTeethLevel,teethMode,null);
        }

        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(teethFilter.getFilterUUID() , true);

        return resultBmp;
    }

    public static Bitmap beautySkin(Bitmap srcBmp, MTIKFaceResult faceResult,
                              MTIKManager beautyEngineContext, MTIKSkinBeautyFilter.MTIKSkinWhitenType type, float whitenLevel, float reductRedLevel,
                                    float faceWhitenLevel, float bodyWhitenLevel, MTIKSkinBeautyFilter.MTIKBodySkinEvenType bodySkinEvenType) {

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        MTIKSkinBeautyFilter skinBeautyFilter = new MTIKSkinBeautyFilter();

        beautyEngineContext.getFilterChain().addFilter(skinBeautyFilter , false);
        // The effect is prepared before any setting is made; whitening mode is then fixed to Auto
        // whatever type is passed.
        skinBeautyFilter.prepareEffect();

        skinBeautyFilter.setSkinWhitenMode(MTIKSkinBeautyFilter.MTIKSkinWhitenMode.Auto);
        skinBeautyFilter.setSkinWhitenType(type);
        // whitenLevel and reductRedLevel drive the whitening effect together, faceWhitenLevel goes
        // to the skin-even effect, and bodyWhitenLevel to the body skin-even effect, whose type is
        // set after its level.
        skinBeautyFilter.applySkinWhitenEffect(whitenLevel, reductRedLevel);
        skinBeautyFilter.applySkinEvenEffect(faceWhitenLevel);
        skinBeautyFilter.applyBodySkinEvenEffect(bodyWhitenLevel);
        skinBeautyFilter.setBodySkinEvenType(bodySkinEvenType);

        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(skinBeautyFilter.getFilterUUID() , true);

        return resultBmp;
    }

    public static Bitmap beautyBodyShape(Bitmap srcBmp, MTIKFaceResult faceResult,
                                  MTIKManager beautyEngineContext, MTIKBodyShapeFilter.MTIKBodyShapeType type, float level, int idx) {

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        MTIKBodyShapeFilter bodyShapeFilter = new MTIKBodyShapeFilter();

        beautyEngineContext.getFilterChain().addFilter(bodyShapeFilter , false);
        // Data preparation is started with an empty callback before any shape is applied.
        bodyShapeFilter.parepreData(() -> {});

        // Only the exact value -1 takes the overload without an index; any other idx, including
        // other negatives, goes to the indexed overload, so idx 2 becomes
        // applyBodyShapeEffect(type, level, 2).
        if(idx == -1) {
            bodyShapeFilter.applyBodyShapeEffect(type, level);
        }else{
            bodyShapeFilter.applyBodyShapeEffect(type, level, idx);
        }

        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(bodyShapeFilter.getFilterUUID() , true);

        return resultBmp;
    }

    public static Bitmap beautyBodyHeight(Bitmap srcBmp, MTIKFaceResult faceResult,
                                   MTIKManager beautyEngineContext, MTIKBodyShapeFilter.MTIKBodyHeightenArea area) {

        beautyEngineContext.setSrcImage(srcBmp,false);
        beautyEngineContext.getAiEngineManager().setMTIKFaceData(faceResult);
        // Uses the same body shape filter class as beautyBodyShape, prepared the same way, but
        // applies only the heighten area instead of a shape type and level.
        MTIKBodyShapeFilter bodyShapeFilter = new MTIKBodyShapeFilter();

        beautyEngineContext.getFilterChain().addFilter(bodyShapeFilter , false);
        bodyShapeFilter.parepreData(() -> {});
        bodyShapeFilter.applyBodyHeightenArea(area);

        // As in the shape method, rendering and reading the result happen before the filter is
        // taken off the chain.
        beautyEngineContext.processEffect();
        Bitmap resultBmp = beautyEngineContext.getResultBitmap();

        dumpData(beautyEngineContext);
        beautyEngineContext.getFilterChain().removeFilter(bodyShapeFilter.getFilterUUID() , true);

        return resultBmp;
    }

}
