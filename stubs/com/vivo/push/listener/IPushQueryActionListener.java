package com.vivo.push.listener;

/** Answer of a vivo push query such as the registration id (stand-in of the SDK's interface). */
public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
