// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

@Keep
public class MTIKErrorInfo extends NativeBaseClass {

    /**
     * Non-final, so any code can reassign these type codes.
     */
    public static int MTIKErrorInfoTypeUnknown = 0;
    public static int MTIKErrorInfoTypeGL = 1;
    public static int MTIKErrorInfoTypeCPP = 2;

    /**
     * Starts as Unknown, 0, until the native side sets it.
     */
    public int mType = MTIKErrorInfoTypeUnknown;
    public int mCode;
    public String mName;
    public String mDesc;
    public String mCallStack;
    public String mStackRootFunc;
    public String mStackSubFunc;
    public String mSDKName;

    /**
     * Callers must pass a live native pointer; nothing here checks for zero.
     */
    public void fromNative(long nativePtr) {
        nFromNative(nativePtr);
    }

    private void nFromNative(long nativePtr) { }
}
