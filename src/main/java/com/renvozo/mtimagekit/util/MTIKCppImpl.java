// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.util;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

/**
 * Pairs a native instance handle with an optional Java class tag and releases the handle during
 * finalization. T only types that tag.
 */
@Keep
public class MTIKCppImpl<T> extends NativeBaseClass{

    private static boolean nHasInnerPointer(final long nativeInstance) { return false; }

    private static void nDestroy(final long nativeInstance) { }

    private static String nGetClassName(final long nativeInstance) { return null; }

    private Class<T> clazz;

    private String cppInnerClassName;

    private long nativeInstance = 0;
    public MTIKCppImpl(final long instance, final Class<T> clazz){
        // A zero handle is logged but still stored. Later calls then treat the object as empty,
        // for example getClassName returns "".
        if (instance == 0){
            if (clazz != null){
                MTIKLog.e("MTIKCppImpl", "clazz is " + clazz.getSimpleName());
            }
            MTIKLog.e("MTIKCppImpl", "nativeInstance is null");
        }
        this.nativeInstance = instance;
        this.clazz = clazz;

        // The name is read once here and cached in cppInnerClassName. toString, by contrast, calls
        // getClassName again each time.
        cppInnerClassName = getClassName();
    }

    public long getNativeInstance(){
        return nativeInstance;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeInstance != 0){
            nDestroy(nativeInstance);
            // Zeroing the handle after destroying it means nDestroy runs at most once for this
            // object.
            nativeInstance = 0;
        }
    }

    public String getClassName(){
        if (nativeInstance != 0)
            return nGetClassName(nativeInstance);
        else
            return "";
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public void setClass(Class<T> clazz){
        // A new class is accepted only when none is set yet or it equals the current one. A
        // mismatch is logged and ignored. For example, a wrapper tagged String.class stays String
        // after setClass(Integer.class), and setClass(null) on a tagged wrapper is also rejected.
        if (this.clazz != null){
            if (!this.clazz.equals(clazz)){
                MTIKLog.e("setClass", "class type error");
                return;
            }
        }
        this.clazz = clazz;
    }

    @Override
    public String toString() {
        return "MTIKCppImpl{" +
                "nativeInstance=" + nativeInstance +
                ", clazz=" + (clazz == null ? "null" : clazz.getSimpleName()) +
                ", className=" + getClassName() +
                '}';
    }
}
