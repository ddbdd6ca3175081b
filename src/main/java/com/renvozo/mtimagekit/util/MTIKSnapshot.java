// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.util;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

/**
 * Builds a new Bitmap from the native image or frame buffer at addr. addr must point to a live
 * object of that kind.
 */
@Keep
public class MTIKSnapshot extends NativeBaseClass{

    private static Bitmap nCImage2Bitmap(long addr) { return null; }
    public static Bitmap cImage2Bitmap(final long addr){
        return nCImage2Bitmap(addr);
    }

    private static Bitmap nCFrameBuffer2Bitmap(long addr) { return null; }
    public static Bitmap cFrameBuffer2Bitmap(final long addr){
        return nCFrameBuffer2Bitmap(addr);
    }
}
