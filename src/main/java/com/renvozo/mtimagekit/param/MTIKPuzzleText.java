// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * A text slot of a puzzle template that the view hands the app to fill: filled from the engine's
 * object, with the id of the filter it belongs to.
 */
@Keep
public class MTIKPuzzleText {
    public long mFilterID;

    /** Fills the fields from the engine's text object at nativePtr. */
    public void fromNative(long nativePtr) {
        nFromNative(nativePtr);
    }

    private void nFromNative(long nativePtr) { }
}
