// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.param;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;

@Keep
public class MTIKClickInfo {
    private static final String TAG = "MTIKClickInfo";
    public MTIKFilter filter;
    public boolean isFirstClick;
    public PointF viewPoint = new PointF(0, 0);

    /**
     * viewPoint is copied into the new object's own PointF, so moving one does not move the other;
     * filter stays shared.
     */
    public MTIKClickInfo cloneInfo() {
        MTIKClickInfo clickInfo = new MTIKClickInfo();
        clickInfo.filter = filter;
        clickInfo.isFirstClick = isFirstClick;
        clickInfo.viewPoint.set(viewPoint.x, viewPoint.y);
        return clickInfo;
    }

    /**
     * A zero pointer is logged and ignored, leaving every field unchanged.
     */
    public void convertFromCpp(long ptr, MTIKManager mtikManager) {
        if (ptr == 0) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        nConvertFromCpp(ptr, mtikManager);
    }

    /**
     * Same guard as convertFromCpp: a zero pointer never reaches native code.
     */
    public void convertToCpp(long ptr) {

        if (ptr == 0) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        nConvertToCpp(ptr);
    }

    private void nConvertToCpp(long ptr) { }

    private void nConvertFromCpp(long ptr, MTIKManager mtikManager) { }
}
