/*
 * Data holder extending NativeBaseClass that pairs an MTIKMaterialInfo with a boolean fullscreen
 * flag, defaulting to null and false.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

@Keep
public class MTIKLiveMaterialInfo extends NativeBaseClass
{
    private static final String TAG = "MTIKLiveMaterialInfo";

    public boolean mNeedFullscreen = false;
    public MTIKMaterialInfo mMaterialInfo = null;

    public MTIKLiveMaterialInfo()
    {
    }
}
