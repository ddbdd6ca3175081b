// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

/**
 * Holds the clicked mask type, mFaceID and mAllowClickWork, and copies them between this object
 * and a native object given by a long handle. Its Java-side defaults are a None type, -1 and true.
 */
@Keep
public class MTIKSmartSelectionClickEventData extends NativeBaseClass {
    private static final String TAG = "MTIKSmartSelectionClickEventData";

    public MTIKSmartSelectionType mClickedMaskType = MTIKSmartSelectionType.MTIKSmartSelectionTypeNone;
    public int mFaceID = -1;
    public boolean mAllowClickWork = true;

    /**
     * A zero handle is logged and ignored, which leaves every field as it was. Any other value is
     * passed on to nConvertFromCpp.
     */
    public void convertFromCpp(long cppIKSmartSelectionClickEventData) {
        if (cppIKSmartSelectionClickEventData == 0) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        nConvertFromCpp(cppIKSmartSelectionClickEventData);
    }

    /**
     * Makes the same zero check as convertFromCpp, here before the handle goes to nConvertToCpp.
     */
    public void convertToCpp(long cppIKSmartSelectionClickEventData) {
        if (cppIKSmartSelectionClickEventData == 0) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        nConvertToCpp(cppIKSmartSelectionClickEventData);
    }

    /**
     * Builds a fresh instance and copies the three fields by assignment, since an enum value and
     * primitives need no deeper copy.
     */
    @Override
    public MTIKSmartSelectionClickEventData clone() {
        MTIKSmartSelectionClickEventData clickEventData = new MTIKSmartSelectionClickEventData();
        clickEventData.mClickedMaskType = this.mClickedMaskType;
        clickEventData.mFaceID = this.mFaceID;
        clickEventData.mAllowClickWork = this.mAllowClickWork;

        return clickEventData;
    }

    private void nConvertFromCpp(long cppIKSmartSelectionClickEventData) { }

    private void nConvertToCpp(long cppIKSmartSelectionClickEventData) { }
}
