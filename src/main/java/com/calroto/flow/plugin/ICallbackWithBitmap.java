/*
 * Single-method callback that hands a Bitmap to its implementer.
 */
package com.calroto.flow.plugin;

import android.graphics.Bitmap;

public interface ICallbackWithBitmap {
    void onCallbackWithBitmap(Bitmap bitmap);
}
