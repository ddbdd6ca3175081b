// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.cooperation;

import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.ai.MTIKFace;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.ArrayList;
import java.util.Map;

/**
 * Manages a pool of protect masks through a native handle of type long, which the constructor gets
 * from nCreate and which every instance method passes first to a matching private static n-method.
 * Callers add masks, pick which one is current, and read the masks back or build background and
 * whole-image results from them. The handle is freed either by an explicit release or by finalize;
 * both check for 0 first, so a released pool is not freed twice. Results come back as MTIKMaskInfo
 * holders or as String and Bitmap pairs.
 */
@Deprecated
@Keep
public class MTIKProtectMaskPool extends NativeBaseClass{

    /**
     * Zero means no pool exists or it was already freed; release and finalize test this value
     * before calling nRelease.
     */
    private long nativeInstance = 0;
    private final String TAG = "MTKProtectMaskPool";

    public MTIKProtectMaskPool() {
        nativeInstance = nCreate();
    }

    /**
     * Static, so no pool handle is needed; the image and param string go straight to
     * nGetInstanceSeg.
     */
    public static ArrayList<MTIKMaskInfo> getInstanceSeg(Bitmap image, String param) {
        return nGetInstanceSeg(image,param);
    }

    public void addProtectMask(Bitmap image, String maskID) {
        nAddProtectMask(nativeInstance,image,maskID);
    }
    
    /**
     * Takes no mask ID, unlike setCurrentProtectMak, so which mask becomes current is decided
     * inside the n-method.
     */
    public void changeCurrentProtectMak() {
        nChangeCurrentProtectMak(nativeInstance);
    }
    
    public Map.Entry<String, Bitmap> createBackground(ArrayList<String> maskIDs, String currentMaskID) {
        return nCreateBackground(nativeInstance, maskIDs, currentMaskID);
    }

    public Map.Entry<String, Bitmap> createWholeImgMask(Bitmap image) {
        return nCreateWholeImgMask(nativeInstance, image);
    }
    
	/**
	 * Frees a pool the caller never released; after release has run, the handle is already 0 and
	 * nRelease is skipped.
	 */
	@Override
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeInstance != 0) {
            nRelease(nativeInstance);
        }
        nativeInstance = 0;
    }

    public MTIKMaskInfo getInstanceSegByFaecId(int faceIndex, MTIKFace face) {
        return null;
    }

    public ArrayList<MTIKMaskInfo> getProtectMask() {
        return nGetProtectMask(nativeInstance);
    }

    public void photoInstanceSeg(Bitmap image) {
        nPhotoInstanceSeg(nativeInstance,image);
    }
    
    /**
     * Frees the native pool and sets nativeInstance to 0.
     */
    public void release() {
        // A second call sees 0 and does nothing, but any other method called after release passes
        // a handle of 0 to its n-method.
        if (nativeInstance != 0) {
            nRelease(nativeInstance);
            nativeInstance = 0;
        }
    }
    
    public void setCurrentProtectMak(String currentMaskID) {
        nSetCurrentProtectMak(nativeInstance, currentMaskID);
    }
    
    public void setProtectMask(ArrayList<MTIKMaskInfo> infos) {
        nSetProtectMask(nativeInstance,infos);
    }

    private static void nAddProtectMask(long nativeInstance, Bitmap image, String maskID) { }

    private static void nChangeCurrentProtectMak(long nativeInstance) { }
    
    /**
     * Returning 0 here means nativeInstance stays 0, so release and finalize never reach nRelease.
     */
    private static long nCreate() { return 0; }
    private static Map.Entry<String, Bitmap> nCreateBackground(long nativeInstance,ArrayList<String> maskIDs,String currentMaskID) { return null; }

    private static Map.Entry<String, Bitmap> nCreateWholeImgMask(long nativeInstance,Bitmap image) { return null; }

    private static ArrayList<MTIKMaskInfo> nGetInstanceSeg(Bitmap image, String param) { return null; }

    private static MTIKMaskInfo nGetInstanceSegByFaecId(long nativeInstance,int faceId,long face) { return null; }

    private static ArrayList<MTIKMaskInfo> nGetProtectMask(long nativeInstance) { return null; }

    private static void nPhotoInstanceSeg(long nativeInstance,Bitmap image) { }

    private static void nRelease(long nativeInstance) { }

    private static void nSetCurrentProtectMak(long nativeInstance,String currentMaskID) { }

    private static void nSetProtectMask(long nativeInstance,ArrayList<MTIKMaskInfo> maskInfos) { }

    @Keep
    public static class MTIKMaskInfo {
        public Bitmap maskImage;
        public RectF maskRect;
        public String maskUUID;
    }
}
