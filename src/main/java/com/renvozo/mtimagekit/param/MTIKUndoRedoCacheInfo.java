// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.param;

import android.graphics.Rect;
import android.util.Size;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.ArrayList;

/**
 * Holds undo/redo cache figures filled from a native object. Until convertFromCpp runs, counts and
 * sizes are 0 and lists and sizes are null. mWorkType is not set in the constructor, so it is null
 * too.
 */
@Keep
public class MTIKUndoRedoCacheInfo extends NativeBaseClass {
    /**
     * This is an instance field, not a static one, so each object holds its own tag.
     */
    private String TAG = "MTIKUndoRedoCacheInfo";

    public int mPileUpCount;
    public long mPileUpTotalMemSize;
    public ArrayList<Long> mPileUpMemSizes;
    public MTIKUndoRedoWorkType mWorkType;
    public float mCurCacheChangeRatio;
    public long mCurCacheMemSize;
    public ArrayList<Rect> mCurCacheTiledRects;
    public ArrayList<String> mCurCacheTiledPaths;
    /**
     * These fields use android.util.Size, not the Size type used by MTIKStickerFixInfo.
     */
    public Size mImageSize;
    public Size mTiledImageSize;

    public MTIKUndoRedoCacheInfo() {
        mPileUpCount = 0;
        mPileUpTotalMemSize = 0;
        mPileUpMemSizes = null;
        mCurCacheChangeRatio = 0;
        mCurCacheMemSize = 0;
        mCurCacheTiledRects = null;
        mCurCacheTiledPaths = null;
        mImageSize = null;
        mTiledImageSize = null;
    }

    /**
     * A zero handle is logged and the method returns with the fields untouched.
     */
    public void convertFromCpp(long cppIKUndoRedoCacheInfo) {
        if (cppIKUndoRedoCacheInfo == 0) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        nConvertFromCpp(cppIKUndoRedoCacheInfo);
    }

    private void nConvertFromCpp(long cppIKUndoRedoCacheInfo) { }
}
