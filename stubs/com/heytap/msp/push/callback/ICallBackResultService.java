package com.heytap.msp.push.callback;

/**
 * Results of the OPPO push SDK's calls (stand-in of the SDK's interface).
 */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID, String packageName, String pushSdkToken);

    void onUnRegister(int responseCode, String packageName, String pushSdkToken);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message, String packageName, String extra);
}
