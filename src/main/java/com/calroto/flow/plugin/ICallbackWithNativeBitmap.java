/*
 * Callback receiving a native bitmap handle as a long, with a background color int and a waiting
 * id.
 */
package com.calroto.flow.plugin;

public interface ICallbackWithNativeBitmap {
    void onCallbackWithNativeBitmap(long nativeBitmapHandler, int bgColor, int waitingId);
}
