package com.vivo.push;

/** Result of turning vivo push on or off (stand-in of the SDK's interface); 0 is success. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
