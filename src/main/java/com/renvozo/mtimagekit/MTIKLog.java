// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit;

import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.pug.core.Pug;

//日志
public class MTIKLog extends NativeBaseClass {

    /**
     * LEVEL_VERBOSE through LEVEL_ERROR equal android.util.Log priorities 2 to 6, which lets log()
     * hand them straight to Log.println. These fields are not final, so any caller can change
     * them.
     */
    public static int LEVEL_ALL = 0;

    public static int LEVEL_VERBOSE  = 2;

    public static int LEVEL_DEBUG = 3;

    public static int LEVEL_INFO = 4;

    public static int LEVEL_WARN = 5;

    public static int LEVEL_ERROR = 6;

    /**
     * 禁用所有日志输出
     * */
    public static int LEVEL_NONE = 100;

    private static MTIKJniThrowableInterface catcher = null;

    private static MTIKLogInterface logger = null;
    private static MteeErrorInterface iMteeError = null;

    private static void nSetLogLevel(int logLevel) { }

    private static void nSetEnableLogListener(boolean enable, boolean white, boolean upload_priority,boolean pug_sync) { }

    private static void nSetEnableCatchThrowable(boolean enable) { }

    private static void nReadCaughtThrowable() { }

    private static void nSetMteeErrorInterface(boolean enable) { }

    private static long nGetLogFuncAddress() { return 0; }

    public void logFuncEnter(String tag) {
        d(tag, getExecutingMethodName() + " enter.");
    }

    public void logFuncLeave(String tag) {
        d(tag, getExecutingMethodName() + " leave.");
    }

    private static String getExecutingMethodName() {
        // Index 4 assumes the call comes from this helper through logFuncEnter or logFuncLeave.
        // Calling it from any other depth reports the wrong method name.
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    public static void d(String tag, String message) {
        Pug.d(tag, message);
    }

    public static void e(String tag, String message) {
        Pug.e(tag, message);
    }

    public static void i(String TAG, String message) {
        Pug.i(TAG, message);
    }

    @Keep
    public static void upload(String tag, String message){
        Pug.upload(tag, message);
    }

    @Keep
    public static void mteeError(int errorID, final String msg) {
        // With no handler set, the error goes to the local error log with tag "mtee" and is not
        // uploaded.
        if(null == iMteeError)
            e("mtee", "Error=" + errorID + "; " + msg);
        else
            iMteeError.upload(errorID, msg);
    }


    /**
     * Not thread safe.
     * @param catcher @Nullable  Provides to use exception by java.
     */
    public static void setJniThrowableCatcher(final MTIKJniThrowableInterface catcher) {
        // A null catcher also turns off throwable catching on the native side.
        MTIKLog.catcher = catcher;
        MTIKLog.nSetEnableCatchThrowable(catcher != null);
    }

    /**
     * Read throwable thrown by jni side to java side.
     */
    @Keep
    public static void readCaughtThrowable() {
        // The field is copied once, so a setter clearing it between the null check and the
        // callback cannot cause a NullPointerException.
        final MTIKJniThrowableInterface interf = MTIKLog.catcher;
        if (interf == null) return;
        try {
            MTIKLog.nReadCaughtThrowable();
        } catch (Throwable throwable) {
            // The wrapper is created with an empty message. The native throwable is passed as the
            // cause.
            interf.caughtJniThrowable(new MTIKJniThrowable("", throwable));
        }
    }

    /**
     * Not thread safe.
     * @param nativeListener @Nullable Provides to use log by java. Call it when not used.
     */
    public static void setLogInterface(final MTIKLogInterface nativeListener) {
        MTIKLog.setLogInterface(nativeListener, true);
    }

    /**
     *
     * @param nativeListener @Nullable Provides to use log by java. Call it when not used.
     */
    @Deprecated
    public static void setLogInterface(final MTIKLogInterface nativeListener, boolean enable) {
        setLogInterface(nativeListener, enable, false, false);
    }

    /**
     * Not thread safe.
     * @param nativeListener @Nullable Provides to use log by java. Call it when not used.
     */
    public static void setLogInterface(final MTIKLogInterface nativeListener,
                                       boolean enableWhite, boolean enableUploadFilterL, boolean sycnPugLog) {
        MTIKLog.logger = nativeListener;
        // Native forwarding is enabled only while a listener is set. Passing null turns it off,
        // whatever the other flags say.
        MTIKLog.nSetEnableLogListener(nativeListener != null,
                enableWhite, enableUploadFilterL, sycnPugLog);
    }

    public static void setMteeErrorInterface(final MteeErrorInterface iface) {
        MTIKLog.iMteeError = iface;
        // A null handler stops native forwarding, and errors fall back to the local log in
        // mteeError.
        MTIKLog.nSetMteeErrorInterface(iface != null);
    }

    /**
     * 设置底层日志等级
     * @param level be choosed from @see MTIKLog.LEVEL_*
     */
    public static void setLogLevel(int level) { MTIKLog.nSetLogLevel(level); }

    /**
     * 格式化后输出debug日志
     */
    public static void d(String TAG,String message,Object... obj){
        // The message is formatted only when arguments are given. If the format fails, the
        // unformatted message is still logged and the failure goes to android.util.Log.
        if (null != obj && obj.length > 0){
            try {
                message = String.format(message, obj);
            }catch (Exception e){
                Log.e(TAG,e.toString());
            }
        }
        Pug.d(TAG,message);
    }

    /**
     * 格式化后输出error日志
     */
    public static void e(String TAG,String message,Object... obj){
        if (null != obj && obj.length > 0){
            try {
                message = String.format(message, obj);
            }catch (Exception e){
                Log.e(TAG,e.toString());
            }
        }
        Pug.e(TAG,message);
    }

    /**
     * 格式化后输出info日志
     */
    public static void i(String TAG,String message,Object... obj){
        if (null != obj && obj.length > 0){
            try {
                message = String.format(message, obj);
            }catch (Exception e){
                Log.e(TAG,e.toString());
            }
        }
        Pug.i(TAG,message);
    }

    public static long getLogFuncAddress(){
        return nGetLogFuncAddress();
    }

    /**
     * 底层日志回调接口
     */
    @Keep
    public static void log(final int level, String TAG, String message) {
        if (MTIKLog.logger == null) {
            // The level goes to Log.println unchanged. LEVEL_ALL (0) and LEVEL_NONE (100) are not
            // valid Android priorities.
            android.util.Log.println(level, TAG, message);
        } else {
            MTIKLog.logger.log(level, TAG, message);
        }
    }

    public static void e(String TAG,String message,Throwable e){
        Pug.e(TAG,message,e);
    }

}
