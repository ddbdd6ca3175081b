package com.hihonor.push.sdk;

/** Result of a Honor push call (stand-in of the SDK's interface). */
public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
