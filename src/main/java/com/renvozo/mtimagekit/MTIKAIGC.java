// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class MTIKAIGC extends NativeBaseClass {
    private static final String TAG = "MTIKAIGC";
    /**
     * Zero means no native request is attached. Every completion path resets it to 0, so later
     * completions only log until a new handle is set.
     */
    private long nativeInstance = 0;
    /**
     * Static, so one class name serves every instance. Null or empty falls back to the default
     * manager class in the constructor.
     */
    public static String managerClassString = "";

    public static void setCallback(MTIKAigcFinishInterface callback) {
        // The callback is static, so one callback serves all instances and the most recent
        // setCallback wins.
        mCallback = callback;
    }

    private MTIKNetHeader mHeader = null;

    public interface MTIKAigcFinishInterface {
        void onCallback(MTIKNetHeader header);
    }

    private static MTIKAigcFinishInterface mCallback = null;

    public static void triggerCallback(MTIKNetHeader header) {
        // Copying to a local keeps a concurrent setCallback from nulling the callback between the
        // check and the call. The call itself runs through MTExecutors.executeDisk, not on the
        // caller's thread.
        MTIKAigcFinishInterface callback = mCallback;
        if (callback != null) {
            MTExecutors.executeDisk(() -> callback.onCallback(header));
        }
    }


    private MTIKAIGCDelegate delegate = null;

    public void setNetHeader(MTIKNetHeader mHeader) {
        this.mHeader = mHeader;
    }
    public MTIKNetHeader getHeader() {
        return this.mHeader;
    }

    public MTIKAIGC() {
        super();
        try {
            if (managerClassString == null || managerClassString.isEmpty()) {
                managerClassString = "com.renvozo.MTIKDemo.utils.MTIKAIGCManager";
            }
            // The delegate is built through its no-arg constructor. If the class is missing or
            // cannot be instantiated, the error is printed and delegate stays null, which
            // executeImageTask later reports as an error.
            delegate = (MTIKAIGCDelegate)  Class.forName(managerClassString).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public boolean delegateNotNull() {
        return delegate != null;
    }

    public void setNativeInstance(long nativeInstance) {
        this.nativeInstance = nativeInstance;
        MTIKLog.e(TAG, "setNativeInstance: " + nativeInstance);
    }

    public boolean nativeInstanceNotNull() {
        return nativeInstance != 0L;
    }

    public void executeImageTask(String requestJsonStr) throws JSONException {
        // Early failures are reported with code -1 through aigcCompleteError, which also clears
        // the native handle. Otherwise the delegate receives this object along with the request.
        if (delegate == null) {
            aigcCompleteError("MTIKAIGC delegate is null", -1);
        }else if (requestJsonStr == null || requestJsonStr.isEmpty()) {
            aigcCompleteError("request json is null.", -1);
        } else {
            delegate.executeImageTask(this, requestJsonStr);
        }
    }

    public void setRequestTraceInfo(String traceName, String traceInfo) {
        // Holding the shared lock keeps a concurrent completion from clearing the handle between
        // the check and the native call.
        synchronized (syncLock) {
            if(nativeInstanceNotNull()) {
                MTIKNetHeader mHeader = this.mHeader;
                nSetRequestTraceInfo((mHeader != null) ? mHeader.gid : "", traceName, traceInfo, nativeInstance);
            } else {
                MTIKLog.e(TAG, "nativeInstance is null");
            }
        }
    }

    public void cancel() {
        if (delegate != null) {
            delegate.cancel();
        }

        // Completes with code 99999 even without a delegate, so any pending native handle is
        // finished and cleared.
        aigcCompleteError("request cancel", 99999);
    }

    public void cancelAll() {
        if (delegate != null) {
            delegate.cancelAll();
        }

        aigcCompleteError("request cancelAll", 99999);
    }

    /**
     * 回调函数
     */

    public void onAigcUploadProgressChange(float progress){
        // Progress is forwarded only while a handle is set; after completion clears it, updates
        // are just logged.
        if(nativeInstanceNotNull()) {
            nOnAigcUploadProgressChange(progress, nativeInstance);
        }else {
            MTIKLog.e(TAG, "nativeInstance is null");
        }
    }

    public void onAigcEffectProgressChange(float progress){
        if(nativeInstanceNotNull()) {
            nOnAigcEffectProgressChange(progress, nativeInstance);
        }else {
            MTIKLog.e(TAG, "nativeInstance is null");
        }
    }

    /**
     * Static, so completion and trace calls are serialized across every instance, not just one.
     */
    private final static Object syncLock = new Object();

    public void onAigcComplete(String resultJsonString){
        synchronized(syncLock) {
            if(nativeInstanceNotNull()) {
                nOnAigcComplete(resultJsonString, nativeInstance);
            }else {
                MTIKLog.e(TAG, "nativeInstance is null");
            }
            // The handle is cleared even when it was already 0, so a second completion after the
            // first only logs.
            nativeInstance = 0;
        }
    }

    private void aigcCompleteError(String msg, int errorCode){
        synchronized(syncLock) {
            if(nativeInstanceNotNull()) {
                HashMap<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("ErrorMsg", msg);
                errorInfo.put("ErrorCode", errorCode);
                // The error result is a JSON object with ErrorMsg and ErrorCode keys, for example
                // {"ErrorMsg":"request cancel","ErrorCode":99999}. Key order is not fixed because
                // the keys come from a HashMap.
                nOnAigcComplete(new JSONObject(errorInfo).toString(), nativeInstance);
            }else {
                MTIKLog.e(TAG, "message:" + msg);
                MTIKLog.e(TAG, "errorCode:" + errorCode);
                MTIKLog.e(TAG, "nativeInstance is null");
            }
            nativeInstance = 0;
        }
    }

    private void nSetRequestTraceInfo(String gid, String traceKey, String traceValue, long nativeInstance) { }
    private void nOnAigcUploadProgressChange(float progress, long nativeInstance) { }
    private void nOnAigcEffectProgressChange(float progress, long nativeInstance) { }
    private void nOnAigcComplete(String resultJsonString, long nativeInstance) { }
}
