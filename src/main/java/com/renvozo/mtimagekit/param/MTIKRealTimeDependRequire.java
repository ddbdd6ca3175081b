package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * What a real-time filter needs before it can render: which masks and face/body data.
 */
@Keep
public class MTIKRealTimeDependRequire {
    public boolean requireSkyMask;
    public boolean requireBodyMask;
    public boolean requireHeadMask;
    public boolean requireFaceDL3DData;
    public boolean requireBodyAdditionJoint;
    public boolean requireFaceData;
    public boolean requireHairMask;
    public boolean requireSkinMask;
}
