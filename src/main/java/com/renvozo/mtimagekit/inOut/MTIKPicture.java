// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.inOut;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.util.MTIKContext;

@Keep
public class MTIKPicture extends NativeBaseClass {
    /**
     * Engine handle used by every call below; 0 means no engine object, or one already released.
     */
    private long mNativeInstance = 0;
    private String loadErrorMsg = "";
    private int loadResult = 0;

    /**
     * 功能描述 : Picture初始化
     */
    public MTIKPicture() {
        super();
        // The handle is created on the calling thread, not through MTIKFunc.
        this.mNativeInstance = nCreate();
    }

    /**
     * 功能描述 : Picture资源释放
     */
    public void dispose() {
        // Returns at once when the handle is 0; the handle is zeroed inside the queued task, not
        // here.
        if (0 == this.mNativeInstance) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKPicture.this.nDispose(MTIKPicture.this.mNativeInstance);
                MTIKPicture.this.mNativeInstance = 0;
            }
        }, null);
    }

    @Override
    public void finalize() throws Throwable {
        // Runs on the finalizer thread when the object is collected, queuing the same release as
        // an explicit dispose().
        dispose();
    }

    /**
     * 功能描述 : 设置图片
     * @param imgPath 图片路径
     * @param change2Tex 是否转换为纹理
     * @return boolean 是否加载成功
     */
    public boolean setPicture(String imgPath, boolean change2Tex) {
        // Delegates with a null context.
        return setPicture(null, imgPath, change2Tex);
    }

    public boolean setPicture(MTIKContext context, String imgPath, boolean change2Tex) {
        // The one-element array lets the inner task hand its result back; it starts false, which
        // is returned if the task never sets it.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = MTIKPicture.this.nSetPicture( MTIKPicture.this.mNativeInstance, imgPath, change2Tex );
            }
        }, context);
        return result[0];
    }

    /**
     * 功能描述: 设置Picture
     * @param img 图片
     * @param change2Tex 是否转换为纹理
     * @return boolean 是否加载成功
     */
    public boolean setPicture(Bitmap img, boolean change2Tex) {
        return setPicture(null, img, change2Tex);
    }

    public boolean setPicture(MTIKContext context, Bitmap img, boolean change2Tex) {
        // Same pattern as the path-based overload, but passes the Bitmap to nSetPicture2.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = MTIKPicture.this.nSetPicture2( MTIKPicture.this.mNativeInstance, img, change2Tex );
            }
        }, context);
        return result[0];
    }

    /**
     * 功能描述 : 图片转换为纹理
     * @return boolean 转换是否成功
     */
    public boolean convertPic2Tex() {
        return convertPic2Tex(null);
    }

    public boolean convertPic2Tex(MTIKContext context) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Converts the picture already loaded into the handle; result starts false as
                // above.
                result[0] = MTIKPicture.this.nConvertPic2Tex( MTIKPicture.this.mNativeInstance );
            }
        }, context);
        return result[0];
    }

    /**
     * 功能描述 : 设置图片长度
     * @param maxLength 设置宽高最大长度
     */
    public void setMaxLength(final int maxLength) {
        // Queued rather than waited on, so the call returns before the limit reaches the engine
        // object.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKPicture.this.nSetMaxLength(MTIKPicture.this.mNativeInstance, maxLength);
            }
        }, null);
    }

    /**
     * 功能描述 : 获取加载Picture状态
     * @return int  加载Picture状态
     */
    public int getLoadResut() {
        // Queries the engine directly on the calling thread, not through MTIKFunc, and caches the
        // value in loadResult.
        this.loadResult = nLoadResult(this.mNativeInstance);
        return this.loadResult;
    }

    /**
     * 功能描述 : 获取加载Picture错误信息
     * @return String 加载Picture错误信息
     */
    public String getLoadErrorMsg() {
        // Also called directly on the calling thread; as written here, nLoadErrorMsg returns null.
        this.loadErrorMsg = nLoadErrorMsg(this.mNativeInstance);
        return this.loadErrorMsg;
    }

    private long nCreate() { return 0; }
    private void nDispose(long pNativeInstance) { }
    private void nSetMaxLength(long pNativeInstance, int size) { }
    private boolean nSetPicture(long pNativeInstance, String imgPath, boolean change2Tex) { return false; }
    private boolean nSetPicture2(long pNativeInstance, Bitmap img, boolean change2Tex) { return false; }
    private boolean nConvertPic2Tex(long pNativeInstance) { return false; }
    private int nLoadResult(long pNativeInstance) { return 0; }
    private String nLoadErrorMsg(long pNativeInstance) { return null; }
}
