/*
 * Groups the beauty and makeup parameters of one native effect as final child objects, each an
 * MTEEParamDegree or an MTEEParamOption, and passes every lifecycle call it inherits from
 * MTEEBaseParams on to those children. setNativeInstance stores the parent native handle, then
 * asks one private native getter per field for that child's own handle and gives the result to the
 * child. load and sync first run the base implementation and then the same method on each child,
 * in declaration order. copyFrom overwrites the existing children in place, while the copy
 * constructor builds new ones from a source. Adding a parameter means adding a field, entries in
 * both constructors, copyFrom, load, setNativeInstance and sync, and a matching native getter.
 */
package com.renvozo.mtee.params;

/**
 * 美颜参数
 */
public class MTEEBeautyParams extends MTEEBaseParams {

    // 磨皮
    public final MTEEParamDegree blurDegree;

    /**
     * 身体美颜 磨皮
     */
    public final MTEEParamDegree bodyBlurDegree;
    /**
     * 身体美颜磨皮范围，用来限制应用区域范围
     */
    public final MTEEParamOption bodyBlurOption;

    /**
     * 身体美颜 去暗沉
     */
    public final MTEEParamDegree bodyDullnessRemoveDegree;

    /**
     * 皮肤质感细节 磨皮效果比较大的时候，皮肤表面质感会丧失
     * 该参数适当增大可以保留皮肤表面质感
     */
    public final MTEEParamDegree textureBlendDegree;

    /**
     * 补光
     */
    public final MTEEParamDegree faceColorDegree;

    /**
     * 锐化
     */
    public final MTEEParamDegree sharpenDegree;

    /**
     * 对比度
     */
    public final MTEEParamDegree contrastDegree;

    // 美白牙齿
    public final MTEEParamDegree whiteTeethDegree;

    // 亮眼
    public final MTEEParamDegree brightEyeDegree;

    // 去眼袋
    public final MTEEParamDegree removePouchDegree;

    // 自动对比度
    public final MTEEParamDegree autoContrastDegree;

    /**
     * 画像 明暗阴影
     */
    public final MTEEParamDegree shadowLightDegree;

    /**
     * 笑脸线
     */
    public final MTEEParamDegree laughLineAlpha;

    /**
     * 去泪沟
     */
    public final MTEEParamDegree tearTroughDegree;

    /**
     * 画像 阴影平滑
     */
    public final MTEEParamDegree shadowSmoothDegree;

    /**
     * 笑脸线
     */
    public final MTEEParamDegree laughLineNewDegree;

    /**
     * 噪点
     */
    public final MTEEParamDegree noiseDegree;

    // 阴影、高光颜色
    public final MTEEParamDegree shadowColorDegree;
    /**
     * Only the constructors assign these fields, and they are final, so a caller may keep a
     * reference to one child for the whole life of this object. copyFrom changes what a child
     * holds, never which object the field points to.
     */
    public final MTEEParamDegree highlightColorDegree;

    // 美颜滤镜
    public final MTEEParamDegree acneCleanDegree;
    /**
     * From here through hairCleanDegree the fields have no comment of their own. Each still goes
     * through the same constructors, copyFrom, load, setNativeInstance and sync as the documented
     * fields.
     */
    public final MTEEParamDegree acneRednessDegree;
    public final MTEEParamDegree ambianceDegree;
    public final MTEEParamDegree saturationDegree;
    public final MTEEParamDegree dodgeBurnDegree;
    public final MTEEParamDegree poresRefineDegree;
    public final MTEEParamDegree appleCheekFillersDegree;
    public final MTEEParamDegree foreheadFillersDegree;
    public final MTEEParamDegree chinFillersDegree;
    public final MTEEParamDegree eyeSocketFillersDegree;
    /**
     * This is a separate object from bodyDullnessRemoveDegree, with its own native getter, so the
     * two are bound and copied independently.
     */
    public final MTEEParamDegree dullnessRemoveDegree;
    public final MTEEParamDegree blueFaceLightenDegree;
    public final MTEEParamDegree rednessLightenDegree;
    public final MTEEParamDegree hairCleanDegree;
    // 皮肤清洁
    public final MTEEParamDegree skinCleanDegree;
    // 颈纹
    public final MTEEParamDegree neckLineDegree;

    // 脸上斑纹优化开关
    public final MTEEParamOption fleckFlawOption;

    //===================== 美妆参数
    // 口红去除
    public final MTEEParamDegree lipstickRemoverDegree;
    // 眼影去除
    public final MTEEParamDegree eyeshadowRemoverDegree;
    // 面部妆容去除
    public final MTEEParamDegree facialRemoverDegree;

    /**
     * 唇部深度
     */
    public final MTEEParamDegree lipstickDeepenDegree;

    /**
     * 眉毛深度
     */
    public final MTEEParamDegree eyebrowDeepenDegree;

    /**
     * 眼影深度
     */
    public final MTEEParamDegree eyeshadowDeepenDegree;

    /**
     * 面部妆容深度
     */
    public final MTEEParamDegree facialDeepenDegree;

    /**
     * 痘印重斑提亮
     */
    public final MTEEParamDegree flawBrightenDegree;
    /**
     * 痘印重斑减淡
     */
    public final MTEEParamDegree flawDarkenDegree;
    /**
     * 亮瞳
     */
    public final MTEEParamDegree brightPupilDegree;
    /**
     * 眼睛清晰度
     */
    public final MTEEParamDegree clearEyeDegree;
    /**
     * 瞳孔清晰度
     */
    public final MTEEParamDegree clearPupilDegree;
    /**
     * 下颌线阴影
     */
    public final MTEEParamDegree jawlineShadowDegree;

    /**
     * 后处理提亮效果参数
     */
    public final MTEEParamDegree dodgeBurnAfterProcessDegree;
    /**
     * 锐化偏移
     */
    public final MTEEParamDegree sharpenOffset;

    /**
     * 白平衡
     */
    public final MTEEParamDegree awbDegree;

    /**
     * This field and the next are separate from faceColorDegree and from each other. Each gets its
     * own handle from its own native getter.
     */
    public final MTEEParamDegree faceColor0060Degree;
    public final MTEEParamDegree faceColor0060AllDegree;

    /**
     * 曝光优化
     */
    public final MTEEParamDegree exposureCorrectionDegree;

    /**
     * 去唇纹
     */
    public final MTEEParamDegree lipPrintsRemoveDegree;

    /**
     * 自动色阶
     */
    public final MTEEParamDegree autoLevelDegree;

    /**
     * 斑纹遮罩检测选项
     */
    public final MTEEParamOption fleckFlawMaskDetectOption;
    /**
     * 眉间保护选项
     */
    public final MTEEParamOption midBrowProtectOption;

    /**
     * 亮眼去红
     */
    public final MTEEParamDegree brightEyeRednessDegree;

    /**
     * 痣处理-只去痣选项
     */
    public final MTEEParamOption onlyRemoveNevusOption;

    /**
     * 痣处理-保护开关
     */
    public final MTEEParamOption nevusProtectOption;

    /**
     * Builds every child with its no-argument constructor. Java runs the implicit no-argument
     * super() of MTEEBaseParams first. Nothing here calls setNativeInstance, so binding to native
     * objects is a separate step the caller must take.
     */
    public MTEEBeautyParams() {
        // Java requires every final field to be assigned exactly once in each constructor, or the
        // class does not compile. This list and the copy constructor's list must therefore name
        // the same fields.
        this.blurDegree = new MTEEParamDegree();
        this.bodyBlurDegree = new MTEEParamDegree();
        // This is an option, not a degree. If the constructed type does not match the field's
        // declared type, the code fails to compile.
        this.bodyBlurOption = new MTEEParamOption();
        this.bodyDullnessRemoveDegree = new MTEEParamDegree();
        this.textureBlendDegree = new MTEEParamDegree();
        this.faceColorDegree = new MTEEParamDegree();
        this.sharpenDegree = new MTEEParamDegree();
        this.contrastDegree = new MTEEParamDegree();
        this.whiteTeethDegree = new MTEEParamDegree();
        this.brightEyeDegree = new MTEEParamDegree();
        this.removePouchDegree = new MTEEParamDegree();
        this.autoContrastDegree = new MTEEParamDegree();
        this.shadowLightDegree = new MTEEParamDegree();
        this.laughLineAlpha = new MTEEParamDegree();
        this.tearTroughDegree = new MTEEParamDegree();
        this.shadowSmoothDegree = new MTEEParamDegree();
        this.laughLineNewDegree = new MTEEParamDegree();
        this.noiseDegree = new MTEEParamDegree();
        this.shadowColorDegree = new MTEEParamDegree();
        this.highlightColorDegree = new MTEEParamDegree();
        this.acneCleanDegree = new MTEEParamDegree();
        this.acneRednessDegree = new MTEEParamDegree();
        this.ambianceDegree = new MTEEParamDegree();
        this.saturationDegree = new MTEEParamDegree();
        this.dodgeBurnDegree = new MTEEParamDegree();
        this.poresRefineDegree = new MTEEParamDegree();
        this.appleCheekFillersDegree = new MTEEParamDegree();
        this.foreheadFillersDegree = new MTEEParamDegree();
        this.chinFillersDegree = new MTEEParamDegree();
        this.eyeSocketFillersDegree = new MTEEParamDegree();
        this.dullnessRemoveDegree = new MTEEParamDegree();
        this.blueFaceLightenDegree = new MTEEParamDegree();
        this.rednessLightenDegree = new MTEEParamDegree();
        this.hairCleanDegree = new MTEEParamDegree();
        this.skinCleanDegree = new MTEEParamDegree();
        this.neckLineDegree = new MTEEParamDegree();
        // This is an option among the degree fields. Its copyFrom, load and sync calls go to
        // MTEEParamOption rather than MTEEParamDegree.
        this.fleckFlawOption = new MTEEParamOption();
        this.lipstickRemoverDegree = new MTEEParamDegree();
        this.eyeshadowRemoverDegree = new MTEEParamDegree();
        this.facialRemoverDegree = new MTEEParamDegree();
        this.lipstickDeepenDegree = new MTEEParamDegree();
        this.eyebrowDeepenDegree = new MTEEParamDegree();
        this.eyeshadowDeepenDegree = new MTEEParamDegree();
        this.facialDeepenDegree = new MTEEParamDegree();
        this.flawBrightenDegree = new MTEEParamDegree();
        this.flawDarkenDegree = new MTEEParamDegree();
        this.brightPupilDegree = new MTEEParamDegree();
        this.clearEyeDegree = new MTEEParamDegree();
        this.clearPupilDegree = new MTEEParamDegree();
        this.jawlineShadowDegree = new MTEEParamDegree();
        this.dodgeBurnAfterProcessDegree = new MTEEParamDegree();
        this.sharpenOffset = new MTEEParamDegree();
        this.awbDegree = new MTEEParamDegree();
        this.faceColor0060Degree = new MTEEParamDegree();
        this.faceColor0060AllDegree = new MTEEParamDegree();
        this.exposureCorrectionDegree = new MTEEParamDegree();
        this.lipPrintsRemoveDegree = new MTEEParamDegree();
        this.autoLevelDegree = new MTEEParamDegree();
        // The remaining options are created here, mixed in with brightEyeRednessDegree. Keep the
        // same order in the other methods so each list is easy to check line by line against this
        // one.
        this.fleckFlawMaskDetectOption = new MTEEParamOption();
        this.midBrowProtectOption = new MTEEParamOption();
        this.brightEyeRednessDegree = new MTEEParamDegree();
        this.onlyRemoveNevusOption = new MTEEParamOption();
        this.nevusProtectOption = new MTEEParamOption();
    }

    /**
     * Copies into the existing children instead of replacing them, because the fields are final.
     * The base part is copied first through super.copyFrom. Example: if ref = a.blurDegree and
     * a.copyFrom(b) runs, ref is still a.blurDegree and now holds whatever
     * MTEEParamDegree.copyFrom took from b.blurDegree. Each params.x is read directly, so a null
     * argument ends in a NullPointerException, at the latest when params.blurDegree is read.
     */
    public void copyFrom(MTEEBeautyParams params) {
        super.copyFrom(params);
        // Each child copies from the field of params with the same name. Two degree fields share a
        // type, so a mismatched pair such as blurDegree copying from params.sharpenDegree still
        // compiles. Check the names when editing.
        this.blurDegree.copyFrom(params.blurDegree);
        this.bodyBlurDegree.copyFrom(params.bodyBlurDegree);
        // An option copies from an option, so this call resolves to MTEEParamOption.copyFrom.
        this.bodyBlurOption.copyFrom(params.bodyBlurOption);
        this.bodyDullnessRemoveDegree.copyFrom(params.bodyDullnessRemoveDegree);
        this.textureBlendDegree.copyFrom(params.textureBlendDegree);
        this.faceColorDegree.copyFrom(params.faceColorDegree);
        this.sharpenDegree.copyFrom(params.sharpenDegree);
        this.contrastDegree.copyFrom(params.contrastDegree);
        this.whiteTeethDegree.copyFrom(params.whiteTeethDegree);
        this.brightEyeDegree.copyFrom(params.brightEyeDegree);
        this.removePouchDegree.copyFrom(params.removePouchDegree);
        this.autoContrastDegree.copyFrom(params.autoContrastDegree);
        this.shadowLightDegree.copyFrom(params.shadowLightDegree);
        this.laughLineAlpha.copyFrom(params.laughLineAlpha);
        this.tearTroughDegree.copyFrom(params.tearTroughDegree);
        this.shadowSmoothDegree.copyFrom(params.shadowSmoothDegree);
        this.laughLineNewDegree.copyFrom(params.laughLineNewDegree);
        this.noiseDegree.copyFrom(params.noiseDegree);
        this.shadowColorDegree.copyFrom(params.shadowColorDegree);
        this.highlightColorDegree.copyFrom(params.highlightColorDegree);
        this.acneCleanDegree.copyFrom(params.acneCleanDegree);
        this.acneRednessDegree.copyFrom(params.acneRednessDegree);
        this.ambianceDegree.copyFrom(params.ambianceDegree);
        this.saturationDegree.copyFrom(params.saturationDegree);
        this.dodgeBurnDegree.copyFrom(params.dodgeBurnDegree);
        this.poresRefineDegree.copyFrom(params.poresRefineDegree);
        this.appleCheekFillersDegree.copyFrom(params.appleCheekFillersDegree);
        this.foreheadFillersDegree.copyFrom(params.foreheadFillersDegree);
        this.chinFillersDegree.copyFrom(params.chinFillersDegree);
        this.eyeSocketFillersDegree.copyFrom(params.eyeSocketFillersDegree);
        this.dullnessRemoveDegree.copyFrom(params.dullnessRemoveDegree);
        this.blueFaceLightenDegree.copyFrom(params.blueFaceLightenDegree);
        this.rednessLightenDegree.copyFrom(params.rednessLightenDegree);
        this.hairCleanDegree.copyFrom(params.hairCleanDegree);
        this.skinCleanDegree.copyFrom(params.skinCleanDegree);
        this.neckLineDegree.copyFrom(params.neckLineDegree);
        // Like every line here, this copies only between matching children. This method never
        // calls setNativeInstance, so any change to handles depends solely on the children's own
        // copyFrom.
        this.fleckFlawOption.copyFrom(params.fleckFlawOption);
        this.lipstickRemoverDegree.copyFrom(params.lipstickRemoverDegree);
        this.eyeshadowRemoverDegree.copyFrom(params.eyeshadowRemoverDegree);
        this.facialRemoverDegree.copyFrom(params.facialRemoverDegree);
        this.lipstickDeepenDegree.copyFrom(params.lipstickDeepenDegree);
        this.eyebrowDeepenDegree.copyFrom(params.eyebrowDeepenDegree);
        this.eyeshadowDeepenDegree.copyFrom(params.eyeshadowDeepenDegree);
        this.facialDeepenDegree.copyFrom(params.facialDeepenDegree);
        this.flawBrightenDegree.copyFrom(params.flawBrightenDegree);
        this.flawDarkenDegree.copyFrom(params.flawDarkenDegree);
        this.brightPupilDegree.copyFrom(params.brightPupilDegree);
        this.clearEyeDegree.copyFrom(params.clearEyeDegree);
        this.clearPupilDegree.copyFrom(params.clearPupilDegree);
        this.jawlineShadowDegree.copyFrom(params.jawlineShadowDegree);
        this.dodgeBurnAfterProcessDegree.copyFrom(params.dodgeBurnAfterProcessDegree);
        this.sharpenOffset.copyFrom(params.sharpenOffset);
        this.awbDegree.copyFrom(params.awbDegree);
        this.faceColor0060Degree.copyFrom(params.faceColor0060Degree);
        this.faceColor0060AllDegree.copyFrom(params.faceColor0060AllDegree);
        this.exposureCorrectionDegree.copyFrom(params.exposureCorrectionDegree);
        this.lipPrintsRemoveDegree.copyFrom(params.lipPrintsRemoveDegree);
        this.autoLevelDegree.copyFrom(params.autoLevelDegree);
        this.fleckFlawMaskDetectOption.copyFrom(params.fleckFlawMaskDetectOption);
        this.midBrowProtectOption.copyFrom(params.midBrowProtectOption);
        this.brightEyeRednessDegree.copyFrom(params.brightEyeRednessDegree);
        this.onlyRemoveNevusOption.copyFrom(params.onlyRemoveNevusOption);
        // The last field copied. An exception from any earlier child's copyFrom stops the method
        // before this line, leaving this object partly copied.
        this.nevusProtectOption.copyFrom(params.nevusProtectOption);
    }

    /**
     * The base part is loaded first, then each child in declaration order. Nothing is caught, so
     * an exception from one child leaves every later child not loaded.
     */
    @Override
    public void load() {
        super.load();
        // Children load one by one. No child's load here depends on a value returned by another,
        // since each call returns nothing used.
        this.blurDegree.load();
        this.bodyBlurDegree.load();
        this.bodyBlurOption.load();
        this.bodyDullnessRemoveDegree.load();
        this.textureBlendDegree.load();
        this.faceColorDegree.load();
        this.sharpenDegree.load();
        this.contrastDegree.load();
        this.whiteTeethDegree.load();
        this.brightEyeDegree.load();
        this.removePouchDegree.load();
        this.autoContrastDegree.load();
        this.shadowLightDegree.load();
        this.laughLineAlpha.load();
        this.tearTroughDegree.load();
        this.shadowSmoothDegree.load();
        this.laughLineNewDegree.load();
        this.noiseDegree.load();
        this.shadowColorDegree.load();
        this.highlightColorDegree.load();
        this.acneCleanDegree.load();
        this.acneRednessDegree.load();
        this.ambianceDegree.load();
        this.saturationDegree.load();
        this.dodgeBurnDegree.load();
        this.poresRefineDegree.load();
        this.appleCheekFillersDegree.load();
        this.foreheadFillersDegree.load();
        this.chinFillersDegree.load();
        this.eyeSocketFillersDegree.load();
        this.dullnessRemoveDegree.load();
        this.blueFaceLightenDegree.load();
        this.rednessLightenDegree.load();
        this.hairCleanDegree.load();
        this.skinCleanDegree.load();
        this.neckLineDegree.load();
        // This is the first option in the load sequence. It uses the same no-argument load as the
        // degree fields.
        this.fleckFlawOption.load();
        this.lipstickRemoverDegree.load();
        this.eyeshadowRemoverDegree.load();
        this.facialRemoverDegree.load();
        this.lipstickDeepenDegree.load();
        this.eyebrowDeepenDegree.load();
        this.eyeshadowDeepenDegree.load();
        this.facialDeepenDegree.load();
        this.flawBrightenDegree.load();
        this.flawDarkenDegree.load();
        this.brightPupilDegree.load();
        this.clearEyeDegree.load();
        this.clearPupilDegree.load();
        this.jawlineShadowDegree.load();
        this.dodgeBurnAfterProcessDegree.load();
        this.sharpenOffset.load();
        this.awbDegree.load();
        this.faceColor0060Degree.load();
        this.faceColor0060AllDegree.load();
        this.exposureCorrectionDegree.load();
        this.lipPrintsRemoveDegree.load();
        this.autoLevelDegree.load();
        this.fleckFlawMaskDetectOption.load();
        this.midBrowProtectOption.load();
        this.brightEyeRednessDegree.load();
        this.onlyRemoveNevusOption.load();
        // The last child loaded. Adding a new field means adding its load call here as well, or it
        // is never loaded through this object.
        this.nevusProtectOption.load();
    }

    /**
     * Stores the parent handle in the inherited nativeInstance field. Then, for each child, it
     * calls that child's native getter with the same parent handle and passes the returned long to
     * the child's setNativeInstance. The handle is not checked here, so a zero value reaches every
     * native getter unchanged.
     */
    @Override
    public void setNativeInstance(long instance) {
        // This is assigned before any getter runs. If a getter throws, this object already holds
        // the new parent handle, while that child and every later one keep whatever handle they
        // had before.
        this.nativeInstance = instance;
        // Each getter takes the parent handle and returns one child's handle as a long. Every
        // getter returns the same type, so pairing a field with the wrong getter compiles silently
        // and binds that child to another parameter's native object.
        this.blurDegree.setNativeInstance(native_getBlurDegree(instance));
        this.bodyBlurDegree.setNativeInstance(native_getBodyBlurDegree(instance));
        // The option children are bound through option getters. The getter's name, not its return
        // type, is the only thing tying it to the right field.
        this.bodyBlurOption.setNativeInstance(native_getBodyBlurOption(instance));
        this.bodyDullnessRemoveDegree.setNativeInstance(native_getBodyDullnessRemoveDegree(instance));
        this.textureBlendDegree.setNativeInstance(native_getTextureBlendDegree(instance));
        this.faceColorDegree.setNativeInstance(native_getFaceColorDegree(instance));
        this.sharpenDegree.setNativeInstance(native_getSharpenDegree(instance));
        this.contrastDegree.setNativeInstance(native_getContrastDegree(instance));
        this.whiteTeethDegree.setNativeInstance(native_getWhiteTeethDegree(instance));
        this.brightEyeDegree.setNativeInstance(native_getBrightEyeDegree(instance));
        this.removePouchDegree.setNativeInstance(native_getRemovePouchDegree(instance));
        this.autoContrastDegree.setNativeInstance(native_getAutoContrastDegree(instance));
        this.shadowLightDegree.setNativeInstance(native_getShadowLightDegree(instance));
        // laughLineAlpha and laughLineNewDegree are distinct fields with distinct getters. Each is
        // bound on its own line, and swapping their getters would not be caught by the compiler.
        this.laughLineAlpha.setNativeInstance(native_getLaughLineAlpha(instance));
        this.tearTroughDegree.setNativeInstance(native_getTearTroughDegree(instance));
        this.shadowSmoothDegree.setNativeInstance(native_getShadowSmoothDegree(instance));
        this.laughLineNewDegree.setNativeInstance(native_getLaughLineNewDegree(instance));
        this.noiseDegree.setNativeInstance(native_getNoiseDegree(instance));
        this.shadowColorDegree.setNativeInstance(native_getShadowColorDegree(instance));
        this.highlightColorDegree.setNativeInstance(native_getHighlightColorDegree(instance));
        this.acneCleanDegree.setNativeInstance(native_getAcneCleanDegree(instance));
        this.acneRednessDegree.setNativeInstance(native_getAcneRednessDegree(instance));
        this.ambianceDegree.setNativeInstance(native_getAmbianceDegree(instance));
        this.saturationDegree.setNativeInstance(native_getSaturationDegree(instance));
        this.dodgeBurnDegree.setNativeInstance(native_getDodgeBurnDegree(instance));
        this.poresRefineDegree.setNativeInstance(native_getPoresRefineDegree(instance));
        this.appleCheekFillersDegree.setNativeInstance(native_getAppleCheekFillersDegree(instance));
        this.foreheadFillersDegree.setNativeInstance(native_getForeheadFillersDegree(instance));
        this.chinFillersDegree.setNativeInstance(native_getChinFillersDegree(instance));
        this.eyeSocketFillersDegree.setNativeInstance(native_getEyeSocketFillersDegree(instance));
        this.dullnessRemoveDegree.setNativeInstance(native_getDullnessRemoveDegree(instance));
        this.blueFaceLightenDegree.setNativeInstance(native_getBlueFaceLightenDegree(instance));
        this.rednessLightenDegree.setNativeInstance(native_getRednessLightenDegree(instance));
        this.hairCleanDegree.setNativeInstance(native_getHairCleanDegree(instance));
        this.skinCleanDegree.setNativeInstance(native_getSkinCleanDegree(instance));
        this.neckLineDegree.setNativeInstance(native_getNeckLineDegree(instance));
        // Binds the option that sits among the degree fields. Its getter is called with the same
        // parent handle as all the others.
        this.fleckFlawOption.setNativeInstance(native_getFleckFlawOption(instance));
        this.lipstickRemoverDegree.setNativeInstance(native_getLipstickRemoverDegree(instance));
        this.eyeshadowRemoverDegree.setNativeInstance(native_getEyeshadowRemoverDegree(instance));
        this.facialRemoverDegree.setNativeInstance(native_getFacialRemoverDegree(instance));
        this.lipstickDeepenDegree.setNativeInstance(native_getLipstickDeepenDegree(instance));
        this.eyebrowDeepenDegree.setNativeInstance(native_getEyebrowDeepenDegree(instance));
        this.eyeshadowDeepenDegree.setNativeInstance(native_getEyeshadowDeepenDegree(instance));
        this.facialDeepenDegree.setNativeInstance(native_getFacialDeepenDegree(instance));
        this.flawBrightenDegree.setNativeInstance(native_getFlawBrightenDegree(instance));
        this.flawDarkenDegree.setNativeInstance(native_getFlawDarkenDegree(instance));
        this.brightPupilDegree.setNativeInstance(native_getBrightPupilDegree(instance));
        this.clearEyeDegree.setNativeInstance(native_getClearEyeDegree(instance));
        this.clearPupilDegree.setNativeInstance(native_getClearPupilDegree(instance));
        this.jawlineShadowDegree.setNativeInstance(native_getJawlineShadowDegree(instance));
        this.dodgeBurnAfterProcessDegree.setNativeInstance(native_getDodgeBurnAfterProcessDegree(instance));
        // sharpenOffset is an MTEEParamDegree like sharpenDegree, but it takes its handle from its
        // own getter, separate from the one used for sharpenDegree.
        this.sharpenOffset.setNativeInstance(native_getSharpenOffset(instance));
        this.awbDegree.setNativeInstance(native_getAwbDegree(instance));
        this.faceColor0060Degree.setNativeInstance(native_getFaceColor0060Degree(instance));
        this.faceColor0060AllDegree.setNativeInstance(native_getFaceColor0060AllDegree(instance));
        this.exposureCorrectionDegree.setNativeInstance(native_getExposureCorrectionDegree(instance));
        this.lipPrintsRemoveDegree.setNativeInstance(native_getLipPrintsRemoveDegree(instance));
        this.autoLevelDegree.setNativeInstance(native_getAutoLevelDegree(instance));
        this.fleckFlawMaskDetectOption.setNativeInstance(native_getFleckFlawMaskDetectOption(instance));
        this.midBrowProtectOption.setNativeInstance(native_getMidBrowProtectOption(instance));
        this.brightEyeRednessDegree.setNativeInstance(native_getBrightEyeRednessDegree(instance));
        this.onlyRemoveNevusOption.setNativeInstance(native_getOnlyRemoveNevusOption(instance));
        // The last child bound. A field that has no line here keeps whatever native handle it had
        // before and is not tied to this parent.
        this.nevusProtectOption.setNativeInstance(native_getNevusProtectOption(instance));

    }

    /**
     * Uses the same order as load: the base part first, then each child in declaration order.
     * Nothing is caught, so an exception from one child leaves every later child not synced.
     */
    @Override
    public void sync() {
        super.sync();
        this.blurDegree.sync();//磨皮
        // The body-related parameters follow blurDegree in the same order as their declarations,
        // so this list can be checked against the field list line by line.
        this.bodyBlurDegree.sync();
        this.bodyBlurOption.sync();
        this.bodyDullnessRemoveDegree.sync();
        this.textureBlendDegree.sync();
        this.faceColorDegree.sync();//补光
        this.sharpenDegree.sync();//锐化
        this.contrastDegree.sync();
        this.whiteTeethDegree.sync();
        this.brightEyeDegree.sync();
        this.removePouchDegree.sync();
        this.autoContrastDegree.sync();
        this.shadowLightDegree.sync();
        this.laughLineAlpha.sync();
        this.tearTroughDegree.sync();
        this.shadowSmoothDegree.sync();
        this.laughLineNewDegree.sync();
        this.noiseDegree.sync();
        this.shadowColorDegree.sync();
        this.highlightColorDegree.sync();
        this.acneCleanDegree.sync();
        this.acneRednessDegree.sync();
        this.ambianceDegree.sync();
        this.saturationDegree.sync();
        this.dodgeBurnDegree.sync();
        this.poresRefineDegree.sync();
        this.appleCheekFillersDegree.sync();
        this.foreheadFillersDegree.sync();
        this.chinFillersDegree.sync();
        this.eyeSocketFillersDegree.sync();
        this.dullnessRemoveDegree.sync();
        this.blueFaceLightenDegree.sync();
        this.rednessLightenDegree.sync();
        this.hairCleanDegree.sync();
        this.skinCleanDegree.sync();
        this.neckLineDegree.sync();
        // This is the option among the degree syncs. It is called through MTEEParamOption.sync,
        // with no arguments, just like the degrees.
        this.fleckFlawOption.sync();
        this.lipstickRemoverDegree.sync();
        this.eyeshadowRemoverDegree.sync();
        this.facialRemoverDegree.sync();
        this.lipstickDeepenDegree.sync();
        this.eyebrowDeepenDegree.sync();
        this.eyeshadowDeepenDegree.sync();
        this.facialDeepenDegree.sync();
        this.flawBrightenDegree.sync();
        this.flawDarkenDegree.sync();
        this.brightPupilDegree.sync();
        this.clearEyeDegree.sync();
        this.clearPupilDegree.sync();
        this.jawlineShadowDegree.sync();
        this.dodgeBurnAfterProcessDegree.sync();
        this.sharpenOffset.sync();
        this.awbDegree.sync();
        this.faceColor0060Degree.sync();
        this.faceColor0060AllDegree.sync();
        this.exposureCorrectionDegree.sync();
        this.lipPrintsRemoveDegree.sync();
        this.autoLevelDegree.sync();
        this.fleckFlawMaskDetectOption.sync();
        this.midBrowProtectOption.sync();
        this.brightEyeRednessDegree.sync();
        this.onlyRemoveNevusOption.sync();
        // The last child synced. Any new field needs a sync call here too, or its changes are
        // never synced through this object.
        this.nevusProtectOption.sync();
    }

    /**
     * Runs super(params) first, then builds a new child for every field from the matching child of
     * params, using that child type's copy constructor. Example: after c = new
     * MTEEBeautyParams(a), c.blurDegree is a different object from a.blurDegree, so a later
     * a.copyFrom(b) leaves c unchanged. A null argument ends in a NullPointerException, at the
     * latest when params.blurDegree is read.
     */
    public MTEEBeautyParams(MTEEBeautyParams params) {
        super(params);
        // Each child is created from the field of params with the same name. Two degree fields
        // share a constructor signature, so mixing up their names compiles silently.
        this.blurDegree = new MTEEParamDegree(params.blurDegree);
        this.bodyBlurDegree = new MTEEParamDegree(params.bodyBlurDegree);
        // Options are copied with the MTEEParamOption copy constructor. Passing a degree here
        // would not compile unless that constructor accepted one.
        this.bodyBlurOption = new MTEEParamOption(params.bodyBlurOption);
        this.bodyDullnessRemoveDegree = new MTEEParamDegree(params.bodyDullnessRemoveDegree);
        this.textureBlendDegree = new MTEEParamDegree(params.textureBlendDegree);
        this.faceColorDegree = new MTEEParamDegree(params.faceColorDegree);
        this.sharpenDegree = new MTEEParamDegree(params.sharpenDegree);
        this.contrastDegree = new MTEEParamDegree(params.contrastDegree);
        this.whiteTeethDegree = new MTEEParamDegree(params.whiteTeethDegree);
        this.brightEyeDegree = new MTEEParamDegree(params.brightEyeDegree);
        this.removePouchDegree = new MTEEParamDegree(params.removePouchDegree);
        this.autoContrastDegree = new MTEEParamDegree(params.autoContrastDegree);
        this.shadowLightDegree = new MTEEParamDegree(params.shadowLightDegree);
        this.laughLineAlpha = new MTEEParamDegree(params.laughLineAlpha);
        this.tearTroughDegree = new MTEEParamDegree(params.tearTroughDegree);
        this.shadowSmoothDegree = new MTEEParamDegree(params.shadowSmoothDegree);
        this.laughLineNewDegree = new MTEEParamDegree(params.laughLineNewDegree);
        this.noiseDegree = new MTEEParamDegree(params.noiseDegree);
        this.shadowColorDegree = new MTEEParamDegree(params.shadowColorDegree);
        this.highlightColorDegree = new MTEEParamDegree(params.highlightColorDegree);
        this.acneCleanDegree = new MTEEParamDegree(params.acneCleanDegree);
        this.acneRednessDegree = new MTEEParamDegree(params.acneRednessDegree);
        this.ambianceDegree = new MTEEParamDegree(params.ambianceDegree);
        this.saturationDegree = new MTEEParamDegree(params.saturationDegree);
        this.dodgeBurnDegree = new MTEEParamDegree(params.dodgeBurnDegree);
        this.poresRefineDegree = new MTEEParamDegree(params.poresRefineDegree);
        this.appleCheekFillersDegree = new MTEEParamDegree(params.appleCheekFillersDegree);
        this.foreheadFillersDegree = new MTEEParamDegree(params.foreheadFillersDegree);
        this.chinFillersDegree = new MTEEParamDegree(params.chinFillersDegree);
        this.eyeSocketFillersDegree = new MTEEParamDegree(params.eyeSocketFillersDegree);
        this.dullnessRemoveDegree = new MTEEParamDegree(params.dullnessRemoveDegree);
        this.blueFaceLightenDegree = new MTEEParamDegree(params.blueFaceLightenDegree);
        this.rednessLightenDegree = new MTEEParamDegree(params.rednessLightenDegree);
        this.hairCleanDegree = new MTEEParamDegree(params.hairCleanDegree);
        this.skinCleanDegree = new MTEEParamDegree(params.skinCleanDegree);
        this.neckLineDegree = new MTEEParamDegree(params.neckLineDegree);
        // Like each line in this constructor, this makes a separate child. The new object and
        // params therefore share no child object, though they may share whatever state the
        // children's own copy constructors carry over.
        this.fleckFlawOption = new MTEEParamOption(params.fleckFlawOption);
        this.lipstickRemoverDegree = new MTEEParamDegree(params.lipstickRemoverDegree);
        this.eyeshadowRemoverDegree = new MTEEParamDegree(params.eyeshadowRemoverDegree);
        this.facialRemoverDegree = new MTEEParamDegree(params.facialRemoverDegree);
        this.lipstickDeepenDegree = new MTEEParamDegree(params.lipstickDeepenDegree);
        this.eyebrowDeepenDegree = new MTEEParamDegree(params.eyebrowDeepenDegree);
        this.eyeshadowDeepenDegree = new MTEEParamDegree(params.eyeshadowDeepenDegree);
        this.facialDeepenDegree = new MTEEParamDegree(params.facialDeepenDegree);
        this.flawBrightenDegree = new MTEEParamDegree(params.flawBrightenDegree);
        this.flawDarkenDegree = new MTEEParamDegree(params.flawDarkenDegree);
        this.brightPupilDegree = new MTEEParamDegree(params.brightPupilDegree);
        this.clearEyeDegree = new MTEEParamDegree(params.clearEyeDegree);
        this.clearPupilDegree = new MTEEParamDegree(params.clearPupilDegree);
        this.jawlineShadowDegree = new MTEEParamDegree(params.jawlineShadowDegree);
        this.dodgeBurnAfterProcessDegree = new MTEEParamDegree(params.dodgeBurnAfterProcessDegree);
        this.sharpenOffset = new MTEEParamDegree(params.sharpenOffset);
        this.awbDegree = new MTEEParamDegree(params.awbDegree);
        this.faceColor0060Degree = new MTEEParamDegree(params.faceColor0060Degree);
        this.faceColor0060AllDegree = new MTEEParamDegree(params.faceColor0060AllDegree);
        this.exposureCorrectionDegree = new MTEEParamDegree(params.exposureCorrectionDegree);
        this.lipPrintsRemoveDegree = new MTEEParamDegree(params.lipPrintsRemoveDegree);
        this.autoLevelDegree = new MTEEParamDegree(params.autoLevelDegree);
        this.fleckFlawMaskDetectOption = new MTEEParamOption(params.fleckFlawMaskDetectOption);
        this.midBrowProtectOption = new MTEEParamOption(params.midBrowProtectOption);
        this.brightEyeRednessDegree = new MTEEParamDegree(params.brightEyeRednessDegree);
        this.onlyRemoveNevusOption = new MTEEParamOption(params.onlyRemoveNevusOption);
        // The final assignment. Java requires this list to cover every final field, which keeps it
        // complete against the declarations, but the compiler cannot check that each field is
        // paired with the right source child.
        this.nevusProtectOption = new MTEEParamOption(params.nevusProtectOption);
    }


    /**
     * A private native method is bound at run time to an implementation in a loaded native
     * library. A call before it is bound throws UnsatisfiedLinkError. Within this class only
     * setNativeInstance calls these getters. Each one takes the parent handle and returns one
     * child's handle.
     */
    private native long native_getBlurDegree(long instance);

    private native long native_getBodyBlurDegree(long instance);

    /**
     * This getter supplies the handle for bodyBlurOption. Its name pairs it with the option field,
     * not with bodyBlurDegree.
     */
    private native long native_getBodyBlurOption(long instance);

    private native long native_getBodyDullnessRemoveDegree(long instance);

    private native long native_getTextureBlendDegree(long instance);

    private native long native_getFaceColorDegree(long instance);

    private native long native_getSharpenDegree(long instance);

    private native long native_getContrastDegree(long instance);

    private native long native_getWhiteTeethDegree(long instance);

    private native long native_getBrightEyeDegree(long instance);

    private native long native_getRemovePouchDegree(long instance);

    private native long native_getAutoContrastDegree(long instance);

    private native long native_getShadowLightDegree(long instance);

    /**
     * Despite the "Alpha" in its name, this getter feeds laughLineAlpha, which is an
     * MTEEParamDegree like the others.
     */
    private native long native_getLaughLineAlpha(long instance);

    private native long native_getTearTroughDegree(long instance);

    private native long native_getShadowSmoothDegree(long instance);

    private native long native_getLaughLineNewDegree(long instance);

    private native long native_getNoiseDegree(long instance);

    private native long native_getShadowColorDegree(long instance);

    private native long native_getHighlightColorDegree(long instance);

    private native long native_getAcneCleanDegree(long instance);

    private native long native_getAcneRednessDegree(long instance);

    private native long native_getAmbianceDegree(long instance);

    private native long native_getSaturationDegree(long instance);

    private native long native_getDodgeBurnDegree(long instance);

    private native long native_getPoresRefineDegree(long instance);

    private native long native_getAppleCheekFillersDegree(long instance);

    private native long native_getForeheadFillersDegree(long instance);

    private native long native_getChinFillersDegree(long instance);

    private native long native_getEyeSocketFillersDegree(long instance);

    private native long native_getDullnessRemoveDegree(long instance);

    private native long native_getBlueFaceLightenDegree(long instance);

    private native long native_getRednessLightenDegree(long instance);

    private native long native_getHairCleanDegree(long instance);

    private native long native_getSkinCleanDegree(long instance);

    private native long native_getNeckLineDegree(long instance);

    /**
     * This getter supplies the handle for fleckFlawOption. Like every getter here, it returns the
     * handle as a plain long.
     */
    private native long native_getFleckFlawOption(long instance);

    private native long native_getLipstickRemoverDegree(long instance);

    private native long native_getEyeshadowRemoverDegree(long instance);

    private native long native_getFacialRemoverDegree(long instance);

    private native long native_getLipstickDeepenDegree(long instance);

    private native long native_getEyebrowDeepenDegree(long instance);

    private native long native_getEyeshadowDeepenDegree(long instance);

    private native long native_getFacialDeepenDegree(long instance);

    private native long native_getFlawBrightenDegree(long instance);

    private native long native_getFlawDarkenDegree(long instance);

    private native long native_getBrightPupilDegree(long instance);

    private native long native_getClearEyeDegree(long instance);

    private native long native_getClearPupilDegree(long instance);

    private native long native_getJawlineShadowDegree(long instance);

    private native long native_getDodgeBurnAfterProcessDegree(long instance);

    /**
     * This getter feeds sharpenOffset. It is separate from native_getSharpenDegree, so the two
     * children bind to distinct handles.
     */
    private native long native_getSharpenOffset(long instance);

    private native long native_getAwbDegree(long instance);

    /**
     * Together with the next getter, this serves the two faceColor0060 fields. Each is called
     * exactly once per setNativeInstance.
     */
    private native long native_getFaceColor0060Degree(long instance);

    private native long native_getFaceColor0060AllDegree(long instance);

    private native long native_getExposureCorrectionDegree(long instance);

    private native long native_getLipPrintsRemoveDegree(long instance);

    private native long native_getAutoLevelDegree(long instance);

    private native long native_getFleckFlawMaskDetectOption(long instance);

    private native long native_getMidBrowProtectOption(long instance);

    private native long native_getBrightEyeRednessDegree(long instance);

    private native long native_getOnlyRemoveNevusOption(long instance);

    /**
     * The last native getter, matching the last field. Every field declared above has one getter
     * here, in the same order.
     */
    private native long native_getNevusProtectOption(long instance);
}
