// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.faceRemodelFilter;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Size;

import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKCacheImageData;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFaceRemodelModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter.MTIKWrinkleCleanDetection;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美型滤镜
 */
public class MTIKFaceRemodelFilter extends MTIKFilter {
    /**
     * Log tag for the warning that applyEffectModelList writes when it skips a null or empty
     * parameter list.
     */
    private static final String TAG = "MTIKFaceRemodelFilter";

    // 保证后台请求串行执行
    private Object lock = new Object();

    /**
     * Java-side copy of the remodel model. Only the no-argument constructor creates it.
     * setFilterData replaces it with the caller's model, filterToModel overwrites it with what the
     * engine returns, and setIsVip writes into it.
     */
    private MTIKFaceRemodelModel mFaceRemodelModel;
    MTIKFaceRemodelParam.Type[] typeArray = new MTIKFaceRemodelParam.Type[]
            {
                    MTIKFaceRemodelParam.Type.MT_NoseLift,
                    MTIKFaceRemodelParam.Type.MT_NoseLift,
                    MTIKFaceRemodelParam.Type.MT_MouthLift,
                    MTIKFaceRemodelParam.Type.MT_FaceLift,
                    MTIKFaceRemodelParam.Type.MT_PostureLift,
                    MTIKFaceRemodelParam.Type.MT_EyeBrowsLift,
                    MTIKFaceRemodelParam.Type.MT_ProportionLift,
                    MTIKFaceRemodelParam.Type.MT_HairLift,
                    MTIKFaceRemodelParam.Type.MT_EyeLift,
            };

    /**
     * 面部修复
     */
    public static final String FaceRepair = "FaceRepair";

    /**
     * 去脂
     */
    public static final String FatRemoval = "FatRemoval";

    /**
     * 视线矫正
     */
    public static final String GazeCorrection = "GazeCorrection";

    /**
     * 构造函数，创建native对象
     */
    public MTIKFaceRemodelFilter() {
        super();
        // The handle returned by nCreate is stored in the inherited mNativeInstance field; the
        // other constructor receives this value from its caller instead.
        mNativeInstance = nCreate();
        mFaceRemodelModel = new MTIKFaceRemodelModel();
    }

    /**
     * 使用已有的native句柄构造
     *
     * @param nativeInstance native层对象
     */
    public MTIKFaceRemodelFilter(final long nativeInstance) {
        // Wraps an existing engine object. Unlike the no-argument constructor, it neither calls
        // nCreate nor creates mFaceRemodelModel, so that field stays null until setFilterData or
        // filterToModel assigns it.
        super(nativeInstance);
    }

    public static int getVisibleEyeNum(MTIKFaceResult result, int faceId) {
        // Static, so no filter instance is needed; it passes the face result's own native pointer,
        // so result must be non-null.
        return nGetVisibleEyeNum(result.getMTIKCppImpl().getNativeInstance(), faceId);
    }

    /**
     * 设置美型种族
     * @param type 构建美型模型中的一种
     * @param faceId 人脸Id
     * @param confidence 可信度
     * @param raceType 人种
     */
    private static void nSetRaceRate(int type, int faceId, float confidence, int raceType) { }

    /**
     * 设置美型种族
     * @param type 构建美型模型中的一种
     * @param faceId 人脸Id
     * @param confidence 可信度
     * @param raceType 人种
     */
    public static void setRaceRate(MTIKFaceRemodelParam.Type type, int faceId, float confidence, MTIKFaceResult.MTIKFaceRaceType raceType) {
        // Both enums cross the boundary as ordinals, so the declaration order of
        // MTIKFaceRemodelParam.Type and MTIKFaceRaceType is part of the contract with the engine;
        // reordering their constants changes the numbers sent.
        nSetRaceRate(type.ordinal(), faceId, confidence, raceType.ordinal());
    }

    /**
     * 应用当前参数
     * @param paramList 各人脸的美型参数
     * @param completion 参数设置完成后执行的回调
     */
    public void applyEffectModelList(List<MTIKFaceRemodelParam> paramList, Runnable completion) {
        // On null or empty input, completion runs at once on the caller's thread; otherwise it
        // runs later inside the queued task.
        if (paramList == null || paramList.isEmpty()) {
            Log.w(TAG, "applyEffectModelList skipped: paramList is null or empty");
            if (completion != null) {
                completion.run();
            }
            return;
        }
        // A shallow snapshot: after this method returns, changes to the caller's list do not reach
        // the queued task, but the parameter objects themselves are shared.
        final List<MTIKFaceRemodelParam> paramListCopy = new ArrayList<>(paramList);

        // Queued on the manager context, so the method returns before the engine has seen any
        // parameter.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // One id per list slot, with null entries mapped to 0 so the array length always
                // equals the list size; for example, params with ids 2, null and 5 give {2, 0, 5}.
                int[] faceIdArray = new int[paramListCopy.size()];
                for (int index = 0; index < paramListCopy.size(); index++) {
                    MTIKFaceRemodelParam param = paramListCopy.get(index);
                    faceIdArray[index] = (param != null) ? param.faceID : 0;
                }
                // The full set of render face ids is sent before any per-face parameters; render()
                // sends null here instead.
                nSetRenderFaceIds(nativeHandle(), faceIdArray);

                for (MTIKFaceRemodelParam param : paramListCopy) {
                    if (param == null) {
                        continue;
                    }
                    // Selects the face that the following nSetEffectParam calls apply to, so this
                    // must stay ahead of the inner loop.
                    nSetFaceId(nativeHandle(), param.faceID);
                    // Walks every Type ordinal below MT_NUMBER and sends getEffectParam(i) for
                    // each, except the three types that are skipped here and in render().
                    for (int i = 0; i < MTIKFaceRemodelParam.Type.MT_NUMBER.ordinal(); i++) {
                        if (i == MTIKFaceRemodelParam.Type.MT_Common.ordinal() ||
                                i == MTIKFaceRemodelParam.Type.MT_Feature.ordinal() ||
                                i == MTIKFaceRemodelParam.Type.MT_Lighting.ordinal())
                            continue;
                        nSetEffectParam(nativeHandle(), i, param.getEffectParam(i));
                    }
                }
                // Called directly inside the task after every non-null face has been sent;
                // curingRender, by contrast, posts its completion through MTExecutors.executeMain.
                if (completion != null) {
                    completion.run();
                }
            }
        }, getManagerContext());
    }


    /**
     * 预计算
     */
    private void nInitFaceData(long handle) { }

    /**
     * 预计算
     */
    public void initFaceData() {
        // Blocks the caller until the engine has finished this precalculation on the manager
        // context.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nInitFaceData(nativeHandle());
            }
        }, getManagerContext());
    }
    /**
     * 设置档位
     *
     * @param type    美型的类型
     * @param tabRate 子类型
     * @param alpha   程度
     */
    public void setTabRate(MTIKFaceRemodelParam.Type type, int tabRate, float alpha) {
        // type is read inside the task, so it must be non-null when the task runs, not only when
        // this method is called.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTabRate(nativeHandle(), type.ordinal(), tabRate, alpha);
            }
        }, getManagerContext());
    }

    /**
     * 初始化 3D 人脸
     *
     * @param texturePath 纹理路径
     * @param modelPath   人脸模型路径
     */
    public boolean init3DFace(String texturePath, String modelPath) {
        // Runs directly on the caller's thread rather than through the manager context; the
        // engine's boolean is returned unchanged.
        return nInit3DFace(nativeHandle(), texturePath, modelPath);
    }

    /**
     * 双下巴调节准备
     */
    public void prepareForDoubleChin() {
        // Synchronous, so double-chin adjustment calls made after this returns see the prepared
        // state.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nPrepareForDoubleChin(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 执行取背命令，异步方法
     *
     * @param complete 回调函数，返回后台准备的结果码
     */
    public void backgroundRequest(MTIKComplete.completeWithInt complete) {
        // Runs on a worker thread, and the lock makes overlapping calls run their whole sequence
        // one after another. Each run moves between three steps: read parameters on the manager
        // context, make the request on the worker thread itself, then prepare the data on the
        // manager context again. Only the read and prepare steps hold up other queued engine work.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                // Cleared first so that an interrupt left over from an earlier cancelBackground
                // does not stop this run.
                nResetInterruptStatue(nativeHandle());
                // One-element and two-element arrays carry values out of the anonymous runnables,
                // which can only capture effectively final locals. param[0] is the request input
                // and param[1] is the request output that is handed to nBackgroundPrepare.
                long[] param = new long[2];
                MTIKFunc.runSync(new MTIKRunnable() {
                    @Override
                    public void run() {
                        // 获取取图参数
                        param[0] = nGetBackgroundParam(nativeHandle());
                    }
                }, getManagerContext());
                // The request is the only step that runs outside the manager context; it uses the
                // parameter that the first synchronous hop has already filled in.
                param[1] = nBackgroundRequest(nativeHandle(), param[0]);
                // 预加载后台数据
                int[] result = new int[1];
                MTIKFunc.runSync(new MTIKRunnable() {
                    @Override
                    public void run() {
                        result[0] = nBackgroundPrepare(nativeHandle(), param[1]);
                    }
                }, getManagerContext());
                // complete must be non-null because it is called without a check. It runs on the
                // worker thread while the lock is still held, so the next queued request waits
                // until the callback returns.
                complete.complete(result[0]);
                // Cleared again so that a cancel raised during this run does not carry over to the
                // next request.
                nResetInterruptStatue(nativeHandle());
            }
        });
    }

    /**
     * 中断拉图
     */
    public void cancelBackground() {
        // Called directly, not queued, so it is not held behind tasks waiting on the manager
        // context.
        nCancelBackground(nativeHandle());
    }

    /**
     * 重置中断状态
     */
    public void resetInterrupt() {
        // Direct call on the caller's thread; backgroundRequest also clears interrupt state on its
        // own, through nResetInterruptStatue.
        nResetInterrupt(nativeHandle());
    }

    /**
     * 中断美型处理
     */
    public void interruptSmileProcess(boolean interrupt) {
        // Direct call on the caller's thread; the flag is passed to the engine unchanged.
        nInterruptSmileProcess(nativeHandle(), interrupt);
    }

    /**
     * 启用云端处理
     */
    public void setCloudEnable(boolean cloudEnable) {
        // Direct call with no manager-context hop; it takes effect in the engine at once.
        nSetCloudEnable(nativeHandle(), cloudEnable);
    }

    /**
     * 背景修复开关
     */
    public void enableBackGroudRepair(boolean isEnableBackgroudRepair) {
        // Queued, so the switch takes effect only after any earlier tasks on the manager context
        // have run.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableBackGroudRepair(nativeHandle(), isEnableBackgroudRepair);
            }
        }, getManagerContext());
    }

    /**
     * 男性配方模式
     */
    public void setBoyFormulaMode(boolean mIsBoyFormulaMode) {
        // Direct call on the caller's thread.
        nSetBoyFormulaMode(nativeHandle(), mIsBoyFormulaMode);
    }

    /**
     * 设置是否为会员
     */
    public void setIsVip(boolean isVip) {
        // Only the Java model is changed; no engine call is made. filterToModel replaces the model
        // object, so this value survives there only if the engine's model carries it.
        mFaceRemodelModel.isVip = isVip;
    }

    /**
     * 是否来自男性界面
     */
    public void setIsFromBoyView(Boolean isFromBoyView)
    {
        // The Boolean is unboxed for the native call, so passing null throws NullPointerException.
        nSetIsFromBoyView(nativeHandle(), isFromBoyView);
    }

    /**
     * 对指定人脸进行预渲染
     */
    public void preRender(int activeFaceID) {
        // Queued on the manager context; activeFaceID is captured at call time.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPreRender(nativeHandle(), activeFaceID);
            }
        }, getManagerContext());
    }

    /**
     * 调节参数
     *
     * @param param      参数
     * @param onComplete 调节完成回调
     */
    public void render(MTIKFaceRemodelParam param, OnCompleteListener onComplete) {
        // Synchronous, so onComplete has run by the time render returns. param must be non-null.
        // Unlike applyEffectModelList, this sends null for the render id list and then sets a
        // single face.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRenderFaceIds(nativeHandle(), null);
                nSetFaceId(nativeHandle(), param.faceID);
                for (int i = 0; i < MTIKFaceRemodelParam.Type.MT_NUMBER.ordinal(); i++) {
                    if (i == MTIKFaceRemodelParam.Type.MT_Common.ordinal() ||
                            i == MTIKFaceRemodelParam.Type.MT_Feature.ordinal() ||
                            i == MTIKFaceRemodelParam.Type.MT_Lighting.ordinal())
                        continue;
                    nSetEffectParam(nativeHandle(), i, param.getEffectParam(i));
                }
                if(onComplete != null) {
                    onComplete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置效果路径
     *
     * @param path       效果的路径
     * @param activeFaceID       指定作用人脸
     * @param openEyeMode  睁眼模式
     */
    @Deprecated
    public void setEffectPath(String path, int activeFaceID, int openEyeMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Always sends disableAIEffect as true and an empty request string; the newer
                // doSmileEffect overload passes both values in from its caller.
                nSetEffectPath(nativeHandle(), path, activeFaceID, openEyeMode, true, "");
            }
        }, getManagerContext());
    }

    /**
     * 设置缓存数据
     *
     * @param dateInfo 缓存的图像数据
     */
    @Override
    public void setCacaheData(MTIKCacheImageData dateInfo) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // dateInfo and its imageMap must be non-null. The base bitmaps and eye mode are
                // set before the optional background images.
                nSetCacheData(nativeHandle(), dateInfo.mBitmap, dateInfo.mFixBitMap, dateInfo.openEyesMode);

                // Each background image is sent only when its key is present. The keys match the
                // ones getCacaheData uses when it puts the images back.
                if (dateInfo.imageMap.containsKey("background")) {
                    Bitmap bitmap = dateInfo.imageMap.get("background");
                    nSetBackgroundBitmap(nativeHandle(), bitmap);
                }
                if (dateInfo.imageMap.containsKey("backgroundMask")) {
                    Bitmap bitmap = dateInfo.imageMap.get("backgroundMask");
                    nSetBackgroundMaskBitmap(nativeHandle(), bitmap);
                }
            }
        }, getManagerContext());
    }

    /**
     * 获取保存的缓存数据
     *
     * @return 返回缓存的数据
     */
    @Override
    public MTIKCacheImageData getCacaheData() {
        // One-element holder that lets the runnable hand its result back; it stays null if the
        // engine returns null.
        final MTIKCacheImageData[] data = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                data[0] = nGetCacheData(nativeHandle());

                // Engine background images are added to the returned data's imageMap under the
                // same keys setCacaheData reads.
                Bitmap backgroungImage = nGetBackgroundBitmap(nativeHandle());
                if (backgroungImage != null) {
                    data[0].imageMap.put("background", backgroungImage);
                }
                Bitmap backgroundMask = nGetBackgroundMaskBitmap(nativeHandle());
                if (backgroundMask != null) {
                    data[0].imageMap.put("backgroundMask", backgroundMask);
                }
            }
        }, getManagerContext());
        // Whatever the engine returned, possibly null; the call is synchronous, so the value is
        // complete by this point.
        return data[0];
    }

    /**
     * 是否存在美型缓存
     */
    public boolean hasSmileCache(String path, int activeFaceID, int openEyeMode) {
        final boolean[] hasCache = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same query as the overload below, with both cache flags set to false.
                hasCache[0] = nHasSmileCache(nativeHandle(), path, activeFaceID, openEyeMode, false, false);
            }
        }, getManagerContext());
        return hasCache[0];
    }

    /**
    * 是否存在美型缓存
    */
    public boolean hasSmileCache(String path, int activeFaceID, int openEyeMode, boolean enableFaceReshapeCache, boolean enableGazeCorrectCache) {
        final boolean[] hasCache = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Both cache flags are passed through unchanged to nHasSmileCache.
                hasCache[0] = nHasSmileCache(nativeHandle(), path, activeFaceID, openEyeMode, enableFaceReshapeCache, enableGazeCorrectCache);
            }
        }, getManagerContext());
        return hasCache[0];
    }

    /**
     * 执行美型
     */
    @Deprecated
    public void doSmileEffect(OnCompleteListener onComplete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Does not set a path itself; the newer overload sets the path and runs the effect
                // in one task.
                nDoSmileEffect(nativeHandle());
                if(onComplete != null) {
                    onComplete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 执行美型
     *
     * @param activeFaceID       指定作用人脸
     * @param openEyeMode  睁眼模式
     * @param path       效果的路径
     * @param disableAIEffect  AI 效果标志
     * @param requestJson  请求云端的json串
     * @param complete     执行完成回调，返回错误码
     */
    public void doSmileEffect(final String path, int activeFaceID, int openEyeMode, boolean disableAIEffect, String requestJson, MTIKComplete.completeWithInt complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Path, run and error-code read are done in this order inside one task, so the
                // code read belongs to the run just made. complete may be null.
                nSetEffectPath(nativeHandle(), path, activeFaceID, openEyeMode, disableAIEffect, requestJson);
                nDoSmileEffect(nativeHandle());
                int errorCode = nGetEffectErrorCode(nativeHandle());
                if (complete != null)
                    complete.complete(errorCode);
            }
        }, getManagerContext());
    }

    /**
     * 对指定人脸执行全部美型效果
     *
     * @param activeFaceID       指定作用人脸
     * @param onComplete   执行完成回调
     */
    public void doAllSmileEffect(int activeFaceID, OnCompleteListener onComplete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The face id is set just before the run, in the same task, so the run uses this
                // face.
                nSetFaceId(nativeHandle(), activeFaceID);
                nDoAllSmileEffect(nativeHandle());
                if (onComplete != null) {
                    onComplete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 切换新美型模型
     *
     * @param model 美型模型
     */
    @Override
    public void setFilterData(MTIKFilterDataModel model) {
        // The base class handles the model first. Then, on the manager context, the engine's
        // formula data is cleared before the new model is stored and sent. model must be an
        // MTIKFaceRemodelModel or the cast throws ClassCastException.
        super.setFilterData(model);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearFormulaDataInfo(nativeHandle());
                mFaceRemodelModel = (MTIKFaceRemodelModel) model;
                nSetFaceRemodelModel(nativeHandle(), (MTIKFaceRemodelModel) model);
            }
        }, getManagerContext());
    }

    /**
     * 清除设置的美型模型
     */
    public void clearFaceRemodelModel() {
        // Direct engine call; mFaceRemodelModel on the Java side is left unchanged.
        nClearFormulaDataInfo(nativeHandle());
    }

    /**
     * 返回模型数据
     *
     * @return 美型滤镜模型
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        // Uses the runSync overload without a manager context. The field is overwritten with the
        // engine's model, which can be null, and that value is what gets returned.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                mFaceRemodelModel = nGetFaceRemodelFilterModel(nativeHandle());
            }
        });
        return mFaceRemodelModel;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    /**
     * 固定修复效果
     */
    public void fixSmileEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued; canUnfixSmileEffect reports whether this step can be undone by
                // unfixSmileEffect.
                nFixSmileEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 撤销固定修复效果
     */
    public void unfixSmileEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued after any pending fixSmileEffect on the same manager context.
                nUnfixSmileEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 是否能撤销固定修复效果
     */
    public boolean canUnfixSmileEffect() {
        boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous, so the answer reflects engine state after earlier queued tasks on
                // the manager context.
                result[0] = nCanUnfixSmileEffect(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 设置是否强制使用图像质量模式
     *
     * @param isForceImageQuality 是否强制
     */
    public void setForceImageQuality(boolean isForceImageQuality) {
        // Direct call on the caller's thread, unlike most of the setters above, which go through
        // the manager context.
        nSetForceImageQuality(nativeHandle(), isForceImageQuality);
    }

    /**
     * 设置GAN后的美图融合alpha
     */
    public void setFaceRepairAlpha(float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous, so the new alpha is set before the method returns.
                nSetFaceRepairAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    /**
     * 设置AIGC融图的alpha
     */
    public void setAIGCCommonAlpha(float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous, like setFaceRepairAlpha.
                nSetAIGCCommonAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }
    /**
     * 检查是否能够使用人脸对称效果
     *
     * @param activeFaceID            面部序号
     * @param symmetryDegreeThreshold 对称度阈值
     * @return 是否可以使用
     */
    public boolean canUseFaceSymmetry(final int activeFaceID, final float symmetryDegreeThreshold) {
        boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Asks the engine loaded in this filter; the static overload below works from a
                // face result instead.
                result[0] = nCanUseFaceSymmetry(nativeHandle(), activeFaceID, symmetryDegreeThreshold);
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * 检查是否能够使用人脸对称效果
     *
     * @param faceResult              人脸检测结果
     * @param activeFaceID            面部序号
     * @param symmetryDegreeThreshold 对称度阈值
     * @param size                    图片大小
     * @return 是否可以使用
     */
    public static boolean canUseFaceSymmetry(MTIKFaceResult faceResult, final int activeFaceID, final float symmetryDegreeThreshold, Size size) {
        // Static and independent of any filter. It passes the face result's native pointer and the
        // image size as separate ints, so faceResult and size must be non-null.
        return nStaticCanUseFaceSymmetry(faceResult.getMTIKCppImpl().getNativeInstance(), activeFaceID, symmetryDegreeThreshold, size.getWidth(), size.getHeight());
    }

    /**
     * 是否已使用人脸对称效果
     *
     * @return boolean型
     */
    public boolean hasUseFaceSymmetryEffect() {
        boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous query; the result is false unless the engine reports true.
                result[0] = nHasUseFaceSymmetryEffect(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取效果错误码
     */
    public int getEffectErrorCode() {
        int[] ErrorCode = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Returns the code the engine holds now; the doSmileEffect overload with a
                // callback reads the same value right after its run.
                ErrorCode[0] = nGetEffectErrorCode(nativeHandle());
            }
        }, getManagerContext());
        return ErrorCode[0];
    }

    /**
     * 处理美型人脸
     * @param faceId 人脸 ID
     */
    public void curingRender(int faceId) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Single-face form; it is queued, and nothing reports when it finishes.
                nCuringRender(nativeHandle(), faceId);
            }
        }, getManagerContext());
    }

    /**
     * 处理美型人脸
     *
     * @param faceIds 人脸 ID 列表
     */
    public void curingRender(int[] faceIds) {
        // Delegates with no completion.
        curingRender(faceIds, null);
    }

    public void curingRender(int[] faceIds, Runnable completion) {
        // For null or empty input, no engine call is made, but completion is still posted to the
        // main thread rather than run inline.
        if (faceIds == null || faceIds.length == 0) {
            if (completion != null) {
                MTExecutors.executeMain(completion);
            }
            return;
        }
        // Cloned, so the caller can change its array after this returns without affecting the
        // queued task.
        final int[] idsCopy = faceIds.clone();

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nCuringRenderWithFaceIds(nativeHandle(), idsCopy);
                if (completion != null) {
                    // Posted to the main thread only after the native call has finished inside the
                    // task.
                    MTExecutors.executeMain(completion);
                }
            }
        }, getManagerContext());
    }

    /**
     * Builds one detection per face id that the engine reports; if the engine returns null, the
     * result is an empty map. Only indices 3 and 6 of each boolean array are read, so every array
     * must hold at least 7 entries. For example, {4: caps with caps[3]=true, caps[6]=false} gives
     * face 4 hasEyeWrinkle true and every other wrinkle flag false.
     */
    public Map<Integer, MTIKWrinkleCleanDetection> prepareWrinkleCleanDetectionList() {
        Map<Integer, MTIKWrinkleCleanDetection> detectionList = new HashMap<Integer, MTIKWrinkleCleanDetection>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                Map<Integer, boolean[]> map = nGetAutoWrinkleCleanDetectionMap(nativeHandle());
                if (map != null) {
                    for (Map.Entry<Integer, boolean[]> entry : map.entrySet()) {
                        Integer _faceId = entry.getKey();

                        boolean[] caps = entry.getValue();
                        MTIKWrinkleCleanDetection detection = new MTIKWrinkleCleanDetection();

                        // hasFace is set to true for every entry, and the remaining flags are
                        // fixed rather than read from caps.
                        detection.hasFace = true; // 默认有人脸
                        detection.hasWrinkle = false;
                        detection.hasForeheadWrinkle = false;     // 额头皱纹

                        detection.hasEyeWrinkle = caps[3];      // 眼下皱纹

                        detection.hasNasoWrinkle = false;       // 鼻唇沟纹

                        detection.hasNeckWrinkle = false;     // 颈纹

                        detection.hasLipWrinkle = caps[6];      // 唇部纹路

                        detectionList.put(_faceId, detection);
                    }
                }
            }
        }, getManagerContext());
        // Filled inside runSync, so the map is complete when it is returned.
        return detectionList;
    }


    /**
     * Takes all effect settings in one call; setEffectPath and the newer doSmileEffect overload
     * both use it.
     */
    private void nSetEffectPath(long lObjectKey, String path, int activeFaceID, int openEyeMode, boolean disableAIEffect, String requestJson) { }

    /**
     * getCacaheData returns this value as is and adds the background images to its imageMap.
     */
    private MTIKCacheImageData nGetCacheData(long lObjectKey) { return null; }

    private void nSetCacheData(long lObjectKey, Bitmap bitmap, Bitmap fixBitmap, int openEyeMode) { }

    private void nDoSmileEffect(long lObjectKey) { }

    private void nDoAllSmileEffect(long lObjectKey) { }

    private void nFixSmileEffect(long lObjectKey) { }

    private void nUnfixSmileEffect(long lObjectKey) { }

    private boolean nCanUnfixSmileEffect(long lObjectKey) { return false; }

    private void nCuringRender(long lObjectKey, int faceId) { }

    private void nCuringRenderWithFaceIds(long lObjectKey, int[] faceIds) { }

    /**
     * Called only from the no-argument constructor.
     */
    private long nCreate() { return 0; }

    private void nResetInterruptStatue(long lObjectKey) { }

    /**
     * Receives param[0] from nGetBackgroundParam; its return value becomes param[1] for
     * nBackgroundPrepare.
     */
    private long nBackgroundRequest(long lObjectKey, long inParam) { return 0; }

    private long nGetBackgroundParam(long lObjectKey) { return 0; }

    /**
     * @param lObjectKey      nativeObjectKey
     * @param nativeOutBuffer 后台请求结果
     * @return resultCode
     */
    private int nBackgroundPrepare(long lObjectKey, long nativeOutBuffer) { return 0; }

    /**
     * Called from cancelBackground on the caller's thread.
     */
    private void nCancelBackground(long lObjectKey) { }

    private void nEnableBackGroudRepair(long lObjectKey, boolean isEnableBackgroudRepair) { }

    private boolean nInit3DFace(long lObjectKey, String texturePath, String modelPath) { return false; }

    private void nSet3DFacePath(long lObjectKey, String texturePath, String modelPath) { }

    private void nSetCloudEnable(long lObjectKey, boolean cloudEnable) { }

    private void nSetBoyFormulaMode(long lObjectKey, boolean mIsBoyFormulaMode) { }

    private void nSetIsFromBoyView(long lObjectKey, boolean isBoy) { }

    private MTIKFaceRemodelModel nGetFaceRemodelFilterModel(long lObjectKey) { return null; }

    private void nSetFaceRemodelModel(long lObjectKey, MTIKFaceRemodelModel model) { }

    private void nClearFormulaDataInfo(long lObjectKey) { }

    private void nResetInterrupt(long lObjectKey) { }

    private void nInterruptSmileProcess(long lObjectKey, boolean flag) { }

    private void nPreRender(long lObjectKey, int activeFaceID) { }

    private void nPrepareForDoubleChin(long lObjectKey) { }

    private void nSetTabRate(long lObjectKey, int nType, int tabRate, float alpha) { }

    private void nSetFormulaEffectParam(long lObjectKey, int nType, int subType, int index, float param[]) { }
    /**
     * Accepts an id array, or the null that render() passes.
     */
    private void nSetRenderFaceIds(long lObjectKey, int[] faceIds) { }

    private void nSetFaceId(long lObjectKey, int activeFaceID) { }

    /**
     * nType is a Type ordinal and param is the array from getEffectParam for that ordinal.
     */
    private void nSetEffectParam(long lObjectKey, int nType, float param[]) { }

    /**
     * Shared by both hasSmileCache overloads; the shorter one passes false for both flags.
     */
    private boolean nHasSmileCache(long lObjectKey, String path, int activeFaceID, int openEyeMode, boolean enableFaceReshapeCache, boolean enableGazeCorrectCache) { return false; }

    private int nGetEffectErrorCode(long lObjectKey) { return 0; }

    private boolean nCanUseFaceSymmetry(long lObjectKey, int activeFaceID, float symmetryDegreeThreshold) { return false; }

    /**
     * Static, like canUseFaceSymmetry's static overload, which supplies the face result pointer
     * and the image width and height.
     */
    private static boolean nStaticCanUseFaceSymmetry(long nativeExternFaceResult, int activeFaceID, float symmetryDegreeThreshold, int nImageWidth, int nImageHeight) { return false; }

    private boolean nHasUseFaceSymmetryEffect(long lObjectKey) { return false; }

    private void nSetBackgroundBitmap(long lObjectKey, Bitmap bitmap) { }

    private void nSetBackgroundMaskBitmap(long lObjectKey, Bitmap bitmap) { }

    /**
     * 获取后台结果
     *
     * @param lObjectKey nativeObjectKey
     * @return 背景图
     */
    private Bitmap nGetBackgroundBitmap(long lObjectKey) { return null; }

    /**
     * getCacaheData stores a non-null result under the backgroundMask key.
     */
    private Bitmap nGetBackgroundMaskBitmap(long lObjectKey) { return null; }

    /**
     * 自动祛皱纹维度
     */
    private Map<Integer, boolean[]> nGetAutoWrinkleCleanDetectionMap(long lObjectKey) { return null; }

    /**
     * 强制图像质量模式
     */
    private void nSetForceImageQuality(long lObjectKey, boolean isForceImageQuality) { }

    /**
     * 设置gan后美图融合的alpha的权重
     */
    private void nSetFaceRepairAlpha(long lObjectKey, float alpha) { }

    /**
     * 设置AIGC融图的参数
     */
    private void nSetAIGCCommonAlpha(long lObjectKey, float alpha) { }

    /**
     * 获取可见眼睛数量
     * @param nativeFaceResult MTIKFaceResult的native层返回
     * @param activeFaceID 面部 index
     */
    public static int nGetVisibleEyeNum(long nativeFaceResult, int activeFaceID) { return 0; }

    /**
     * 获取单个人脸的模型数量
     * @param activeFaceID 面部 index
     */
    private int nGetOneFaceModelNum(long lObjectKey, int activeFaceID) { return 0; }

    /**
     * 获取人脸数量
     */
    private int nGetFaceCount(long lObjectKey) { return 0; }

    /**
     * 获取人脸 ID
     * @param activeFaceID 面部 index
     */
    private int nGetFaceId(long lObjectKey,int activeFaceID) { return 0; }

    /**
     * 获取单个人脸的模型数据
     * @param activeFaceID 面部 index
     */
    private float[] nGetOneFaceModelFloatArray(long lObjectKey,int activeFaceID,int type, int index) { return null; }

}
