// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.cheekFilter;

import android.graphics.RectF;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFaceFullModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.config.MTIKCommonConfig;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 脸型微调滤镜
 */
public class MTIKCheekFilter extends MTIKFilter {

    /**
     * 仅供实现方使用
     * @param nativeHandle 引擎对象的指针地址
     */
    public MTIKCheekFilter(long nativeHandle) {
        // Wraps an existing engine handle without calling nCreate.
        super(nativeHandle);
    }

    /**
     * 创建
     */
    public MTIKCheekFilter() {
        // The handle from nCreate goes into the inherited mNativeInstance field.
        this.mNativeInstance = nCreate();
    }

    /**
     * 异步逐个设置每张脸的微调参数
     * @param models MTIKFaceFullModel.MTIKCheekFilterParamForOne 列表
     */
    public void applyEffectModelList(final List<MTIKFaceFullModel.MTIKCheekFilterParamForOne> models) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null or empty list does nothing and null entries are skipped; all faces are
                // sent one by one, in list order, within a single queued task.
                if (models != null && !models.isEmpty()) {
                    for (MTIKFaceFullModel.MTIKCheekFilterParamForOne faceParams : models) {
                        if (faceParams != null) {
                            nSetEffectParam(nativeHandle(), faceParams);
                        }
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * 异步准备脸型算法数据
     * @param complete 准备完成的回调
     */
    public void faceLiftDataPrepareAsync(final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // complete runs in the same task right after the engine call, so it fires only
                // after the preparation has been issued; a null callback is allowed.
                nFaceLiftDataPrepare(nativeHandle());
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 此 effect 对数据模型的实现方法（仅供实现方使用）
     * @return 数据模型
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        // Synchronous on the caller's thread; the engine's MTIKFaceFullModel comes back as is and
        // may be null.
        return nFilterToModel(nativeHandle());
    }

    /**
     * 获取当前人脸的 rect 信息
     * 原始数据每 5 个一组：id, x, y, width, height
     *
     * @return 人脸 id 到 rect 的映射，无数据时为 null
     */
    public Map<Integer, RectF> getFaceRectData() {
        // Face rects are read synchronously on the caller's thread.
        float[] rectData = nGetFaceRectData(nativeHandle());
        // A null array or one shorter than five floats yields null instead of an empty map; the
        // loop expects the length to be a whole number of five-float groups.
        if (rectData != null && rectData.length >= 5) {
            Map<Integer, RectF> rectHashMap = new HashMap<>();
            for (int i = 0; i < rectData.length; i += 5) {
                // The float id is truncated to int, and a repeated id replaces the earlier entry
                // since HashMap.put keeps the last value.
                int FaceId = (int) rectData[i];
                float x = rectData[i + 1];
                float y = rectData[i + 2];
                float width = rectData[i + 3];
                float height = rectData[i + 4];

                // Example: group 3, 10, 20, 100, 50 gives key 3 and RectF(left 10, top 20, right
                // 110, bottom 70). y goes in the second RectF argument and the y + height sum in
                // the fourth.
                float bottom = y + height;
                float right = x + width;

                rectHashMap.put(FaceId, new RectF(x, y, right, bottom));
            }
            return rectHashMap;
        }
        return null;
    }

    @Override
    public void initialize() {
        // The base setup runs first, then loading of the fixed face-full config path is queued
        // without a completion callback.
        super.initialize();
        loadConfigPath(MTIKCommonConfig.plistPathFaceFull);
    }

    /**
     * 加载plist文件路径
     * @param plistPath plist路径
     * @deprecated 使用 {@link #loadConfigPathAsync}
     */
    @Deprecated
    public void loadConfigPath(final String plistPath) {
        // Queues the load and returns at once; callers that need to know when it finished use
        // loadConfigPathAsync.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadConfigPath(nativeHandle(), plistPath);
            }
        }, getManagerContext());
    }

    /**
     * 异步加载plist文件路径
     * @param plistPath plist路径
     * @param complete  加载完成的回调
     */
    public void loadConfigPathAsync(final String plistPath, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // complete is called in the same task after the load call, and may be null.
                nLoadConfigPath(nativeHandle(), plistPath);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置单张脸的微调参数
     * @param model MTIKFaceFullModel.MTIKCheekFilterParamForOne
     */
    public void setEffectParam(final MTIKFaceFullModel.MTIKCheekFilterParamForOne model) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends one face's parameters in its own queued task; unlike applyEffectModelList,
                // a null model is passed on unchecked.
                nSetEffectParam(nativeHandle(), model);
            }
        }, getManagerContext());
    }

    /**
     * 同步设置脸型微调数据（传入的filterData须为MTIKFaceFullModel类型）
     * @param filterData 数据模型，MTIKFaceFullModel
     */
    @Override
    public void setFilterData(final MTIKFilterDataModel filterData) {
        // The base class gets the model first, then the engine receives it through runSync
        // together with MTIKCommonConfig.plistPathFaceFull, not any path held in the model.
        super.setFilterData(filterData);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Because of the cast, any non-null model that is not an MTIKFaceFullModel throws
                // ClassCastException when the task runs.
                nSetFilterData(nativeHandle(), MTIKCommonConfig.plistPathFaceFull,(MTIKFaceFullModel) filterData);
            }
        }, getManagerContext());
    }

    /**
     * 设置是否为 VIP
     * @param isVip 是否为 VIP
     */
    public void setIsVip(final boolean isVip) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // isVip is queued for the engine as given.
                nSetIsVip(nativeHandle(), isVip);
            }
        }, getManagerContext());
    }

    /**
     * Engine bridge: every n method takes the handle first; nGetFaceRectData answers with the flat
     * five-float groups read by getFaceRectData.
     */
    private long nCreate() { return 0; }
    private void nFaceLiftDataPrepare(long nativeHandle) { }
    private MTIKFaceFullModel nFilterToModel(long nativeHandle) { return null; }
    private float[] nGetFaceRectData(long nativeHandle) { return null; }
    private void nLoadConfigPath(long nativeHandle, String plistFilePath) { }
    private void nSetEffectParam(long nativeHandle, MTIKFaceFullModel.MTIKCheekFilterParamForOne param) { }
    private void nSetFilterData(long nativeHandle, String configFilePath, MTIKFaceFullModel model) { }
    private void nSetIsVip(long nativeHandle, boolean isVip) { }
}
