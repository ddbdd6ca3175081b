// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.formula;

import imaging.ImageUtils;

import app.storage.FileUtils;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.core.util.CacheUtil;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.util.MTIKCppImpl;

import java.lang.ref.WeakReference;

/**
 * Wraps a handle to a native image record backed either by a cache file on disk or by an in-memory
 * Bitmap. The Bitmap is held weakly, and width and height are cached on the Java side so size
 * queries need not build a bitmap.
 */
@Keep
public class MTIKCacheImage extends NativeBaseClass {

    private final String TAG = "MTIKCacheImage";
    /**
     * Weak, so the Bitmap can be collected once nobody else holds it. getBitmap and
     * getResultNativeBitmap then fall back to the native record or the cache file.
     */
    protected WeakReference<Bitmap> mBitmap;

    /**
     * Zero means no native object. The first constructor leaves it at zero when both bitmap and
     * path are unusable, and the accessors still pass it to native calls.
     */
    protected long nativeInstance = 0;

    //保存图片的宽度高度，因为很多地方只需要知道宽度，再转为bitmap很浪费性能
    private int mWidth = 0;
    /**
     * A zero in either dimension marks the size as unknown. getWidth and getHeight then refill
     * both fields through getResultNativeBitmap.
     */
    private int mHeight = 0;

    //MTIKCacheImage(Bitmap bitmap, String cachepath) 前提条件bitmap和cachepath必须指向同一张图片内容
    public MTIKCacheImage(Bitmap bitmap,String cachepath, String flagName) {
        // The size comes from the bitmap even when the path branch below wins, so an image created
        // from its path still knows its size without decoding the file.
        if (ImageUtils.isValid(bitmap)) {
            mWidth = bitmap.getWidth();
            mHeight =bitmap.getHeight();
        }

        // The path takes priority. When it is accessible, the native record is built from the path
        // alone, with the bitmap passed as null and only held weakly. Otherwise the bitmap itself
        // goes to native.
        if (cachepath != null && cachepath != "" && FileUtils.isPathAccessible(cachepath) == true) {
            // The suffix is the text after the last dot, for example "/c/a.PPM" gives "PPM", which
            // passes because the check ignores case. A path with no dot makes lastIndexOf return
            // -1, so substring(0) yields the whole path. A non-ppm suffix only logs an error and
            // construction goes on.
            String suffixName = cachepath.substring(cachepath.lastIndexOf(".") + 1);
            if (!"ppm".equalsIgnoreCase(suffixName)) {
                MTIKLog.e(TAG,"图片缓存必须未ppm格式的后缀路径");
            }
            mBitmap = new WeakReference<>(bitmap);
            nativeInstance = nCreate(null, cachepath, flagName);
        } else if (bitmap != null) {
            mBitmap = new WeakReference<>(bitmap);
            nativeInstance = nCreate(bitmap, null, flagName);
        } else {
            nativeInstance = 0;
        }

    }

    /**
     * Adopts an existing native handle. mBitmap stays null and the size stays zero, so the first
     * size or pixel request decodes the file at nGetPath.
     */
    public MTIKCacheImage(long mLongRef) {
        nativeInstance = mLongRef;
    }

    /**
     * 判断 Bitmap 是否完整，完整的 Bitmap 可以转换成 NativeBitmap 并且转换过程中不会抛异常
     * <p>
     * Bitmap 不完整的情况，主要是 Bitmap 被缩放过导致的，可以作为缩略图使用。
     *
     * @param bitmap 需要判断的 Bitmap
     * @return* -1 不是 Bitmap 或 bitmap 为空
     * <p>0 Bitmap 是完整的
     * <p>1 Bitmap 不完整，只能作为缩略图使用
     * <p>2 Bitmap 已回收
     */
    public static int nIsIncompleteBitmap(Bitmap bitmap) { return 0; }
    public static int isIncompleteBitmap(Bitmap bitmap) {
        return nIsIncompleteBitmap(bitmap);
    }

    private long nCreate(Bitmap bitmap, String cachepath, String flagName) { return 0; }

    private void nRelease(long nativeInstance) { }

    private int nGetWidth(long nativeInstance) { return 0; }

    private int nGetHeight(long nativeInstance) { return 0; }

    private String nGetPath(long nativeInstance) { return null; }

    private void nSetIsOriginal(long nativeInstance, boolean isOriginal) { }

    private boolean nIsOriginal(long nativeInstance) { return false; }

    private void nSetIsCache(long nativeInstance, boolean isMarking) { }

    private boolean nIsCache(long nativeInstance) { return false; }

    private void nSetCacheCanDel(long nativeInstance, boolean candel) { }

    private Bitmap nGetBitmap(long nativeInstance) { return null; }

    private void nGetImageByte(long nativeInstance, long bitmapnr) { }

    private long nGetFaceResult(long nativeInstance) { return 0; }

    private void nSetFaceResult(long nativeInstance, long faceResultNativeInstance) { }

    @Override
    public void finalize() throws Throwable {
        // The native record is released only here, at garbage collection. Nothing else in this
        // class calls nRelease, so the record lives as long as this wrapper.
        nRelease(nativeInstance);
        nativeInstance = 0;
    }


    public String getPath() {
        return nGetPath(nativeInstance);
    }


    /**
     * Returns the weakly held bitmap if it is still alive; otherwise it asks the native record for
     * one.
     */
    public Bitmap getBitmap() {
        if (mBitmap != null && mBitmap.get() != null) {
            return mBitmap.get();
        }
        return nGetBitmap(nativeInstance);
    }

    public int getWidth() {
        // A zero in either dimension triggers a lookup that fills both fields. If the lookup
        // yields nothing, both stay zero and the next call tries again.
        if (mWidth == 0 || mHeight == 0) {
            NativeBitmap nativeBitmap = this.getResultNativeBitmap();
            if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
                mWidth = nativeBitmap.getWidth();
                mHeight = nativeBitmap.getHeight();
            }
        }
        return mWidth;
    }


    public int getHeight() {
        if (mWidth == 0 || mHeight == 0) {
            NativeBitmap nativeBitmap = this.getResultNativeBitmap();
            if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
                mWidth = nativeBitmap.getWidth();
                mHeight = nativeBitmap.getHeight();
            }
        }
        return mHeight;
    }

    /**
     * Tries three sources in order. First, the live Bitmap is converted to a NativeBitmap. Second,
     * if the size is known, a NativeBitmap of that size is allocated and filled by native. Third,
     * the file at nGetPath is decoded and its size remembered. An instance from the long
     * constructor takes the third branch first, then the second branch on later calls.
     */
    public NativeBitmap getResultNativeBitmap() {
        if (mBitmap != null && mBitmap.get() != null) {
            return NativeBitmap.createBitmap(mBitmap.get());
        }
        if(mWidth!=0 && mHeight!=0){
            NativeBitmap bitmap =  NativeBitmap.createBitmap(mWidth, mHeight);
            // Native copies pixels straight into the new bitmap through its native handle, which
            // is why the stored width and height must match the record's real size.
            nGetImageByte(nativeInstance, bitmap.nativeInstance());
            return bitmap;
        }else{
            NativeBitmap bitmap = CacheUtil.cache2image(nGetPath(nativeInstance)); //解析预览的ppm图片
            if (bitmap != null && !bitmap.isRecycled()) {
                mWidth = bitmap.getWidth();
                mHeight = bitmap.getHeight();
            }
            return bitmap;
        }
    }


    public boolean isOriginal() {
        return nIsOriginal(nativeInstance);
    }

    public void setIsOriginal(boolean bo) {
        nSetIsOriginal(nativeInstance, bo);
    }

    /**
     *  判断该图片是否是缓存图片，true 表示是
     */
    public boolean isCache() {
        return nIsCache(nativeInstance);
    }

    /**
     * 设置这个图片是否是本地缓存图片，true 表示是
     */
    public void setIsCache(boolean bo) {
        nSetIsCache(nativeInstance, bo);
    }

    /**
     * 设置这个缓存可以被清理掉
     */
    public void setCacheCanDel(boolean candel) {
        nSetCacheCanDel(nativeInstance, candel);
    }

    public long getNativeInstance() {
        return nativeInstance;
    }

    public MTIKFaceResult getFaceResult() {
        // A zero handle means no face data and gives null. Otherwise each call wraps the handle in
        // a new MTIKFaceResult, so two calls give distinct Java objects over the same native data.
        long face_result = nGetFaceResult(nativeInstance);

        if (face_result == 0)
            return null;

        MTIKCppImpl<MTIKFaceResult> faceResultImpl = new MTIKCppImpl<>(face_result, MTIKFaceResult.class);
        MTIKFaceResult ftResult = new MTIKFaceResult(faceResultImpl);

        return ftResult;
    }

    public void setFaceResult(MTIKFaceResult faceResult) {
        // A null argument is ignored rather than clearing existing face data. Only the native
        // handle is passed on.
        if (faceResult != null) {
            long face_result_impl = faceResult.getMTIKCppImpl().getNativeInstance();
            nSetFaceResult(nativeInstance, face_result_impl);
        }
    }
}
