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

    private native long nCreate();

    private native void nDestroy(long mContext);

    private static native boolean nHasExistFilter(long mContext);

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
