// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.beautyFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * 美颜滤镜
 */
public class MTIKBeautyFilter extends MTIKFilter {

    public MTIKBeautyFilter(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * 构造函数
     */
    public MTIKBeautyFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * 设置美颜道具路径
     *
     * @param path 美颜道具路径
     */
    public void setEffectPath(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Null is mapped to an empty string, so the native call never receives null.
                if (path == null) {
                    nSetEffectPath(nativeHandle(), "");
                } else {
                    nSetEffectPath(nativeHandle(), path);
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置滤镜效果的强度
     *
     * @param alpha        滤镜效果强度
     * @param outTouchType 触发类型
     */
    @Override
    public void setAlpha(final float alpha, MTIKOutTouchType outTouchType) {
        // Defaults dependImageRedo to true.
        setAlpha(alpha, outTouchType, true);
    }

    /**
     * 设置滤镜效果的强度
     *
     * @param alpha            滤镜效果强度
     * @param outTouchType     触发类型
     * @param dependImageRedo  传给渲染状态判断的标记，默认为 true。
     */
    public void setAlpha(final float alpha, MTIKOutTouchType outTouchType, boolean dependImageRedo) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());

        // Called on the caller thread right after the alpha change is queued, not inside the
        // queued task.
        processRenderDependStatus(dependImageRedo, outTouchType);

    }

    /**
     * 创建 MTIKBeautyFilter
     *
     * @return 原生句柄
     */
    private long nCreate() { return 0; }

    /**
     * 设置滤镜效果的强度
     *
     * @param handle MTIKBeautyFilter
     * @param alpha  滤镜效果强度
     */
    private void nSetAlpha(long handle, float alpha) { }

    /**
     * 设置美颜道具路径
     *
     * @param handle MTIKBeautyFilter
     * @param path   美颜资源文件夹路径
     */
    private void nSetEffectPath(long handle, String path) { }


}
