// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.util;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

/**
 * Owns a native context handle, created in the constructor and released on finalize.
 */
public class MTIKContext extends NativeBaseClass{

    private long mContext = 0;

    public long getContext(){
        return mContext;
    }

    public MTIKContext(){
        mContext = nCreate();
    }

    private long nCreate() { return 0; }

    private void nDestroy(long mContext) { }

    private static boolean nHasExistFilter(long mContext) { return false; }

    public static boolean hasExistFilter(final long mContext){
        return nHasExistFilter(mContext);
    }

    @Override
    public void finalize() throws Throwable {
        // A handle of 0 means nCreate gave nothing, so there is nothing to release.
        if (mContext != 0){
            nDestroy(mContext);
        }
    }
}
