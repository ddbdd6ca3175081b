// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.containerFilter;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKContainerStatus;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;

import java.util.ArrayList;

/**
 * 容器滤镜
 */
public class MTIKContainerFilter extends MTIKFilter {
    private static final String TAG = "MTIKContainerFilter";

    /**
     * 内部持有的滤镜
     */
    public MTIKFilter mFilter = null;

    /**
     * 容器滤镜封装
     * @param ownerTag
     */
    public MTIKContainerFilter(long ownerTag)
    {
        // Only passes ownerTag to MTIKFilter; unlike the no-argument constructor it does not call
        // nCreate, so no native container is made here.
        super(ownerTag);
    }

    /**
     * 创建容器滤镜
     */
    public MTIKContainerFilter() {
        super();
        // nCreate makes the native container, and its handle is kept in mNativeInstance for the
        // calls below.
        mNativeInstance = nCreate();
    }

    /**
     * 添加旋转90°
     * @param isRender
     */
    public void addRotate90(boolean isRender) {
        // Queued with runAsync on the manager context; the optional render sits in the same
        // runnable, so it comes after the rotation.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nAddRotate90(nativeHandle());
                if(isRender) processRender(true);
            }
        }, this.getManagerContext());
    }

    /**
     * 内容是否完全填充边框
     * @param width:边框的宽度
     * @return 结果：true:完全填充，false：边距留边
     */
    public boolean contentCoverFrame(float width) {
        // Unlike the setters, this and the other plain getters below call native code directly on
        // the caller's thread, without runSync.
        return nContentCoverFrame(nativeHandle(),width);
    }

    /**
     * 获取container状态
     * @return 状态
     */
    public MTIKContainerStatus getContainerStatus() {
        return nGetContainerStatus(nativeHandle());
    }

    /**
     * 获取剪裁区域比例
     * @return ArrayList<Float>： x->x方向开始位置情况，y->y方向开始位置情况，w->x方向宽度情况，h->y方向高度情况
     * 说明：其中x，y是相对左下坐标系的LeftBottom
     */
    public ArrayList<Float> getCutRatio() {
        // The list is filled inside the runnable and returned after runSync, so it carries values
        // only if runSync has run the runnable by the time it returns.
        final ArrayList<Float> result = new ArrayList<Float>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] array = nGetCutRatio(nativeHandle());
                // A null array or one shorter than four leaves the list empty, and entries past
                // the fourth are dropped; for example {0.1, 0.2, 0.5, 0.6} gives x 0.1, y 0.2, w
                // 0.5, h 0.6.
                if (array != null && array.length >= 4) {
                    result.add(array[0]);
                    result.add(array[1]);
                    result.add(array[2]);
                    result.add(array[3]);
                }
            }
        }, this.getManagerContext());
        return result;
    }

    /**
     * 获取container的第一个滤镜
     * @return 滤镜
     */
    public MTIKFilter getFirstFilter() {
        // When a puzzle manager exists and reports use(), the call goes to getInnerFilter, which
        // reuses the cached mFilter; otherwise a new weak wrapper is built on each call.
        if(null != mManager&&null!= mManager.getPuzzleManager()&&mManager.getPuzzleManager().use()){
            return getInnerFilter();
        }else{
            // A one-element array carries the result out of the anonymous runnable, since captured
            // locals must be effectively final.
            final MTIKFilter[] result = {null};
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    long nativefilter = nGetFirstFilter(nativeHandle());
                    // A handle of 0 means no inner filter, and null is returned.
                    if(nativefilter != 0) {
                        result[0] = newSpecialFilterWithWeakNative(nativefilter,getMTIKManager());
                    }
                }
            }, this.getManagerContext());
            return result[0];
        }
    }

    /**
     * Wraps the native first filter and, when the cached mFilter has the same filter type as that
     * new wrapper, repoints mFilter to the native handle, marks it weak-held and returns it
     * instead, so callers keep one Java object across calls. A handle of 0 returns null and leaves
     * mFilter as it was.
     */
    public MTIKFilter getInnerFilter() {
        final MTIKFilter[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long nativefilter = nGetFirstFilter(nativeHandle());
                if(nativefilter != 0) {
                    result[0] = newSpecialFilterWithWeakNative(nativefilter,getMTIKManager());
                    if(mFilter != null && result[0] != null && mFilter.getFilterType() == result[0].getFilterType()){
                        mFilter.setNativeFilter(nativefilter);
                        mFilter.setIsWeakHold(true);
                        result[0] = mFilter;
                        return;
                    }

                    // Reached for a different type or an empty cache: the new wrapper becomes the
                    // cached inner filter.
                    mFilter = result[0];
                }
            }
        }, this.getManagerContext());
        return result[0];
    }

    /**
     * 获取滤镜内的位置状态
     * @return 状态
     */
    public MTIKFilterLocateStatus getInnerFrameLocateStatus() {
        return nGetInnerLocateStatus(nativeHandle());
    }

    /**
     * 获取是否用户滤镜
     * @return 是否用户滤镜
     */
    public boolean getIsUserFilter() {
        return nGetIsUserFilter(nativeHandle());
    }

    /**
     * 获取掩码路径
     * @return 掩码路径字符串
     */
    public String getMaskPath() {
        return nGetMaskPath(nativeHandle());
    }
    
    /**
     * 获取素材信息
     * @return material信息
     */
    public MTIKMaterialInfo getMaterialInfo() {
        return nGetMaterialInfo(nativeHandle());
    }
    
    /**
     * 是否是空模版占位元素，在不使用bg图的情况下，如果模版中，某一元素，框内没有图片，则会分配blank这个模板
     * @return true：是空模版
     */
    public boolean isBlankTemplatePlaceholderSlot(){return nIsBlankTemplatePlaceholderSlot(nativeHandle());}

    /**
     * 是默认填充效果
     * @return 是默认填充效果
     */
    public boolean  isDefaultFillEffect() {
        return nIsDefaultFillEffect(nativeHandle());
    }

    /**
     * 刷新内部相框
     */
    public void refreshInnerFrame() {
        // Runs through runSync on the manager context, with no render afterwards.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRefreshInnerFrame(nativeHandle());
            }
        }, this.getManagerContext());
    }

    /**
     * 设置为默认素材
     * @param isRender
     */
    public void setAsDefaultMaterial(final boolean isRender) {
        // Runs through runSync; processRender(true) follows only when isRender is true.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAsDefaultMaterial(nativeHandle());
                if(isRender) processRender(true);
            }
        }, this.getManagerContext());
    }

    /**
     * 是否是空模版占位元素，在不使用bg图的情况下，如果模版中，某一元素，框内没有图片，则会分配blank这个模板
     * @param value：是否是空模版占位元素
     */
    public void setBlankTemplatePlaceholderSlot(final boolean value){MTIKFunc.runSync(new MTIKRunnable() {
        @Override
        public void run() {
            nSetBlankTemplatePlaceholderSlot(nativeHandle(), value);
        }
    }, this.getManagerContext());}

    /**
     * 设置水平翻转
     * @param isHFlip 是否水平翻转
     * @param isRender
     */
    public void setContainerHFlip(final boolean isHFlip, final boolean isRender) {
        // Queued with runAsync like addRotate90; the vertical variant below works the same way
        // with nSetVFlip.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHFlip(nativeHandle(),isHFlip);
                if(isRender) processRender(true);
            }
        }, this.getManagerContext());
    }

    /**
     * 设置container状态
     * @param status：状态
     */
    public void setContainerStatus(final MTIKContainerStatus status) {
        // The boolean from nSetContainerStatus is ignored, so the caller gets no sign of whether
        // the status was taken.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetContainerStatus(nativeHandle(),status);
            }
        }, this.getManagerContext());
    }

    /**
     * 设置垂直翻转
     * @param isVFlip 是否垂直翻转
     * @param isRender
     */
    public void setContainerVFlip(final boolean isVFlip, final boolean isRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetVFlip(nativeHandle(),isVFlip);
                if(isRender) processRender(true);
            }
        }, this.getManagerContext());
    }

    /**
     * 设置剪裁区域比例
     * @param ratio:ArrayList<Float>： x->x方向开始位置情况，y->y方向开始位置情况，w->x方向宽度情况，h->y方向高度情况
     * 说明：其中x，y是相对左下坐标系的LeftBottom
     */
    public void setCutRatio(final ArrayList<Float> ratio) {
        // The runnable keeps the caller's list reference and runs through runAsync, so changes
        // made to that list before it runs can reach nSetCutRatio; a null list is passed on as is.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCutRatio(nativeHandle(),ratio);
            }
        }, this.getManagerContext());
    }

    /**
     * 替换内部滤镜
     * @param filter：内部滤镜
     */
    public void setInnerFilter(final MTIKFilter filter) {
        // Delegates with preAllocWeak false.
        setInnerFilter(filter,false);
    }

    /**
     * 保存内部位置
     */
    public void setInnerLocateStatus() {

        // Runs nSetInnerLocateStatus through runSync with only the container handle; no status
        // value is passed from Java.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetInnerLocateStatus(nativeHandle());
            }
        }, this.getManagerContext());
    }

    /**
     * 设置掩码路径
     * @param maskPath:掩码路径
     */
    public void setMaskPath(final String maskPath) {
        // Through runSync; MTIKContainerFilterInfoEditor passes an empty string here when it has
        // no saved mask path.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaskPath(nativeHandle(),maskPath);
            }
        }, this.getManagerContext());
    }

    /**
     * 设置素材信息（用户素材）
     * @param info：素材信息
     * @param status：状态
     * @param isRender：是否渲染
     * @return 滤镜
     */
    public MTIKFilter setMaterialInfo(MTIKMaterialInfo info, final boolean status, final boolean isRender) {
        // Delegates with isKeepCutRatio false, so the four-argument form decides the result.
        return setMaterialInfo(info,status,false,isRender);
    }

    /**
     * 设置视频裁剪片段(废弃)
     * @param materialInfo
     * @param isRender
     */
    @Deprecated
    public void setVideoSegment(final MTIKMaterialInfo materialInfo,final boolean isRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The render runs only when nSetVideoSegment returns true and isRender is set.
                if(nSetVideoSegment(nativeHandle(), materialInfo) && isRender){
                    processRender(true);
                }
            }
        }, this.getManagerContext());
    }

    /**
     * 设置内部滤镜
     * @param filter 滤镜
     * @param preAllocWeak 是否弱引用
     */
    public void setInnerFilter(MTIKFilter filter,boolean preAllocWeak) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null filter or one with handle 0 sends 0 to native and leaves the cached
                // mFilter untouched; otherwise the filter is cached and marked weak-held before
                // its handle is passed.
                if(filter == null || filter.nativeHandle() == 0) {
                    // preAllocWeak is passed on in both branches.
                    nSetInnerFilter(nativeHandle(), 0,preAllocWeak);
                }else{
                    mFilter = filter;
                    mFilter.setIsWeakHold(true);
                    nSetInnerFilter(nativeHandle(), filter.nativeHandle(),preAllocWeak);
                }
            }
        }, this.getManagerContext());
    }

    /**
     * 设置素材信息（用户素材）
     * @param info：素材信息
     * @param status：状态
     * @param isKeepCutRatio:是否保留旧的剪裁信息
     * @param isRender：是否渲染
     * @return 滤镜
     */
    public MTIKFilter setMaterialInfo(final MTIKMaterialInfo info, final boolean status, final boolean isKeepCutRatio, final boolean isRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // processRender(true) runs only when nSetMaterialInfo returns true and isRender is
                // set.
                if(nSetMaterialInfo(nativeHandle(), info, status, isKeepCutRatio) && isRender){
                    processRender(true);
                }
            }
        }, this.getManagerContext());
        // The inner filter is read again after the material change, through getFirstFilter, and
        // may be null.
        return getFirstFilter();
    }

    /**
     * 设置素材信息（用户素材）
     * @param info：素材信息
     * @param isRender：是否渲染
     * @return 滤镜
     */
    @Deprecated
    public MTIKFilter setMaterialInfo(MTIKMaterialInfo info, final boolean isRender) {
        // Delegates with status false, which the three-argument form in turn passes on with
        // isKeepCutRatio false.
        return setMaterialInfo(info,false,isRender);
    }

    private long nCreate() { return 0; }
    private boolean nSetContainerStatus(long handle,MTIKContainerStatus status) { return false; }
    private MTIKContainerStatus nGetContainerStatus(long handle) { return null; }
    private void nSetHFlip(long handle,boolean flip) { }
    private void nSetVFlip(long handle,boolean flip) { }
    private void nAddRotate90(long handle) { }
    private boolean nContentCoverFrame(long handle,float weight) { return false; }
    private void nSetCutRatio(long handle,ArrayList<Float> ratio) { }
    private float[] nGetCutRatio(long handle) { return null; }
    private void nSetMaskPath(long handle,String maskPath) { }
    private String nGetMaskPath(long handle) { return null; }
    private boolean nIsDefaultFillEffect(long handle) { return false; }
    private void nSetAsDefaultMaterial(long handle) { }
    private boolean nSetMaterialInfo(long handle,MTIKMaterialInfo info,boolean status,boolean isKeepCutRatio) { return false; }
    private MTIKMaterialInfo nGetMaterialInfo(long handle) { return null; }
    /**
     * Returns a native filter handle; getFirstFilter and getInnerFilter treat 0 as no inner
     * filter.
     */
    private long nGetFirstFilter(long handle) { return 0; }
    private boolean nIsBlankTemplatePlaceholderSlot(long handle) { return false; }
    private void nSetBlankTemplatePlaceholderSlot(long handle,boolean value) { }
    private boolean nGetIsUserFilter(long handle) { return false; }
    private void nRefreshInnerFrame(long handle) { }
    private void nSetInnerLocateStatus(long handle) { }
    private MTIKFilterLocateStatus nGetInnerLocateStatus(long handle) { return null; }
    @Deprecated private boolean nSetVideoSegment(long handle,MTIKMaterialInfo info) { return false; }
    private void nSetInnerFilter(long handle,long filter,boolean preAllocWeak) { }
}
