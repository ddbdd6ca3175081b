/*
 * Holds the parameters of a skin-whitening filter and converts between one combined model and a
 * pair of step models. The non-concealer step carries every parameter, and the concealer step
 * carries none of its own. copyFromSkinBeautyModel and copyToSkinBeautyModel move the same field
 * set in each direction: discarded AIGC step lists get fresh copies, wake-skin values are copied
 * into the destination's existing object, and bitmaps and colors are shared by reference. Each
 * model overrides sameAs, isEmpty and clone over these fields, and modelToFilter hands the model
 * to a new MTIKSkinBeautyFilter. recycle frees mask bitmaps that converted or cloned copies may
 * still reference.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.graphics.Bitmap;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.skinBeautyFilter.MTIKSkinBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter.MTIKWakeSkinFilterParam;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * 美白功能模型
 */
@Keep
public class MTIKSkinBeautyModel extends MTIKFilterDataModel {

    //美白类型
    public int type;
    //冷暖
    public float warmCold;
    //白度
    public float white;
    //肤色均匀度，0.0f表示不启用
    public float skinEvenAlpha;
    //纯色体肤色均匀度，0.0f表示不启用
    public float bodySkinEvenAlpha;
    //是否启用人像美化效果
    public boolean doBeautyEffect = true;
    //是否美白勾选自定义肤色
    public boolean isWhitenCustomColor = false;
    //人像标签掩码图
    public Bitmap effectTagMask = null;
    //纯色体美白类型
    public MTIKSkinBeautyFilter.MTIKBodySkinEvenType bodySkinEvenType;
    //纯色体美白肤色
    public MTIKColor bodySkinCustomColor;
    //纯色体美白色调
    public MTIKColor bodyCustomColor;
    //肤色调整强度
    public float bodySkinToneAlpha;
    //子项MTAIKeyFormulaTypeMakeupRepair Alpha
    public float makeupRepairAlpha;
    //子项MTAIKeyFormulaTypeFleckFlaw 是否开启
    public boolean enableFleckFlaw;
    //妆容修复部位掩模图
    public Bitmap makeupRepairEffectMask = null;
    //素材MaterialID
    public long materialID;
    //公共材质MaterialID
    public long aigcCommonTextureMaterialID;
    /**
     * Compared in sameAs and carried through clone and both copy helpers, like the texture
     * material ID above it.
     */
    public long aigcCommonColorMaterialID;
    //人像Glow MaterialID
    public long aigcGlowMaterialID;
    //人皮Plist文件
    public String beautyGlowPlistPath = "";
    //自定义美白 Region 对应的材质Path
    public String customWhitenMaterialPath = "";
    //自定义美白 Region 对应的材质ID
    public long customWhitenMaterialID;
    //自定义美白 Region 对应的材质Type
    public int customWhitenMaterialType = -1;
    //唤醒肤色Param
    public MTIKWakeSkinFilterParam mWakeSkinParam = null;
    //被丢弃但是需要保存的AIGC 美白步骤
    public ArrayList<MTIKSkinBeautyDiscardedAigcStepModel> discardedAigcSteps = new ArrayList<>();

    /**
     * These defaults are exactly the values isEmpty tests for: warmCold 0.5, white and every alpha
     * 0, and fleck flaw off. Changing a default here without changing isEmpty makes a freshly
     * built model stop counting as empty.
     */
    public MTIKSkinBeautyModel() {
        this.mFilterName = "美白";
        this.mType = MTIKFilterType.MTIKFilterTypeSkinBeauty;
        this.type = 0;
        this.warmCold = 0.5f;
        this.white = 0.f;
        this.skinEvenAlpha = 0.f;
        this.bodySkinEvenAlpha = 0.f;
        this.doBeautyEffect = true;
        this.isWhitenCustomColor = false;
        this.effectTagMask = null;
        this.bodySkinEvenType = MTIKSkinBeautyFilter.MTIKBodySkinEvenType.Unknown;
        this.bodySkinToneAlpha = 0.0f;
        this.makeupRepairAlpha = 0.0f;
        this.enableFleckFlaw = false;
        this.aigcCommonTextureMaterialID = 0;
        this.aigcCommonColorMaterialID = 0;
        this.aigcGlowMaterialID = 0;
        this.beautyGlowPlistPath = "";
        this.customWhitenMaterialPath = "";
        this.customWhitenMaterialID = 0;
        this.customWhitenMaterialType = -1;

        // Created non-null because sameAs, isEmpty, clone and toString dereference it without a
        // null check. copyWakeSkinParam writes values into this instance instead of replacing it.
        this.mWakeSkinParam = new MTIKWakeSkinFilterParam();
        this.mWakeSkinParam.plistPath = "";
        this.discardedAigcSteps = new ArrayList<>();

    }

    /**
     * Names the AIGC sub-step that a discarded step record stands for. None is the value every new
     * record starts with, including the placeholders copyDiscardedAigcSteps substitutes for null
     * entries.
     */
    @Keep
    public static enum MTIKSkinBeautyDiscardedAigcStepType {
        None,
        BodyDodge,
        HairRemove,
        CommonTexture,
        CommonColor,
        Glow,
        MakeupRepair,
        FleckFlaw,
    }

    /**
     * Snapshot of one AIGC step that was dropped but is kept with the model: its kind, enabled
     * flag, material, plist path, per-effect alphas and enabled body effects.
     */
    @Keep
    public static class MTIKSkinBeautyDiscardedAigcStepModel {
        public MTIKSkinBeautyDiscardedAigcStepType type;
        public boolean enabled;
        public long materialID;
        public String plistPath;
        public float commonAIGCAlpha;
        public float skinToneAlpha;
        public float faceGlowAlpha;
        public float bodyGlowAlpha;
        public float makeupRepairAlpha;
        public ArrayList<MTIKWakeSkinFilterParam.MTIKWakeSkinBodyEffectType> enableBodyEffects;

        /**
         * Gives type, plistPath and the body-effect list non-null starting values. The numeric
         * fields and enabled keep Java defaults of 0 and false.
         */
        public MTIKSkinBeautyDiscardedAigcStepModel() {
            this.type = MTIKSkinBeautyDiscardedAigcStepType.None;
            this.plistPath = "";
            this.enableBodyEffects = new ArrayList<>();
        }

        /**
         * Copies every field. The body-effect list gets a new ArrayList, so edits to the clone's
         * list never reach the original, and a null list becomes an empty one. The enum values
         * inside are shared.
         */
        public MTIKSkinBeautyDiscardedAigcStepModel cloneModel() {
            MTIKSkinBeautyDiscardedAigcStepModel ret = new MTIKSkinBeautyDiscardedAigcStepModel();
            ret.type = this.type;
            ret.enabled = this.enabled;
            ret.materialID = this.materialID;
            ret.plistPath = this.plistPath;
            ret.commonAIGCAlpha = this.commonAIGCAlpha;
            ret.skinToneAlpha = this.skinToneAlpha;
            ret.faceGlowAlpha = this.faceGlowAlpha;
            ret.bodyGlowAlpha = this.bodyGlowAlpha;
            ret.makeupRepairAlpha = this.makeupRepairAlpha;
            ret.enableBodyEffects = this.enableBodyEffects == null ? new ArrayList<>() : new ArrayList<>(this.enableBodyEffects);
            return ret;
        }

        /**
         * Field-by-field equality with floats compared by ==, so a NaN alpha never matches and
         * 0.0f matches -0.0f. A null plistPath matches only null. Lists are compared with
         * ArrayList.equals, so element order matters. Example: one record with a null body-effect
         * list and another with an empty list compare unequal, even though cloneModel would turn
         * the null list into an empty one.
         */
        public boolean sameAs(@Nullable MTIKSkinBeautyDiscardedAigcStepModel model) {
            if (model != null
                    && this.type == model.type
                    && this.enabled == model.enabled
                    && this.materialID == model.materialID
                    && this.commonAIGCAlpha == model.commonAIGCAlpha
                    && this.skinToneAlpha == model.skinToneAlpha
                    && this.faceGlowAlpha == model.faceGlowAlpha
                    && this.bodyGlowAlpha == model.bodyGlowAlpha
                    && this.makeupRepairAlpha == model.makeupRepairAlpha
                    && (this.plistPath == null && model.plistPath == null || this.plistPath != null && this.plistPath.equals(model.plistPath))
                    && (this.enableBodyEffects == model.enableBodyEffects || (this.enableBodyEffects != null && this.enableBodyEffects.equals(model.enableBodyEffects)))) {
                return true;
            }
            return false;
        }
    }

    /**
     * Always returns a new non-null list, which is empty when the input is null. Each element is
     * cloned, and each null element becomes a default record of type None. Example: copying [null]
     * yields [None-record], and discardedAigcStepsSameAs then reports the copy unequal to its
     * source, because a null entry never matches a non-null one.
     */
    public static ArrayList<MTIKSkinBeautyDiscardedAigcStepModel> copyDiscardedAigcSteps(@Nullable ArrayList<MTIKSkinBeautyDiscardedAigcStepModel> steps) {
        ArrayList<MTIKSkinBeautyDiscardedAigcStepModel> ret = new ArrayList<>();
        if (steps != null) {
            for (MTIKSkinBeautyDiscardedAigcStepModel step : steps) {
                ret.add(step == null ? new MTIKSkinBeautyDiscardedAigcStepModel() : step.cloneModel());
            }
        }
        return ret;
    }

    /**
     * True when both arguments are the same reference, including both null. Otherwise both lists
     * must be non-null and the same size, with entries matching position by position. Two nulls in
     * the same slot match; a null against a record does not. Example: [A, B] against [B, A] is
     * false unless A.sameAs(B) holds both ways round.
     */
    public static boolean discardedAigcStepsSameAs(@Nullable ArrayList<MTIKSkinBeautyDiscardedAigcStepModel> lhs, @Nullable ArrayList<MTIKSkinBeautyDiscardedAigcStepModel> rhs) {
        if (lhs == rhs) return true;
        if (lhs == null || rhs == null || lhs.size() != rhs.size()) return false;

        for (int i = 0; i < lhs.size(); ++i) {
            MTIKSkinBeautyDiscardedAigcStepModel l = lhs.get(i);
            MTIKSkinBeautyDiscardedAigcStepModel r = rhs.get(i);
            if (l != r && (l == null || r == null || !l.sameAs(r))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells which half of the split a step model is. It is part of the base step equality, so a
     * concealer and a non-concealer step never compare equal.
     */
    @Keep
    public static enum MTIKSkinBeautyStepType {
        NonConcealer, Concealer,
    }

    /**
     * Base for both step models. It keeps the combined model's filter type and adds stepType to
     * the inherited equality check.
     */
    @Keep
    public static class MTIKSkinBeautyStepModel extends MTIKFilterDataModel {
        public MTIKSkinBeautyStepType stepType;

        /**
         * With no argument the step is treated as the non-concealer half.
         */
        public MTIKSkinBeautyStepModel() {
            this(MTIKSkinBeautyStepType.NonConcealer);
        }

        /**
         * The class test rejects everything that is not a step model, including the combined
         * MTIKSkinBeautyModel, before the inherited comparison runs. Subclass overrides call this
         * method, so their equality always includes the stepType check.
         */
        @CallSuper
        @Override
        public boolean sameAs(@Nullable MTIKFilterDataModel other) {
            if (!(other instanceof MTIKSkinBeautyStepModel)) {
                return false;
            }

            return super.sameAs(other)
                    && this.stepType == ((MTIKSkinBeautyStepModel) other).stepType;
        }

        /**
         * Subclass constructors call this and then overwrite mFilterName with their own label.
         */
        public MTIKSkinBeautyStepModel(MTIKSkinBeautyStepType stepType) {
            this.stepType = stepType;
            this.mFilterName = "美白步骤";
            this.mType = MTIKFilterType.MTIKFilterTypeSkinBeauty;
        }
    }

    /**
     * Mirrors every parameter field of the enclosing combined model so the combined model can be
     * represented as a step. A field added here is lost in conversion unless both
     * copyFromSkinBeautyModel and copyToSkinBeautyModel copy it.
     */
    @Keep
    public static class MTIKSkinBeautyNonConcealerStepModel extends MTIKSkinBeautyStepModel {

        //美白类型
        public int type;
        //冷暖
        public float warmCold;
        //白度
        public float white;
        //肤色均匀度，0.0f表示不启用
        public float skinEvenAlpha;
        //纯色体肤色均匀度，0.0f表示不启用
        public float bodySkinEvenAlpha;
        //是否启用人像美化效果
        public boolean doBeautyEffect = true;
        //是否美白勾选自定义肤色
        public boolean isWhitenCustomColor = false;
        //人像标签掩码图
        public Bitmap effectTagMask = null;
        //纯色体美白类型
        public MTIKSkinBeautyFilter.MTIKBodySkinEvenType bodySkinEvenType;
        //纯色体美白肤色
        public MTIKColor bodySkinCustomColor;
        //纯色体美白色调
        public MTIKColor bodyCustomColor;
        //肤色调整强度
        public float bodySkinToneAlpha;
        //子项MTAIKeyFormulaTypeMakeupRepair Alpha
        public float makeupRepairAlpha;
        //子项MTAIKeyFormulaTypeFleckFlaw 是否开启
        public boolean enableFleckFlaw;
        //妆容修复部位掩模图
        public Bitmap makeupRepairEffectMask = null;
        //素材MaterialID
        public long materialID;
        //公共材质MaterialID
        public long aigcCommonTextureMaterialID;
        /**
         * Compared in sameAs and carried through clone and both copy helpers, like the texture
         * material ID above it.
         */
        public long aigcCommonColorMaterialID;
        //人像Glow MaterialID
        public long aigcGlowMaterialID;
        //人皮Plist文件
        public String beautyGlowPlistPath = "";
        //自定义美白 Region 对应的材质Path
        public String customWhitenMaterialPath = "";
        //自定义美白 Region 对应的材质ID
        public long customWhitenMaterialID;
        //自定义美白 Region 对应的材质Type
        public int customWhitenMaterialType = -1;
        //唤醒肤色Param
        public MTIKWakeSkinFilterParam mWakeSkinParam;
        //被丢弃但是需要保存的AIGC 美白步骤
        public ArrayList<MTIKSkinBeautyDiscardedAigcStepModel> discardedAigcSteps;

        /**
         * Sets the same defaults as the combined model's constructor, so a default step and a
         * default combined model both satisfy isEmpty under identical conditions.
         */
        public MTIKSkinBeautyNonConcealerStepModel() {
            super(MTIKSkinBeautyStepType.NonConcealer);
            this.mFilterName = "美白非遮瑕步骤";
            this.type = 0;
            this.warmCold = 0.5f;
            this.white = 0.f;
            this.skinEvenAlpha = 0.f;
            this.bodySkinEvenAlpha = 0.f;
            this.doBeautyEffect = true;
            this.bodySkinEvenType = MTIKSkinBeautyFilter.MTIKBodySkinEvenType.Unknown;
            this.bodySkinToneAlpha = 0.0f;
            this.makeupRepairAlpha = 0.0f;
            this.enableFleckFlaw = false;
            this.aigcCommonTextureMaterialID = 0;
            this.aigcCommonColorMaterialID = 0;
            this.aigcGlowMaterialID = 0;
            this.beautyGlowPlistPath = "";
            this.customWhitenMaterialPath = "";
            this.customWhitenMaterialID = 0;
            this.customWhitenMaterialType = -1;
            this.mWakeSkinParam = new MTIKWakeSkinFilterParam();
            this.mWakeSkinParam.plistPath = "";
            this.discardedAigcSteps = new ArrayList<>();
        }

        /**
         * Runs the default constructor first, so a null model leaves a default step. Otherwise it
         * copies the base bookkeeping fields and then every parameter. mMaskUUIDs is shared with
         * the source, not copied.
         */
        public MTIKSkinBeautyNonConcealerStepModel(MTIKSkinBeautyModel model) {
            this();
            if (model == null) {
                return;
            }

            this.mIsShow = model.mIsShow;
            this.mUUID = model.mUUID;
            this.mEnable = model.mEnable;
            this.mForceDel = model.mForceDel;
            this.mTimeStamp = model.mTimeStamp;
            this.mUserID = model.mUserID;
            this.mMaskUUIDs = model.mMaskUUIDs;
            this.mInputModelID = model.mInputModelID;
            this.mForceRefresh = model.mForceRefresh;
            this.mIsFormula = model.mIsFormula;
            this.mIsFromAndroid = model.mIsFromAndroid;
            this.mOperation = model.mOperation;
            // The source's extra must be non-null, because the HashMap copy constructor throws on
            // null. The new map is shallow: keys added to one model do not appear in the other,
            // but the values are the same objects.
            this.extra = new HashMap<>(model.extra);

            // Must follow this(), because the wake-skin values are copied into the param object
            // the default constructor created.
            copyFromSkinBeautyModel(this, model);
        }

        /**
         * True when warmCold is exactly 0.5, the other intensities are exactly 0, fleck flaw is
         * off and the wake-skin param reports empty. Type, material IDs, paths, colors, masks and
         * discarded steps are not consulted. Example: a step with only customWhitenMaterialID = 7
         * set is still empty, while white = 0.01f makes it non-empty.
         */
        @Override
        public boolean isEmpty() {
            return this.warmCold == 0.5f
                    && this.white == 0.f
                    && this.skinEvenAlpha == 0.f
                    && this.bodySkinEvenAlpha == 0.f
                    && this.bodySkinToneAlpha == 0.f
                    && this.makeupRepairAlpha == 0.f
                    && !this.enableFleckFlaw
                    && this.mWakeSkinParam.isEmpty();
        }

        /**
         * Runs check() and then builds a fresh filter around this step each time it is called, so
         * repeated calls never return the same filter.
         */
        @Override
        public MTIKFilter modelToFilter() {
            check();

            MTIKSkinBeautyFilter filter = new MTIKSkinBeautyFilter();
            filter.setNonConcealerStepModel(this);
            return filter;
        }

        /**
         * Reverses the converting constructor: it copies the bookkeeping fields, then the
         * parameters through copyToSkinBeautyModel. After a round trip from combined model to step
         * and back, the masks and colors are the same objects as in the original, so recycle on
         * either model affects both.
         */
        public MTIKSkinBeautyModel toSkinBeautyModel() {
            MTIKSkinBeautyModel model = new MTIKSkinBeautyModel();

            model.mIsShow = this.mIsShow;
            model.mUUID = this.mUUID;
            model.mEnable = this.mEnable;
            model.mForceDel = this.mForceDel;
            model.mTimeStamp = this.mTimeStamp;
            model.mUserID = this.mUserID;
            model.mMaskUUIDs = this.mMaskUUIDs;
            model.mInputModelID = this.mInputModelID;
            model.mForceRefresh = this.mForceRefresh;
            model.mIsFormula = this.mIsFormula;
            model.mIsFromAndroid = this.mIsFromAndroid;
            model.mOperation = this.mOperation;
            // Requires a non-null extra on this step, for the same reason as in the converting
            // constructor.
            model.extra = new HashMap<>(this.extra);

            copyToSkinBeautyModel(model, this);
            return model;
        }

        /**
         * Compares only the listed fields. Colors are compared by reference, so two distinct
         * MTIKColor objects holding the same color compare unequal. doBeautyEffect, materialID and
         * both mask bitmaps are not compared, so two steps that differ only in those fields are
         * reported equal.
         */
        @Override
        public boolean sameAs(@Nullable MTIKFilterDataModel other) {
            if (!(other instanceof MTIKSkinBeautyNonConcealerStepModel)) {
                return false;
            }
            MTIKSkinBeautyNonConcealerStepModel other_ = (MTIKSkinBeautyNonConcealerStepModel) other;
            return super.sameAs(other)
                    && this.type == other_.type
                    && this.warmCold == other_.warmCold
                    && this.white == other_.white
                    && this.skinEvenAlpha == other_.skinEvenAlpha
                    && this.bodySkinEvenAlpha == other_.bodySkinEvenAlpha
                    && this.bodySkinEvenType == other_.bodySkinEvenType
                    && this.bodySkinCustomColor == other_.bodySkinCustomColor
                    && this.bodyCustomColor == other_.bodyCustomColor
                    && this.isWhitenCustomColor == other_.isWhitenCustomColor
                    && this.aigcCommonTextureMaterialID == other_.aigcCommonTextureMaterialID
                    && this.aigcCommonColorMaterialID == other_.aigcCommonColorMaterialID
                    && this.aigcGlowMaterialID == other_.aigcGlowMaterialID
                    && Objects.equals(this.beautyGlowPlistPath, other_.beautyGlowPlistPath)
                    && Objects.equals(this.customWhitenMaterialPath, other_.customWhitenMaterialPath)
                    && this.customWhitenMaterialID == other_.customWhitenMaterialID
                    && this.customWhitenMaterialType == other_.customWhitenMaterialType
                    && this.bodySkinToneAlpha == other_.bodySkinToneAlpha
                    && this.makeupRepairAlpha == other_.makeupRepairAlpha
                    && this.enableFleckFlaw == other_.enableFleckFlaw
                    && this.mWakeSkinParam.sameAs(other_.mWakeSkinParam)
                    && discardedAigcStepsSameAs(this.discardedAigcSteps, other_.discardedAigcSteps);
        }

        /**
         * The explicit assignments that change anything after super.clone() are the wake-skin
         * clone and the copied discarded list. Those give the clone state it can edit on its own.
         * Masks and colors stay shared. mWakeSkinParam must be non-null here.
         */
        @Override
        public MTIKSkinBeautyNonConcealerStepModel clone() throws CloneNotSupportedException {
            MTIKSkinBeautyNonConcealerStepModel obj = (MTIKSkinBeautyNonConcealerStepModel) super.clone();
            obj.type = this.type;
            obj.warmCold = this.warmCold;
            obj.white = this.white;
            obj.effectTagMask = this.effectTagMask;
            obj.makeupRepairEffectMask = this.makeupRepairEffectMask;
            obj.skinEvenAlpha = this.skinEvenAlpha;
            obj.bodySkinEvenAlpha = this.bodySkinEvenAlpha;
            obj.bodySkinEvenType = this.bodySkinEvenType;
            obj.bodySkinCustomColor = this.bodySkinCustomColor;
            obj.bodyCustomColor = this.bodyCustomColor;
            obj.isWhitenCustomColor = this.isWhitenCustomColor;
            obj.bodySkinToneAlpha = this.bodySkinToneAlpha;
            obj.makeupRepairAlpha = this.makeupRepairAlpha;
            obj.enableFleckFlaw = this.enableFleckFlaw;
            obj.materialID = this.materialID;
            obj.aigcCommonTextureMaterialID = this.aigcCommonTextureMaterialID;
            obj.aigcCommonColorMaterialID = this.aigcCommonColorMaterialID;
            obj.aigcGlowMaterialID = this.aigcGlowMaterialID;
            obj.beautyGlowPlistPath = this.beautyGlowPlistPath;
            obj.customWhitenMaterialPath = this.customWhitenMaterialPath;
            obj.customWhitenMaterialID = this.customWhitenMaterialID;
            obj.customWhitenMaterialType = this.customWhitenMaterialType;
            obj.mWakeSkinParam = this.mWakeSkinParam.clone();
            obj.discardedAigcSteps = MTIKSkinBeautyModel.copyDiscardedAigcSteps(this.discardedAigcSteps);
            return obj;
        }

    }

    /**
     * Carries no parameters beyond stepType and the inherited fields; the filter receives only the
     * step itself.
     */
    @Keep
    public static class MTIKSkinBeautyConcealerStepModel extends MTIKSkinBeautyStepModel {

        public MTIKSkinBeautyConcealerStepModel() {
            super(MTIKSkinBeautyStepType.Concealer);
            this.mFilterName = "美白遮瑕步骤";
        }

        /**
         * Always reports empty, whatever its inherited fields hold, because it has no parameters
         * of its own.
         */
        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public MTIKFilter modelToFilter() {
            MTIKSkinBeautyFilter filter = new MTIKSkinBeautyFilter();
            filter.setConcealerStepModel(this);
            return filter;
        }

        /**
         * The class test stops a non-concealer step from reaching the base comparison. The base
         * comparison then adds stepType and the inherited fields.
         */
        @Override
        public boolean sameAs(@Nullable MTIKFilterDataModel other) {
            if (!(other instanceof MTIKSkinBeautyConcealerStepModel)) {
                return false;
            }
            return super.sameAs(other);
        }

        /**
         * Nothing beyond the inherited state exists here, so the inherited clone is only narrowed
         * to this type.
         */
        @Override
        public MTIKSkinBeautyConcealerStepModel clone() throws CloneNotSupportedException {
            return (MTIKSkinBeautyConcealerStepModel) super.clone();
        }

    }

    /**
     * Recycles each mask unless it is absent or already recycled, then clears the field. The copy
     * helpers, the converting constructor and clone all share these bitmaps by reference.
     * Recycling here therefore also invalidates the masks those copies still point to, and their
     * fields are left non-null.
     */
    public void recycle() {
        if (this.effectTagMask != null && !this.effectTagMask.isRecycled()) {
            this.effectTagMask.recycle();
        }
        this.effectTagMask = null;

        if (this.makeupRepairEffectMask != null && !this.makeupRepairEffectMask.isRecycled()) {
            this.makeupRepairEffectMask.recycle();
        }
        this.makeupRepairEffectMask = null;
    }

    /**
     * Does nothing; modelToFilter still calls it before building the filter.
     */
    @Override
    public void check() {
    }

    /**
     * Checks the same field set as the non-concealer step's sameAs, with colors compared by
     * reference. doBeautyEffect, materialID and the masks are left out, so models differing only
     * there compare equal.
     */
    @Override
    public boolean sameAs(@Nullable MTIKFilterDataModel other) {
        if (!(other instanceof MTIKSkinBeautyModel)) {
            return false;
        }
        MTIKSkinBeautyModel other_ = (MTIKSkinBeautyModel) other;

        return super.sameAs(other)
                && this.type == other_.type
                && this.warmCold == other_.warmCold
                && this.white == other_.white
                && this.skinEvenAlpha == other_.skinEvenAlpha
                && this.bodySkinEvenAlpha == other_.bodySkinEvenAlpha
                && this.bodySkinEvenType == other_.bodySkinEvenType
                && this.bodySkinCustomColor == other_.bodySkinCustomColor
                && this.bodyCustomColor == other_.bodyCustomColor
                && this.isWhitenCustomColor == other_.isWhitenCustomColor
                && this.aigcCommonTextureMaterialID == other_.aigcCommonTextureMaterialID
                && this.aigcCommonColorMaterialID == other_.aigcCommonColorMaterialID
                && this.aigcGlowMaterialID == other_.aigcGlowMaterialID
                && Objects.equals(this.beautyGlowPlistPath, other_.beautyGlowPlistPath)
                && Objects.equals(this.customWhitenMaterialPath, other_.customWhitenMaterialPath)
                && this.customWhitenMaterialID == other_.customWhitenMaterialID
                && this.customWhitenMaterialType == other_.customWhitenMaterialType
                && this.bodySkinToneAlpha == other_.bodySkinToneAlpha
                && this.makeupRepairAlpha == other_.makeupRepairAlpha
                && this.enableFleckFlaw == other_.enableFleckFlaw
                && this.mWakeSkinParam.sameAs(other_.mWakeSkinParam)
                && discardedAigcStepsSameAs(this.discardedAigcSteps, other_.discardedAigcSteps);
    }

    /**
     * Does nothing if either side is null. Scalars, strings, bitmaps and colors are assigned
     * directly, the discarded list gets a new copy, and wake-skin values go into dst's existing
     * param. If dst.mWakeSkinParam is null, the wake-skin values are skipped silently.
     */
    public static void copyFromSkinBeautyModel(@Nullable MTIKSkinBeautyNonConcealerStepModel dst, @Nullable MTIKSkinBeautyModel src) {
        if (dst == null || src == null) {
            return;
        }

        dst.type = src.type;
        dst.warmCold = src.warmCold;
        dst.white = src.white;
        dst.skinEvenAlpha = src.skinEvenAlpha;
        dst.bodySkinEvenAlpha = src.bodySkinEvenAlpha;
        dst.doBeautyEffect = src.doBeautyEffect;
        dst.effectTagMask = src.effectTagMask;
        dst.makeupRepairEffectMask = src.makeupRepairEffectMask;
        dst.bodySkinEvenType = src.bodySkinEvenType;
        dst.bodySkinCustomColor = src.bodySkinCustomColor;
        dst.bodyCustomColor = src.bodyCustomColor;
        dst.bodySkinToneAlpha = src.bodySkinToneAlpha;
        dst.makeupRepairAlpha = src.makeupRepairAlpha;
        dst.enableFleckFlaw = src.enableFleckFlaw;
        dst.materialID = src.materialID;
        dst.aigcCommonTextureMaterialID = src.aigcCommonTextureMaterialID;
        dst.aigcCommonColorMaterialID = src.aigcCommonColorMaterialID;
        dst.aigcGlowMaterialID = src.aigcGlowMaterialID;
        dst.beautyGlowPlistPath = src.beautyGlowPlistPath;
        dst.customWhitenMaterialPath = src.customWhitenMaterialPath;
        dst.customWhitenMaterialID = src.customWhitenMaterialID;
        dst.customWhitenMaterialType = src.customWhitenMaterialType;
        dst.isWhitenCustomColor = src.isWhitenCustomColor;
        // A fresh copy keeps later edits to either model's discarded steps from reaching the
        // other.
        dst.discardedAigcSteps = copyDiscardedAigcSteps(src.discardedAigcSteps);
        copyWakeSkinParam(dst.mWakeSkinParam, src.mWakeSkinParam);
    }

    /**
     * Exact mirror of copyFromSkinBeautyModel with the roles swapped; the two must copy the same
     * fields for a round trip to keep every parameter.
     */
    public static void copyToSkinBeautyModel(@Nullable MTIKSkinBeautyModel dst, @Nullable MTIKSkinBeautyNonConcealerStepModel src) {
        if (dst == null || src == null) {
            return;
        }

        dst.type = src.type;
        dst.warmCold = src.warmCold;
        dst.white = src.white;
        dst.skinEvenAlpha = src.skinEvenAlpha;
        dst.bodySkinEvenAlpha = src.bodySkinEvenAlpha;
        dst.doBeautyEffect = src.doBeautyEffect;
        dst.effectTagMask = src.effectTagMask;
        dst.makeupRepairEffectMask = src.makeupRepairEffectMask;
        dst.bodySkinEvenType = src.bodySkinEvenType;
        dst.bodySkinCustomColor = src.bodySkinCustomColor;
        dst.bodyCustomColor = src.bodyCustomColor;
        dst.bodySkinToneAlpha = src.bodySkinToneAlpha;
        dst.makeupRepairAlpha = src.makeupRepairAlpha;
        dst.enableFleckFlaw = src.enableFleckFlaw;
        dst.materialID = src.materialID;
        dst.aigcCommonTextureMaterialID = src.aigcCommonTextureMaterialID;
        dst.aigcCommonColorMaterialID = src.aigcCommonColorMaterialID;
        dst.aigcGlowMaterialID = src.aigcGlowMaterialID;
        dst.beautyGlowPlistPath = src.beautyGlowPlistPath;
        dst.customWhitenMaterialPath = src.customWhitenMaterialPath;
        dst.customWhitenMaterialID = src.customWhitenMaterialID;
        dst.customWhitenMaterialType = src.customWhitenMaterialType;
        dst.isWhitenCustomColor = src.isWhitenCustomColor;
        dst.discardedAigcSteps = copyDiscardedAigcSteps(src.discardedAigcSteps);
        copyWakeSkinParam(dst.mWakeSkinParam, src.mWakeSkinParam);
    }

    /**
     * Does nothing if either side is null. Values are written into the existing dst, so anything
     * already holding dst sees the update. The fields copied are exactly those listed below.
     */
    public static void copyWakeSkinParam(@Nullable MTIKWakeSkinFilterParam dst, @Nullable MTIKWakeSkinFilterParam src) {
        if (dst == null || src == null) {
            return;
        }
        dst.dodgeBurnAlpha = src.dodgeBurnAlpha;
        dst.clearAlpha = src.clearAlpha;
        dst.textureAlpha = src.textureAlpha;
        dst.hightLightAlpha = src.hightLightAlpha;
        dst.skinBeautyAlpha = src.skinBeautyAlpha;
        dst.matteAlpha = src.matteAlpha;
        dst.skinColorAlpha = src.skinColorAlpha;
        dst.lightAlpha = src.lightAlpha;
        dst.surfaceAlpha = src.surfaceAlpha;
        dst.smoothAlpha = src.smoothAlpha;
        dst.commonAIGCAlpha = src.commonAIGCAlpha;
        dst.skinType = src.skinType;
        dst.faceGlowAlpha = src.faceGlowAlpha;
        dst.bodyGlowAlpha = src.bodyGlowAlpha;
        dst.materialID = src.materialID;
        dst.plistPath = src.plistPath;
        // Reuses or creates dst's list and refills it, instead of taking src's list, so the two
        // params never share one list. A null source list leaves dst with an empty list.
        if (dst.enableBodyEffects == null) {
            dst.enableBodyEffects = new ArrayList<>();
        } else {
            dst.enableBodyEffects.clear();
        }
        if (src.enableBodyEffects != null) {
            dst.enableBodyEffects.addAll(src.enableBodyEffects);
        }
    }

    /**
     * Runs check() and then passes this model itself to a new filter through setFilterData,
     * instead of splitting it into steps.
     */
    @Override
    public MTIKFilter modelToFilter() {
        check();

        MTIKSkinBeautyFilter filter = new MTIKSkinBeautyFilter();
        filter.setFilterData(this);
        return filter;
    }

    /**
     * Builds a one-line summary for logs. It reads mWakeSkinParam directly, so that field must be
     * non-null. Only the wake-skin values named here appear in it, and discarded steps are not
     * shown.
     */
    @NonNull
    @Override
    public String toString() {
        return "MTIKSkinBeautyModel{" +
                "type=" + type +
                ", materialID=" + materialID +
                ", aigcCommonTextureMaterialID=" + aigcCommonTextureMaterialID +
                ", aigcCommonColorMaterialID=" + aigcCommonColorMaterialID +
                ", aigcGlowMaterialID=" + aigcGlowMaterialID +
                ", beautyGlowPlistPath=" + beautyGlowPlistPath +
                ", customWhitenMaterialPath=" + customWhitenMaterialPath +
                ", customWhitenMaterialID=" + customWhitenMaterialID +
                ", customWhitenMaterialType=" + customWhitenMaterialType +
                ", warmCold=" + warmCold +
                ", white=" + white +
                ", skinEvenAlpha=" + skinEvenAlpha +
                ", bodySkinEvenAlpha=" + bodySkinEvenAlpha +
                ", doBeautyEffect=" + doBeautyEffect +
                ", isWhitenCustomColor=" + isWhitenCustomColor +
                ", effectTagMask=" + effectTagMask +
                ", makeupRepairEffectMask=" + makeupRepairEffectMask +
                ", bodySkinEvenType=" + bodySkinEvenType +
                ", bodySkinCustomColor=" + bodySkinCustomColor +
                ", bodyCustomColor=" + bodyCustomColor +
                ", bodySkinToneAlpha=" + bodySkinToneAlpha +
                ", makeupRepairAlpha=" + makeupRepairAlpha +
                ", enableFleckFlaw=" + enableFleckFlaw +
                ", mDodgeBurnAlpha=" + mWakeSkinParam.dodgeBurnAlpha +
                ", mClearAlpha=" + mWakeSkinParam.clearAlpha +
                ", mTextureAlpha=" + mWakeSkinParam.textureAlpha +
                ", hightLightAlpha=" + mWakeSkinParam.hightLightAlpha +
                ", skinBeautyAlpha=" + mWakeSkinParam.skinBeautyAlpha +
                ", matteAlpha=" + mWakeSkinParam.matteAlpha +
                ", skinColorAlpha=" + mWakeSkinParam.skinColorAlpha +
                ", lightAlpha=" + mWakeSkinParam.lightAlpha +
                ", surfaceAlpha=" + mWakeSkinParam.surfaceAlpha +
                ", skinType=" + mWakeSkinParam.skinType +
                ", plistPath=" + mWakeSkinParam.plistPath +
                ", mFilterName='" + mFilterName + '\'' +
                ", mIsShow=" + mIsShow +
                '}';
    }

    /**
     * Same approach as the non-concealer step's clone: only the wake-skin param and the discarded
     * list get copies of their own. The masks and colors remain shared with the source.
     */
    @Override
    public MTIKSkinBeautyModel clone() throws CloneNotSupportedException {
        MTIKSkinBeautyModel obj = (MTIKSkinBeautyModel) super.clone();
        obj.type = this.type;
        obj.warmCold = this.warmCold;
        obj.white = this.white;
        obj.effectTagMask = this.effectTagMask;
        obj.makeupRepairEffectMask = this.makeupRepairEffectMask;
        obj.skinEvenAlpha = this.skinEvenAlpha;
        obj.bodySkinEvenAlpha = this.bodySkinEvenAlpha;
        obj.bodySkinEvenType = this.bodySkinEvenType;
        obj.bodySkinCustomColor = this.bodySkinCustomColor;
        obj.bodyCustomColor = this.bodyCustomColor;
        obj.isWhitenCustomColor = this.isWhitenCustomColor;
        obj.bodySkinToneAlpha = this.bodySkinToneAlpha;
        obj.makeupRepairAlpha = this.makeupRepairAlpha;
        obj.enableFleckFlaw = this.enableFleckFlaw;
        // Without this clone, edits to the copy's wake-skin values would change the original's
        // too.
        obj.mWakeSkinParam = this.mWakeSkinParam.clone();
        obj.materialID = this.materialID;
        obj.aigcCommonTextureMaterialID = this.aigcCommonTextureMaterialID;
        obj.aigcCommonColorMaterialID = this.aigcCommonColorMaterialID;
        obj.aigcGlowMaterialID = this.aigcGlowMaterialID;
        obj.beautyGlowPlistPath = this.beautyGlowPlistPath;
        obj.customWhitenMaterialPath = this.customWhitenMaterialPath;
        obj.customWhitenMaterialID = this.customWhitenMaterialID;
        obj.customWhitenMaterialType = this.customWhitenMaterialType;
        obj.discardedAigcSteps = copyDiscardedAigcSteps(this.discardedAigcSteps);

        return obj;
    }

    /**
     * Uses the same conditions as the non-concealer step's isEmpty, so converting a model to a
     * step does not change whether it counts as empty. Comparisons are exact: warmCold 0.5001f
     * already makes the model non-empty, and material IDs or paths alone never do.
     */
    @Override
    public boolean isEmpty() {
        return this.warmCold == 0.5f
                && this.white == 0.f
                && this.skinEvenAlpha == 0.f
                && this.bodySkinEvenAlpha == 0.f
                && this.bodySkinToneAlpha == 0.f
                && this.makeupRepairAlpha == 0.f
                && !this.enableFleckFlaw
                && this.mWakeSkinParam.isEmpty();
    }

}
