// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;

public class MTIKGradientImage extends NativeBaseClass {

    private final static String TAG = "MTIKGradientImage";

    public MTIKGradientImage() {
    }

    /**
     * 生成渐变图
     * @return Bitmap Image.
     */
    public Bitmap getGradientImage(final MTIKStickerFixInfo fixinfo) {
        // One-slot array so the runnable can hand its result back, since a captured local cannot
        // be reassigned. It stays null if the native call returns nothing.
        final Bitmap[] bitmaps = new Bitmap[]{null};
        // Runs with a null context, unlike the manager-bound calls. The result is read right after
        // runSync returns.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmaps[0] = nGetGradientImage(fixinfo);
            }
        }, null);
        return bitmaps[0];
    }

    /**
     * 生成渐变图
     * @return Bitmap Image.
     */
    public Bitmap nGetGradientImage(MTIKStickerFixInfo fixInfo) { return null; }
}
