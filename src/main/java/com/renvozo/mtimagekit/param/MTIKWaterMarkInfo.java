package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;
import androidx.annotation.Keep;


/**
 * Watermark information of a text filter; a type of 0 or less is no watermark.
 */
@Keep
public class MTIKWaterMarkInfo implements Cloneable {
    public int mType;

    @Override
    public MTIKWaterMarkInfo clone() {
        try {
            return (MTIKWaterMarkInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new AndroidRuntimeException(e);
        }
    }
}
