/*
 * Declares a filter with two source-retained groups of int constants and a set of setters, getters
 * and AIGC calls whose bodies hold no logic. Every void method has an empty body, each
 * default-alpha getter returns 0.0F, and hasAIGCCache returns false. Only the handle constructor
 * passes anything to MTIKFilter; the no-arg one does not assign mNativeInstance.
 */
package com.renvozo.mtimagekit.filters.specialFilters.MYXJOneKeyBeauty;

import com.renvozo.mtimagekit.aigc.MTIKAigcParam;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.listener.MTIKComplete;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MTIKMYXJOnekeyBeautyFilter extends MTIKFilter {
    /**
     * Marks ints holding NONE, LIGHT or HEAVY, as on the setSlimFaceLevel and setBeautyLevel
     * parameters.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EffectLevel{
        int NONE = 0;//无
        int LIGHT = 1;//轻
        int HEAVY = 2;//重
    }

    /**
     * Holds the constants 0 and 1, and no parameter here carries it; applyEffect's
     * sliderMaterialFlag is a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MaterialType{
        int CLASSIC = 0;
        int AI_STYLE = 1;
    }

    public MTIKMYXJOnekeyBeautyFilter(){

    }

    public MTIKMYXJOnekeyBeautyFilter(long nativeHandle) {
        super(nativeHandle);
    }

    public void setSlimFaceLevel(@EffectLevel final int level){

    }

    public void setBeautyLevel(@EffectLevel final int level){

    }

    public void setClassicFaceliftConfigPath(final String path){

    }

    public void setClassicBeautyConfigPath(final String path){

    }

    public void setBeautyAndMakeupAlpha(float alpha){

    }
    public float getDefaultMakeupAlpha(){
        return 0.0F;
    }
    public void setFilterAlpha(float alpha){

    }
    public float getDefaultFilterAlpha(){
        return 0.0F;
    }

    public void setFaceliftAlpha(float alpha){

    }

    public float getDefaultFaceliftAlpha(){
        return 0.0F;
    }

    public void setAIGCCacheDir(String path){

    }

    public void requestAIGCResult(final MTIKAigcParam aigcParam, final MTIKComplete.completeWithInt callback){

    }

    public boolean hasAIGCCache(final MTIKAigcParam aigcParam){
        return false;
    }

    public void clearAIGCResult(){

    }

    public void applyEffect(String effectConfigPath, int sliderMaterialFlag){

    }

    public void setFaceID(int identify){

    }
}
