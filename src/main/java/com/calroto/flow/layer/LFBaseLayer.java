// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.layer;

import com.calroto.flow.datas.LFAigcCacheData;
import com.calroto.flow.datas.LFAutoBeautyData;
import com.calroto.flow.datas.LFAutoBrushData;
import com.calroto.flow.datas.LFAutoColorCorrectData;
import com.calroto.flow.datas.LFAutoDermabrasionData;
import com.calroto.flow.datas.LFAutoSlimData;
import com.calroto.flow.datas.LFAutoWrinkleCleanData;
import com.calroto.flow.datas.LFBaseRuntimeData;
import com.calroto.flow.datas.LFBgBeautifyModular;
import com.calroto.flow.datas.LFBlurModular;
import com.calroto.flow.datas.LFCreativeModular;
import com.calroto.flow.datas.LFEffectAkneData;
import com.calroto.flow.datas.LFEffectAutoMosaicData;
import com.calroto.flow.datas.LFEffectBodyShapeData;
import com.calroto.flow.datas.LFEffectDenseHairData;
import com.calroto.flow.datas.LFEffectDermabrasionData;
import com.calroto.flow.datas.LFEffectEditData;
import com.calroto.flow.datas.LFEffectEyeData;
import com.calroto.flow.datas.LFEffectFixTeethData;
import com.calroto.flow.datas.LFEffectHeadScaleData;
import com.calroto.flow.datas.LFEffectMatteData;
import com.calroto.flow.datas.LFEffectOneClickBeautyData;
import com.calroto.flow.datas.LFEffectSlimmingData;
import com.calroto.flow.datas.LFEffectWakeSkinData;
import com.calroto.flow.datas.LFEffectWrinkleCleanData;
import com.calroto.flow.datas.LFEnhanceData;
import com.calroto.flow.datas.LFFaceFullData;
import com.calroto.flow.datas.LFFaceRemoldData;
import com.calroto.flow.datas.LFFilterData;
import com.calroto.flow.datas.LFFrameData;
import com.calroto.flow.datas.LFLiveStickerData;
import com.calroto.flow.datas.LFMakeUpData;
import com.calroto.flow.datas.LFMakeupBagModular;
import com.calroto.flow.datas.LFMarkModular;
import com.calroto.flow.datas.LFSkinWhitenData;
import com.calroto.flow.datas.LFSpecialEffectModular;
import com.calroto.flow.datas.LFStickerData;
import com.calroto.flow.datas.LFTextData;

import java.util.ArrayList;

/**
 * 特效图层： 每个Layer 对应一个特效操作
 */
public class LFBaseLayer
{
    /**
     * Address of the engine-side layer this object wraps. 0 means there is no layer: either none
     * was given or destroy() has already released it. Every instance method passes this value
     * unchanged to a native call.
     */
    private long nativeHandler;
    /**
     * When true, the engine layer belongs to someone else. destroy() and finalize() then skip
     * nDestroy and leave the handle as it is. The one-argument constructor keeps the default
     * false, so that wrapper owns and frees its layer.
     */
    private boolean sharedCppObj = false;

    // 创建一个新的Layer，其中nativeHandler 为原生图层指针地址
    public LFBaseLayer(long nativeHandler) {
        // There is no check for 0 here. A zero handle gives a wrapper that destroy() and
        // finalize() treat as already empty, and its native calls receive 0.
        this.nativeHandler = nativeHandler;
    }

    /**
     * @param nativeHandler 原生图层指针地址
     * @param sharedCppObj 是否为共享的C++对象，共享时不由本对象销毁
     */
    public LFBaseLayer(long nativeHandler, boolean sharedCppObj) {
        // With true, this wrapper never frees the handle. Whoever really owns the engine layer
        // must keep it alive for as long as this object is used.
        this.nativeHandler = nativeHandler;
        this.sharedCppObj = sharedCppObj;
    }

    /**
     * 根据传入的category，function,variant，level 来创建一个layer
     * @param category 功能分类
     * @param function 功能类别
     * @param variant 细分类别
     * @param level 等级
     * @return LFBaseLayer
     */
    public static LFBaseLayer createLayerByCategoryFunction(int category,
                                                            int function,
                                                            int variant,
                                                            int level) {
        // Delegates with flag 0. That overload delegates again with isUseLevel false, so this call
        // equals createLayerByCategoryFunction(category, function, variant, level, 0, false). It
        // returns null in the same case that one does.
        return createLayerByCategoryFunction(category, function, variant, level, 0);
    }

    /**
     * 祛痘功能参数
     * @param layer 图层
     * @return AkneModular
     */
    public static LFEffectAkneData.AkneModular getAkneModularFrom(LFBaseLayer layer) {
        // The layer must be non-null, because its handle is read directly and a null layer throws
        // NullPointerException. The returned pointer is not checked. A 0 from the engine is
        // wrapped as it is, instead of becoming null as in the result getters further down.
        long ret_modularPtr = nGetAkneModularFrom(layer.nativeHandler);
        return new LFEffectAkneData.AkneModular(ret_modularPtr);
    }

    /**
     * 自动美颜功能参数
     * @param layer 图层
     * @return LFAutoBeautyModular
     */
    public static LFAutoBeautyData.LFAutoBeautyModular getAutoBeautyModularFrom(LFBaseLayer layer) {
        // Same three steps as the acne getter: read the layer's handle, ask the engine for the
        // module pointer, then wrap whatever comes back, 0 included.
        long ret_modularPtr = nGetAutoBeautyModularFrom(layer.nativeHandler);
        return new LFAutoBeautyData.LFAutoBeautyModular(ret_modularPtr);
    }

    /**
     * 自动画笔功能参数
     * @param layer 图层
     * @return LFAutoBrushModular
     */
    public static LFAutoBrushData.LFAutoBrushModular getAutoBrushModularFrom(LFBaseLayer layer) {
        // Each call builds a new wrapper object. Two calls on the same layer give two distinct
        // wrappers over whatever pointer the engine returns each time.
        long ret_modularPtr = nGetAutoBrushModularFrom(layer.nativeHandler);
        return new LFAutoBrushData.LFAutoBrushModular(ret_modularPtr);
    }

    /**
     * 自动调色功能参数
     * @param layer 图层
     * @return LFAutoColorCorrectModular
     */
    public static LFAutoColorCorrectData.LFAutoColorCorrectModular getAutoColorCorrectModularFrom(LFBaseLayer layer) {
        // No guard on the layer's state. After destroy() the handle is 0, and that 0 is what
        // reaches the native getter.
        long ret_modularPtr = nGetAutoColorCorrectModularFrom(layer.nativeHandler);
        return new LFAutoColorCorrectData.LFAutoColorCorrectModular(ret_modularPtr);
    }

    /**
     * 自动磨皮功能参数
     * @param layer 图层
     * @return AutoDermabrasionModular
     */
    public static LFAutoDermabrasionData.AutoDermabrasionModular getAutoDermabrasionModularFrom(LFBaseLayer layer) {
        // Only the nested AutoDermabrasionModular type is built here; the enclosing
        // LFAutoDermabrasionData class is used only as its namespace.
        long ret_modularPtr = nGetAutoDermabrasionModularFrom(layer.nativeHandler);
        return new LFAutoDermabrasionData.AutoDermabrasionModular(ret_modularPtr);
    }

    /**
     * 自动马赛克功能参数
     * @param layer 图层
     * @return AutoMosaicModular
     */
    public static LFEffectAutoMosaicData.AutoMosaicModular getAutoMosaicModularFrom(LFBaseLayer layer) {
        // The handle is read at call time, not cached. A wrapper obtained before destroy() keeps
        // the pointer it was given, while a new call afterwards sends 0.
        long ret_modularPtr = nGetAutoMosaicModularFrom(layer.nativeHandler);
        return new LFEffectAutoMosaicData.AutoMosaicModular(ret_modularPtr);
    }

    /**
     * 自动瘦身功能参数
     * @param layer 图层
     * @return AutoSlimModular
     */
    public static LFAutoSlimData.AutoSlimModular getAutoSlimModularFrom(LFBaseLayer layer) {
        // Same pattern as the other module getters. A null layer throws and a 0 pointer is wrapped
        // unchanged.
        long ret_modularPtr = nGetAutoSlimModularFrom(layer.nativeHandler);
        return new LFAutoSlimData.AutoSlimModular(ret_modularPtr);
    }

    /**
     * 自动祛皱功能参数
     * @param layer 图层
     * @return AutoWrinkleCleanModular
     */
    public static LFAutoWrinkleCleanData.AutoWrinkleCleanModular getAutoWrinkleCleanModularFrom(LFBaseLayer layer) {
        // The result is the nested AutoWrinkleCleanModular of LFAutoWrinkleCleanData, distinct
        // from the WrinkleCleanModular returned by getWrinkleCleanModularFrom.
        long ret_modularPtr = nGetAutoWrinkleCleanModularFrom(layer.nativeHandler);
        return new LFAutoWrinkleCleanData.AutoWrinkleCleanModular(ret_modularPtr);
    }

    /**
     * 背景美化功能参数
     * @param layer 图层
     * @return LFBgBeautifyModular
     */
    public static LFBgBeautifyModular getBgBeautifyModularFrom(LFBaseLayer layer) {
        // The native call used here is nGetBackgroundModularFrom, not a BgBeautify-named one. When
        // tracing this path, follow that name and its setter nSetBackgroundModularTo.
        long ret_modularPtr = nGetBackgroundModularFrom(layer.nativeHandler);
        return new LFBgBeautifyModular(ret_modularPtr);
    }

    /**
     * 根据Layer对象，获模糊功能参数
     * @param layer 图层
     * @return LFBlurModular
     */
    public static LFBlurModular getBlurModularFrom(LFBaseLayer layer) {
        // The result is a top-level LFBlurModular rather than a nested type, built straight from
        // the returned pointer.
        long ret_modularPtr = nGetBlurModularFrom(layer.nativeHandler);
        return new LFBlurModular(ret_modularPtr);
    }

    /**
     * 获取身形修饰参数
     * @param layer 图层
     * @return BodyShapeModular
     */
    public static LFEffectBodyShapeData.BodyShapeModular getBodyShapeModularFrom(LFBaseLayer layer) {
        // The module pointer comes from the layer's own handle, so which body-shape module is
        // returned depends only on the layer passed in.
        long ret_modularPtr = nGetBodyShapeModularFrom(layer.nativeHandler);
        return new LFEffectBodyShapeData.BodyShapeModular(ret_modularPtr);
    }

    /**
     * 创意功能参数
     * @param layer 图层
     * @return LFCreativeModular
     */
    public static LFCreativeModular getCreativeModularFrom(LFBaseLayer layer) {
        // The result is a top-level LFCreativeModular, wrapped without any zero check.
        long ret_modularPtr = nGetCreativeModularFrom(layer.nativeHandler);
        return new LFCreativeModular(ret_modularPtr);
    }

    /**
     * 头发修饰参数
     * @param layer 图层
     * @return DenseHairModular
     */
    public static LFEffectDenseHairData.DenseHairModular getDenseHairModularFrom(LFBaseLayer layer) {
        // Same read-and-wrap steps; a null layer throws before the native call is made.
        long ret_modularPtr = nGetDenseHairModularFrom(layer.nativeHandler);
        return new LFEffectDenseHairData.DenseHairModular(ret_modularPtr);
    }

    /**
     * 磨皮功能参数
     * @param layer 图层
     * @return DermabrasionModular
     */
    public static LFEffectDermabrasionData.DermabrasionModular getDermabrasionModularFrom(LFBaseLayer layer) {
        // The result is the nested DermabrasionModular of LFEffectDermabrasionData, distinct from
        // the AutoDermabrasionModular getter above.
        long ret_modularPtr = nGetDermabrasionModularFrom(layer.nativeHandler);
        return new LFEffectDermabrasionData.DermabrasionModular(ret_modularPtr);
    }

    /**
     * 编辑功能参数
     * @param layer 图层
     * @return LFEditModular
     */
    public static LFEffectEditData.LFEditModular getEditModularFrom(LFBaseLayer layer) {
        // The module pointer is taken from this layer's handle and wrapped in a new LFEditModular
        // on every call.
        long ret_modularPtr = nGetEditModularFrom(layer.nativeHandler);
        return new LFEffectEditData.LFEditModular(ret_modularPtr);
    }

    /**
     * 获取画质增强功能参数
     * @param layer 图层
     * @return LFEnhanceModular
     */
    public static LFEnhanceData.LFEnhanceModular getEnhanceModularFrom(LFBaseLayer layer) {
        // The result is the module wrapper; the per-part enhance parameters are set through
        // setPartEnhanceParams on the layer instead.
        long ret_modularPtr = nGetEnhanceModularFrom(layer.nativeHandler);
        return new LFEnhanceData.LFEnhanceModular(ret_modularPtr);
    }

    /**
     * 眼睛修饰参数
     * @param layer 图层
     * @return EyeModular
     */
    public static LFEffectEyeData.EyeModular getEyeModularFrom(LFBaseLayer layer) {
        // Same read-and-wrap steps; no result variant exists for this module in this class.
        long ret_modularPtr = nGetEyeModularFrom(layer.nativeHandler);
        return new LFEffectEyeData.EyeModular(ret_modularPtr);
    }

    /**
     * 创建整脸功能的指针的壳
     * @param layer 图层
     * @return FaceFullModular
     */
    public static LFFaceFullData.FaceFullModular getFaceFullModularFrom(LFBaseLayer layer) {
        // Returns the module wrapper even for a 0 pointer. The matching result getter below turns
        // 0 into null instead.
        long ret_modularPtr = nGetFaceFullModularFrom(layer.nativeHandler);
        return new LFFaceFullData.FaceFullModular(ret_modularPtr);
    }

    /**
     * 整脸功能的结果数据指针
     * @param layer 图层
     * @return LFFaceFullResult
     */
    public static LFFaceFullData.LFFaceFullResult getFaceFullResultFrom(LFBaseLayer layer) {
        // Unlike the module getters, the result getters guard both ends. A null layer, or a
        // destroyed one whose handle is 0, returns null before the engine is asked.
        if (layer == null || layer.nativeHandler == 0) {
            return null;
        }
        long ret_resultPtr = nGetFaceFullResultFrom(layer.nativeHandler);
        // A 0 result pointer also becomes null. For example, a layer for which the engine reports
        // no face-full result yields null rather than a wrapper around 0, so callers must
        // null-check.
        if (ret_resultPtr == 0) {
            return null;
        }
        return new LFFaceFullData.LFFaceFullResult(ret_resultPtr);
    }

    /**
     * 创建面型调整功能的指针的壳
     * @param layer 图层
     * @return FaceRemoldModular
     */
    public static LFFaceRemoldData.FaceRemoldModular getFaceRemoldModularFrom(LFBaseLayer layer) {
        // Module wrapper for the same layer whose result is read by getFaceRemoldResultFrom; no
        // zero check on this side.
        long ret_modularPtr = nGetFaceRemoldModularFrom(layer.nativeHandler);
        return new LFFaceRemoldData.FaceRemoldModular(ret_modularPtr);
    }

    /**
     * 面型调整功能的结果数据指针
     * @param layer 图层
     * @return LFFaceRemoldResult
     */
    public static LFFaceRemoldData.LFFaceRemoldResult getFaceRemoldResultFrom(LFBaseLayer layer) {
        // A null or destroyed layer returns null without a native call, as in the face-full result
        // getter.
        if (layer == null || layer.nativeHandler == 0) {
            return null;
        }
        long ret_resultPtr = nGetFaceRemoldResultFrom(layer.nativeHandler);
        // A 0 result pointer gives null, never a wrapper.
        if (ret_resultPtr == 0) {
            return null;
        }
        return new LFFaceRemoldData.LFFaceRemoldResult(ret_resultPtr);
    }

    /**
     * 滤镜功能参数
     * @param layer 图层
     * @return LFFilterModular
     */
    public static LFFilterData.LFFilterModular getFilterModularFrom(LFBaseLayer layer) {
        // Same read-and-wrap steps. The filter's UUID is read separately through the instance
        // method getFilterUUID.
        long ret_modularPtr = nGetFilterModularFrom(layer.nativeHandler);
        return new LFFilterData.LFFilterModular(ret_modularPtr);
    }

    /**
     * 获取修牙功能参数
     * @param layer 图层
     * @return FixTeethModular
     */
    public static LFEffectFixTeethData.FixTeethModular getFixTeethModularFrom(LFBaseLayer layer) {
        // The result is the nested FixTeethModular, wrapped without a zero check.
        long ret_modularPtr = nGetFixTeethModularFrom(layer.nativeHandler);
        return new LFEffectFixTeethData.FixTeethModular(ret_modularPtr);
    }

    /**
     * 获取边框功能参数
     * @param layer 图层
     * @return LFFrameModular
     */
    public static LFFrameData.LFFrameModular getFrameModularFrom(LFBaseLayer layer) {
        // Same read-and-wrap steps for the frame module.
        long ret_modularPtr = nGetFrameModularFrom(layer.nativeHandler);
        return new LFFrameData.LFFrameModular(ret_modularPtr);
    }

    /**
     * 头部缩放功能参数
     * @param layer 图层
     * @return HeadScaleModular
     */
    public static LFEffectHeadScaleData.HeadScaleModular getHeadScaleModularFrom(LFBaseLayer layer) {
        // A null layer throws NullPointerException; a 0 pointer is wrapped unchanged.
        long ret_modularPtr = nGetHeadScaleModularFrom(layer.nativeHandler);
        return new LFEffectHeadScaleData.HeadScaleModular(ret_modularPtr);
    }

    /**
     * 实时贴纸功能参数
     * @param layer 图层
     * @return LFLiveStickerModular
     */
    public static LFLiveStickerData.LFLiveStickerModular getLiveStickerModularFrom(LFBaseLayer layer) {
        // Module wrapper only. The live-sticker runtime data comes from getLiveStickerRuntimeData,
        // which returns null on 0.
        long ret_modularPtr = nGetLiveStickerModularFrom(layer.nativeHandler);
        return new LFLiveStickerData.LFLiveStickerModular(ret_modularPtr);
    }

    /**
     * 美妆功能参数
     * @param layer 图层
     * @return LFMakeUpModular
     */
    public static LFMakeUpData.LFMakeUpModular getMakeUpModularFrom(LFBaseLayer layer) {
        // Module wrapper. The makeup result is read by getMakeUpResultFrom, which does check for
        // 0.
        long ret_modularPtr = nGetMakeUpModularFrom(layer.nativeHandler);
        return new LFMakeUpData.LFMakeUpModular(ret_modularPtr);
    }

    /**
     * 美妆功能的结果数据
     * @param layer 图层
     * @return LFMakeUpResult
     */
    public static LFMakeUpData.LFMakeUpResult getMakeUpResultFrom(LFBaseLayer layer) {
        // A null or zero-handle layer short-circuits to null.
        if (layer == null || layer.nativeHandler == 0) {
            return null;
        }
        long ret_resultPtr = nGetMakeUpResultFrom(layer.nativeHandler);
        // A 0 from the engine gives null rather than an LFMakeUpResult wrapping 0.
        if (ret_resultPtr == 0) {
            return null;
        }
        return new LFMakeUpData.LFMakeUpResult(ret_resultPtr);
    }

    /**
     * 妆容包功能参数
     * @param layer 图层
     * @return LFMakeupBagModular
     */
    public static LFMakeupBagModular getMakeupBagModularFrom(LFBaseLayer layer) {
        // The result is a top-level LFMakeupBagModular, distinct from the LFMakeUpModular above.
        long ret_modularPtr = nGetMakeupBagModularFrom(layer.nativeHandler);
        return new LFMakeupBagModular(ret_modularPtr);
    }

    /**
     * 获取水印功能参数
     * @param layer 图层
     * @return LFMarkModular
     */
    public static LFMarkModular getMarkModularFrom(LFBaseLayer layer) {
        // Same read-and-wrap steps for the mark module.
        long ret_modularPtr = nGetMarkModularFrom(layer.nativeHandler);
        return new LFMarkModular(ret_modularPtr);
    }

    /**
     * 哑光功能参数
     * @param layer 图层
     * @return MatteModular
     */
    public static LFEffectMatteData.MatteModular getMatteModularFrom(LFBaseLayer layer) {
        // The result is the nested MatteModular, wrapped without a zero check.
        long ret_modularPtr = nGetMatteModularFrom(layer.nativeHandler);
        return new LFEffectMatteData.MatteModular(ret_modularPtr);
    }

    /**
     * 一键美颜功能参数
     * @param layer 图层
     * @return OneClickBeautyModular
     */
    public static LFEffectOneClickBeautyData.OneClickBeautyModular getOneClickBeautyModularFrom(LFBaseLayer layer) {
        // This wrapper type is also the one addSolidifiedOneClickLayer takes as its module
        // argument.
        long ret_modularPtr = nGetOneClickBeautyModularFrom(layer.nativeHandler);
        return new LFEffectOneClickBeautyData.OneClickBeautyModular(ret_modularPtr);
    }

    /**
     * 一键美颜的结果数据指针
     * @param layer 图层
     * @return LFOneClickBeautyResult
     */
    public static LFEffectOneClickBeautyData.LFOneClickBeautyResult getOneClickBeautyResultFrom(LFBaseLayer layer) {
        // A null or destroyed layer returns null before the native call.
        if (layer == null || layer.nativeHandler == 0) {
            return null;
        }
        long ret_resultPtr = nGetOneClickBeautyResultFrom(layer.nativeHandler);
        // A 0 result pointer gives null.
        if (ret_resultPtr == 0) {
            return null;
        }
        return new LFEffectOneClickBeautyData.LFOneClickBeautyResult(ret_resultPtr);
    }

    /**
     * 获取美白功能参数
     * @param layer 图层
     * @return SkinWhitenModular
     */
    public static LFSkinWhitenData.SkinWhitenModular getSkinWhitenModularFrom(LFBaseLayer layer) {
        // Module wrapper, paired with getSkinWhitenResultFrom for the result.
        long ret_modularPtr = nGetSkinWhitenModularFrom(layer.nativeHandler);
        return new LFSkinWhitenData.SkinWhitenModular(ret_modularPtr);
    }

    /**
     * 美白功能的结果数据
     * @param layer 图层
     * @return LFSkinWhitenResult
     */
    public static LFSkinWhitenData.LFSkinWhitenResult getSkinWhitenResultFrom(LFBaseLayer layer) {
        // A null or zero-handle layer yields null.
        if (layer == null || layer.nativeHandler == 0) {
            return null;
        }
        long ret_resultPtr = nGetSkinWhitenResultFrom(layer.nativeHandler);
        // A 0 pointer from the engine yields null, not a wrapper.
        if (ret_resultPtr == 0) {
            return null;
        }
        return new LFSkinWhitenData.LFSkinWhitenResult(ret_resultPtr);
    }

    /**
     * 瘦身功能参数
     * @param layer 图层
     * @return SlimmingModular
     */
    public static LFEffectSlimmingData.SlimmingModular getSlimmingModularFrom(LFBaseLayer layer) {
        // The result is the nested SlimmingModular, distinct from AutoSlimModular above.
        long ret_modularPtr = nGetSlimmingModularFrom(layer.nativeHandler);
        return new LFEffectSlimmingData.SlimmingModular(ret_modularPtr);
    }

    /**
     * 特效功能参数
     * @param layer 图层
     * @return LFSpecialEffectModular
     */
    public static LFSpecialEffectModular getSpecialEffectModularFrom(LFBaseLayer layer) {
        // The result is a top-level LFSpecialEffectModular built from the returned pointer.
        long ret_modularPtr = nGetSpecialEffectModularFrom(layer.nativeHandler);
        return new LFSpecialEffectModular(ret_modularPtr);
    }

    /**
     * 贴纸功能参数
     * @param layer 图层
     * @return LFStickerModular
     */
    public static LFStickerData.LFStickerModular getStickerModularFrom(LFBaseLayer layer) {
        // Module wrapper only. Sticker runtime data is fetched by key through
        // getStickerRuntimeData.
        long ret_modularPtr = nGetStickerModularFrom(layer.nativeHandler);
        return new LFStickerData.LFStickerModular(ret_modularPtr);
    }

    /**
     * 文字功能参数
     * @param layer 图层
     * @return LFTextModular
     */
    public static LFTextData.LFTextModular getTextModularFrom(LFBaseLayer layer) {
        // Module wrapper only. Text runtime data is fetched by the "text" key through
        // getTextRuntimeData.
        long ret_modularPtr = nGetTextModularFrom(layer.nativeHandler);
        return new LFTextData.LFTextModular(ret_modularPtr);
    }

    /**
     * 美肤嫩肤功能参数
     * @param layer 图层
     * @return LFEffectWakeSkinData.WakeSkinModular
     */
    public static LFEffectWakeSkinData.WakeSkinModular getWakeSkinModularFrom(LFBaseLayer layer) {
        // Module wrapper, paired with getWakeSkinResultFrom.
        long ret_modularPtr = nGetWakeSkinModularFrom(layer.nativeHandler);
        return new LFEffectWakeSkinData.WakeSkinModular(ret_modularPtr);
    }

    /**
     * 美肤嫩肤功能的结果数据
     * @param layer 图层
     * @return LFEffectWakeSkinData.LFEffectWakeSkinResult
     */
    public static LFEffectWakeSkinData.LFEffectWakeSkinResult getWakeSkinResultFrom(LFBaseLayer layer) {
        // A null or destroyed layer returns null without asking the engine.
        if (layer == null || layer.nativeHandler == 0) {
            return null;
        }
        long ret_resultPtr = nGetWakeSkinResultFrom(layer.nativeHandler);
        // A 0 result pointer returns null.
        if (ret_resultPtr == 0) {
            return null;
        }
        return new LFEffectWakeSkinData.LFEffectWakeSkinResult(ret_resultPtr);
    }

    /**
     * 去除皱纹功能参数
     * @param layer 图层
     * @return LFEffectWrinkleCleanData.WrinkleCleanModular
     */
    public static LFEffectWrinkleCleanData.WrinkleCleanModular getWrinkleCleanModularFrom(LFBaseLayer layer) {
        // The result is the nested WrinkleCleanModular of LFEffectWrinkleCleanData, wrapped
        // without a zero check.
        long ret_modularPtr = nGetWrinkleCleanModularFrom(layer.nativeHandler);
        return new LFEffectWrinkleCleanData.WrinkleCleanModular(ret_modularPtr);
    }

    /**
     * 添加Layer到一键美颜
     * @param modular 一键美颜参数
     * @param material_id 素材id
     */
    public void addSolidifiedOneClickLayer(LFEffectOneClickBeautyData.OneClickBeautyModular modular,
                                           int material_id){
        // Passes the module wrapper object itself, not a pointer, together with the material id
        // and this layer's handle. Nothing is checked on the Java side, so a null module or a 0
        // handle goes through unchanged.
        nAddSolidifiedOneClickLayer(nativeHandler, modular, material_id);
    }

    /**
     * 销毁Layer
     */
    public void destroy() {
        // The guard makes destroy() safe to repeat. After the first call the handle is 0, so a
        // second call does nothing. Shared wrappers never free here and keep their handle.
        if (nativeHandler != 0 && !sharedCppObj) {
            nDestroy(nativeHandler);
            // Zeroing after the free is what stops finalize() from releasing the same engine layer
            // a second time, since finalize() checks the same condition.
            nativeHandler = 0;
        }
    }

    /**
     * Override Object.equals(Object)
     * @param obj Object
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        // Identity short-cut first. Otherwise two wrappers are equal when they hold the same
        // handle, whatever their sharedCppObj flags, so a shared and an owning wrapper over one
        // layer compare equal.
        if(obj == this){
            return true;
        }
        if(!(obj instanceof LFBaseLayer)){
            return false;
        }
        // After destroy() an owning wrapper holds 0, so any two destroyed owning wrappers compare
        // equal to each other.
        LFBaseLayer thiz = (LFBaseLayer) obj;
        return thiz.nativeHandler == this.nativeHandler;
    }

    /**
     * Override Object.hashCode(), consistent with equals(Object)
     * @return int
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit handle into 32 bits, as Long.hashCode does. For example, handle
        // 0x100000002 XOR its upper half 0x1 gives 0x100000003, whose low 32 bits are 3. Equal
        // handles therefore always give equal hash codes.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    /**
     * 销毁本对象关联的指针
     * @throws Throwable 错误事件
     */
    @Override
    public void finalize() throws Throwable {
        // Runs when the garbage collector reclaims a wrapper that still owns a nonzero handle, and
        // frees that layer. It does not zero the handle itself and relies on destroy() having
        // zeroed it if it ran first.
        super.finalize();
        if (nativeHandler != 0 && !sharedCppObj) {
            nDestroy(nativeHandler);
        }
    }


    public LFAigcCacheData getAigcCacheData() {
        // Unlike the runtime-data getters, this never returns null. A 0 handle yields an
        // LFAigcCacheData from its no-argument constructor; otherwise the object wraps the
        // returned handle.
        long cacheDataHandler = nGetAigcCacheData(nativeHandler);
        if (cacheDataHandler == 0) {
            return new LFAigcCacheData();
        } else {
            return new LFAigcCacheData(cacheDataHandler);
        }
    }

    /**
     * 获取滤镜UUID
     * @return 返回滤镜UUID
     */
    public long getFilterUUID() {
        // The value comes directly from the engine for this layer's handle on every call; nothing
        // is cached in Java.
        return nGetFilterUUID(nativeHandler);
    }

    /**
     * 获取 layerId
     * @return 返回layerId
     */
    public long getLayerId() {
        // Read from the engine each time. After destroy() the call is made with handle 0.
        return nGetLayerId(nativeHandler);
    }

    /**
     * Get LiveStickerRuntimeData
     * @return LiveStickerRuntimeData
     */
    public LFLiveStickerData.LiveStickerRuntimeData getLiveStickerRuntimeData() {
        // The key string selects which runtime data the engine returns. This class uses three
        // keys, "live_sticker", "sticker" and "text", and maps a 0 pointer to null for each.
        long ret_runtimeDataPtr = nGetRuntimeDataPtr(nativeHandler, "live_sticker");
        if (ret_runtimeDataPtr == 0) {
            return null;
        } else {
            return new LFLiveStickerData.LiveStickerRuntimeData(ret_runtimeDataPtr);
        }
    }

    /**
     * 获取名字
     * @return 名字
     */
    public String getName() {
        // The result can be null. setRuntimeData uses it as the key when it is given null data.
        return nGetName(nativeHandler);
    }

    public long getNativeHandler() {
        // Raw handle for code that must pass this layer to native calls; it is 0 after an owning
        // wrapper is destroyed.
        return this.nativeHandler;
    }

    /**
     * Get StickerRuntimeData
     * @return StickerRuntimeData
     */
    public LFStickerData.LFStickerRuntimeData getStickerRuntimeData() {
        // Same lookup as the live-sticker getter but with the "sticker" key, wrapped in
        // LFStickerRuntimeData.
        long ret_runtimeDataPtr = nGetRuntimeDataPtr(nativeHandler, "sticker");
        if (ret_runtimeDataPtr == 0) {
            return null;
        } else {
            return new LFStickerData.LFStickerRuntimeData(ret_runtimeDataPtr);
        }
    }

    /**
     * 获取当前素材的 ID
     * @return 返回素材ID
     */
    public long getSubFormulaMaterialId(){
        // Read from the engine through a static native call with this layer's handle.
        return nGetSubFormulaMaterialId(nativeHandler);
    }

    /**
     * Get LFBase LayerArray From One Click Beauty Layer
     * @return SubLayersFromOneClickLayer
     */
    public ArrayList<LFBaseLayer> getSubLayersFromOneClickLayer() {
        // The list is returned exactly as the native call gives it, with no null check or copy.
        // Callers should expect null.
        return nGetSubLayersFromOneClickLayer(nativeHandler);
    }

    /**
     * Get Text Runtime Data
     * @return LFTextRuntimeData
     */
    public LFTextData.LFTextRuntimeData getTextRuntimeData() {
        // Uses the "text" key. A 0 pointer gives null, otherwise a new LFTextRuntimeData.
        long ret_runtimeDataPtr = nGetRuntimeDataPtr(nativeHandler, "text");
        if (ret_runtimeDataPtr == 0) {
            return null;
        } else {
            return new LFTextData.LFTextRuntimeData(ret_runtimeDataPtr);
        }
    }

    /**
     * 是否存在子Layer
     * @return boolean
     */
    public boolean hasSubLayers() {
        // Answer comes straight from the engine for this handle.
        return nHasSubLayers(nativeHandler);
    }

    /**
     * 检查是否可用
     * @return boolean
     */
    public boolean isEnable() {
        // Reads the flag that setEnable writes, through the engine rather than a Java field.
        return nIsEnable(nativeHandler);
    }

    /**
     * 获取 sharedCppObj 值
     * @return sharedCppObj
     */
    public boolean isSharedCppObj() {
        // Fixed at construction. It decides whether destroy() and finalize() may free the handle.
        return sharedCppObj;
    }

    public void setAigcCacheData(LFAigcCacheData aigcCacheData){
        // A null argument is sent as handle 0. Otherwise the cache object's own native handle is
        // passed, not the Java object.
        nSetAigcCacheData(nativeHandler, aigcCacheData==null? 0:aigcCacheData.getNativeHandler());
    }

    /**
     * 设置当前Layer是否可用
     * @param enable 是否可用
     */
    public void setEnable(boolean enable) {
        // The flag is stored engine-side. isEnable() reads it back through nIsEnable.
        nSetEnable(nativeHandler, enable);
    }

    /**
     * Set Part Enhance Params
     * @param enhanceParams LFPartEnhanceParam
     */
    public void setPartEnhanceParams(LFEnhanceData.LFPartEnhanceParam[] enhanceParams) {
        // The array is forwarded unchanged; a null array reaches the native call as null.
        nSetPartEnhanceParams(nativeHandler, enhanceParams);
    }

    /**
     * 设置运行时数据，为null时以图层名为键
     * @param runtimeData 运行时数据
     */
    public void setRuntimeData(LFBaseRuntimeData runtimeData) {
        String key;
        // getName() can itself return null, so setRuntimeData(null) may end up with a null key.
        // With non-null data, the data's own layer name is used, not this layer's name.
        if (runtimeData == null) {
            key = getName();
        } else {
            key = runtimeData.getLayerName();
        }
        // The runtime data object, possibly null, is passed as the value, typed only as Object on
        // the native side.
        nSetRuntimeData(nativeHandler, key, runtimeData);
    }

    /**
     * 设置子公式的json数据
     * @param subId subId
     * @param json 数据
     * @param flag 标记
     */
    public void setSubFormulaJson(long subId, String json, int flag) {
        // subId, json and flag are forwarded in that order with no validation. A null json reaches
        // the native call unchanged.
        nSetSubFormulaJson(nativeHandler, subId, json, flag);
    }

    /**
     * 根据传入的category，function,variant，level 来更新一个layer
     * @param category 功能分类
     * @param function 功能类别
     * @param variant 细分类别
     * @param level 等级
     *
     * @return boolean
     */
    public boolean updateLayerByCategoryFunction(int category,
                                                 int function,
                                                 int variant,
                                                 int level) {
        // Delegates with flag 0, and from there with isUseLevel false. The layer is updated in
        // place and the engine's boolean is returned.
        return updateLayerByCategoryFunction(category, function, variant, level, 0);
    }

    /**
     * @param category 功能分类
     * @param function 功能类别
     * @param variant 细分类别
     * @param level 等级
     * @param flag 标记
     * @return LFBaseLayer
     */
    public static LFBaseLayer createLayerByCategoryFunction(int category,
                                                            int function,
                                                            int variant,
                                                            int level,
                                                            int flag) {
        // Adds isUseLevel false and delegates to the six-argument factory, which does the actual
        // native call.
        return createLayerByCategoryFunction(category, function, variant, level, flag, false);
    }

    /**
     * @param category 功能分类
     * @param function 功能类别
     * @param variant 细分类别
     * @param level 等级
     * @param flag 标记
     * @return boolean
     */
    public boolean updateLayerByCategoryFunction(int category,
                                                 int function,
                                                 int variant,
                                                 int level,
                                                 int flag) {
        // Adds isUseLevel false and delegates to the six-argument update.
        return updateLayerByCategoryFunction(category, function, variant, level, flag, false);
    }

    /**
     * @param category 功能分类
     * @param function 功能类别
     * @param variant 细分类别
     * @param level 等级
     * @param flag 标记
     * @param isUseLevel 是否使用等级
     * @return LFBaseLayer
     */
    public static LFBaseLayer createLayerByCategoryFunction(int category,
                                                            int function,
                                                            int variant,
                                                            int level,
                                                            int flag,
                                                            boolean isUseLevel) {
        // Every factory overload ends here. A nonzero pointer becomes an owning wrapper with
        // sharedCppObj false, so the caller must call destroy() or leave it to finalize(). A 0
        // pointer returns null.
        long ret_layerPtr = nCreateLayerByCategoryFunction(category, function, variant, level, flag, isUseLevel);
        if (ret_layerPtr != 0) {
            LFBaseLayer layer = new LFBaseLayer(ret_layerPtr);
            return layer;
        } else {
            return null;
        }
    }

    /**
     * @param category 功能分类
     * @param function 功能类别
     * @param variant 细分类别
     * @param level 等级
     * @param flag 标记
     * @param isUseLevel 是否使用等级
     * @return boolean
     */
    public boolean updateLayerByCategoryFunction(int category,
                                                 int function,
                                                 int variant,
                                                 int level,
                                                 int flag,
                                                 boolean isUseLevel) {
        // Updates the layer behind the existing handle. The Java wrapper and its handle stay the
        // same, and only the engine's success flag comes back.
        return nUpdateLayerByCategoryFunction(nativeHandler, category, function, variant, level, flag, isUseLevel);
    }

    /**
     * An instance method, unlike most native calls here. It is reached only from destroy() and
     * finalize(), each time behind the nonzero, non-shared check.
     */
    private void nDestroy(long layerHandler) { }
    /**
     * Returns a bare pointer with no wrapper. A caller wraps a nonzero result in LFBaseLayer to
     * get the destroy() and finalize() handling.
     */
    public static long nCreateLayerBy(String str) { return 0; }
    public static void nClearPendingExceptions() { }

    /**
     * Receives the module wrapper object rather than a long handle, plus the material id.
     */
    private static void nAddSolidifiedOneClickLayer(long layerHandler, LFEffectOneClickBeautyData.OneClickBeautyModular modularPtr, int id) { }
    /**
     * The module getters wrap whatever this returns. As written it returns 0, so the acne wrapper
     * holds 0.
     */
    private static long nGetAkneModularFrom(long layerHandler) { return 0; }
    /**
     * Returning 0 makes getAigcCacheData build its fallback object with the no-argument
     * constructor.
     */
    private static long nGetAigcCacheData(long layerHandler) { return 0; }
    private static long nGetAutoBeautyModularFrom(long layerHandler) { return 0; }
    private static long nGetAutoBrushModularFrom(long layerHandler) { return 0; }
    private static long nGetAutoColorCorrectModularFrom(long layerHandler) { return 0; }
    private static long nGetAutoDermabrasionModularFrom(long layerHandler) { return 0; }
    private static long nGetAutoMosaicModularFrom(long layerHandler) { return 0; }
    private static long nGetAutoSlimModularFrom(long layerHandler) { return 0; }
    private static long nGetAutoWrinkleCleanModularFrom(long layerHandler) { return 0; }
    /**
     * Backs getBgBeautifyModularFrom despite the different name.
     */
    private static long nGetBackgroundModularFrom(long layerHandler) { return 0; }
    private static long nGetBlurModularFrom(long layerHandler) { return 0; }
    private static long nGetBodyShapeModularFrom(long layerHandler) { return 0; }
    /**
     * Instance native, like nGetLayerId, nIsEnable, nGetName and nSetEnable, while the rest are
     * static.
     */
    private long nGetFilterUUID(long layerHandler) { return 0; }
    private long nGetLayerId(long layerHandler) { return 0; }
    private boolean nIsEnable(long layerHandler) { return false; }
    /**
     * As written it returns null, so getName() yields null and setRuntimeData(null) passes a null
     * key.
     */
    private String nGetName(long layerHandler) { return null; }
    private static boolean nHasSubLayers(long layerHandler) { return false; }
    private static long nGetFrameModularFrom(long layerHandler) { return 0; }
    private static long nGetCreativeModularFrom(long layerHandler) { return 0; }
    private static long nGetCommonAigcModularFrom(long layerHandler) { return 0; }
    private static long nGetDenseHairModularFrom(long layerHandler) { return 0; }
    private static long nGetDermabrasionModularFrom(long layerHandler) { return 0; }
    private static long nGetEditModularFrom(long layerHandler) { return 0; }
    private static long nGetEnhanceModularFrom(long layerHandler) { return 0; }
    private static long nGetEyeModularFrom(long layerHandler) { return 0; }
    private static long nGetFaceFullModularFrom(long layerHandler) { return 0; }
    private static long nGetFaceRemoldModularFrom(long layerHandler) { return 0; }
    /**
     * Returning 0 makes getFaceRemoldResultFrom return null.
     */
    private static long nGetFaceRemoldResultFrom(long layerHandler) { return 0; }
    private static long nGetFilterModularFrom(long layerHandler) { return 0; }
    private static long nGetFixTeethModularFrom(long layerHandler) { return 0; }
    private static long nGetHeadScaleModularFrom(long layerHandler) { return 0; }
    private static long nGetLiveStickerModularFrom(long layerHandler) { return 0; }
    private static long nGetMakeUpModularFrom(long layerHandler) { return 0; }
    private static long nGetMakeupBagModularFrom(long layerHandler) { return 0; }
    private static long nGetMarkModularFrom(long layerHandler) { return 0; }
    private static long nGetMatteModularFrom(long layerHandler) { return 0; }
    private static long nGetOneClickBeautyModularFrom(long layerHandler) { return 0; }
    private static long nGetSkinWhitenModularFrom(long layerHandler) { return 0; }
    private static long nGetSlimmingModularFrom(long layerHandler) { return 0; }
    private static long nGetSpecialEffectModularFrom(long layerHandler) { return 0; }
    private static long nGetStickerModularFrom(long layerHandler) { return 0; }
    private static long nGetSubFormulaMaterialId(long layerHandler) { return 0; }
    private static long nGetTextModularFrom(long layerHandler) { return 0; }
    private static long nGetWakeSkinModularFrom(long layerHandler) { return 0; }
    private static long nGetWrinkleCleanModularFrom(long layerHandler) { return 0; }
    /**
     * This and the result getters below it return 0 as written, which each Java result getter
     * turns into null.
     */
    private static long nGetMakeUpResultFrom(long layerHandler) { return 0; }
    private static long nGetOneClickBeautyResultFrom(long layerHandler) { return 0; }
    private static long nGetWakeSkinResultFrom(long layerHandler) { return 0; }
    private static long nGetSkinWhitenResultFrom(long layerHandler) { return 0; }
    private static long nGetFaceFullResultFrom(long layerHandler) { return 0; }
    /**
     * A 0 from here makes createLayerByCategoryFunction return null for every overload.
     */
    private static long nCreateLayerByCategoryFunction(int category, int function, int variant, int level, int flag, boolean isUseLevel) { return 0; }
    /**
     * 0 here makes each runtime-data getter return null.
     */
    private static long nGetRuntimeDataPtr(long layerHandler, String key) { return 0; }
    /**
     * Its null result is handed unchanged to callers of getSubLayersFromOneClickLayer.
     */
    private static ArrayList<LFBaseLayer> nGetSubLayersFromOneClickLayer(long oneClickLayerHandler) { return null; }
    private void nSetEnable(long layerHandler, boolean enable) { }
    /**
     * Receives 0 when setAigcCacheData is given null.
     */
    private static void nSetAigcCacheData(long layerHandler, long cacheDataHandler) { }
    private static void nSetPartEnhanceParams(long layerHandler, LFEnhanceData.LFPartEnhanceParam[] modulars) { }
    /**
     * The key may be null when setRuntimeData falls back to a null layer name.
     */
    private static void nSetRuntimeData(long layerHandler, String key, Object obj) { }
    private static void nSetSubFormulaJson(long layerHandler, long sub_id, String json, int index) { }
    /**
     * Its boolean is returned unchanged by every updateLayerByCategoryFunction overload.
     */
    private static boolean nUpdateLayerByCategoryFunction(long layerHandler, int category, int function, int variant, int level, int flag, boolean isUseLevel) { return false; }
    /**
     * The public setter family takes two raw handles, the layer first and the module second, and
     * reports success as a boolean. As written, each setter from here to the end returns false.
     */
    public static boolean nSetAkneModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetAutoBeautyModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetAutoBrushModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetAutoColorCorrectModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetAutoDermabrasionModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetAutoMosaicModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetAutoSlimModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetAutoWrinkleCleanModularTo(long layerHandler, long modularHandler) { return false; }
    /**
     * The setter counterpart of nGetBackgroundModularFrom, and so of getBgBeautifyModularFrom.
     */
    public static boolean nSetBackgroundModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetBlurModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetBodyShapeModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetCreativeModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetCommonAigcModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetDenseHairModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetDermabrasionModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetEditModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetEnhanceModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetEyeModularTo(long layerHandler, long modularHandler) { return false; }
    /**
     * Takes the module handle for the face-full module. Result pointers have getters only, with no
     * setter in this family.
     */
    public static boolean nSetFaceFullModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetFaceRemoldModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetFilterModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetFixTeethModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetFrameModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetHeadScaleModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetLiveStickerModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetMakeUpModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetMakeupBagModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetMarkModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetMatteModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetOneClickBeautyModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetSkinWhitenModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetSlimmingModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetSpecialEffectModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetStickerModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetTextModularTo(long layerHandler, long modularHandler) { return false; }
    public static boolean nSetWakeSkinModularTo(long layerHandler, long modularHandler) { return false; }
    /**
     * Last of the setter family. Like the others, it is public and static, so it can be called
     * with any layer handle without an LFBaseLayer instance.
     */
    public static boolean nSetWrinkleCleanModularTo(long layerHandler, long modularHandler) { return false; }
}
