// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import android.text.TextUtils;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

public class MTIKOldFilterDataParser extends NativeBaseClass {
    private static long nParserOldFilterData(String xmlPath, String filterId, int lutVersion) { return 0; }

    public static MTIKOldFilterData parserFilterData(String xmlPath, String filterId) {
        return parserFilterData(xmlPath, filterId, 0);
    }

    /**
     * Removes every "assets/" from both strings before parsing. Null or empty strings are passed
     * on unchanged, and the two-argument overload uses lutVersion 0.
     */
    public static MTIKOldFilterData parserFilterData(String xmlPath, String filterId, int lutVersion) {

        if (!TextUtils.isEmpty(filterId)) {
            filterId = filterId.replaceAll("assets/", "");
        }

        if (!TextUtils.isEmpty(xmlPath)) {
            xmlPath = xmlPath.replaceAll("assets/", "");
        }

        // The native result is wrapped without any check on its value.
        long result = nParserOldFilterData(xmlPath, filterId, lutVersion);
        return new MTIKOldFilterData(result);
    }
}
