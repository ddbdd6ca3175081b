/*
 * Carries an animation's resource path and numeric id in a native-backed object that can be copied
 * with clone.
 */
package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

@Keep
public class MTIKAnimationInfo extends NativeBaseClass implements Cloneable {

    public String path = "";
    public long animationId = 0;

    @Override
    public MTIKAnimationInfo clone() {
        MTIKAnimationInfo animationInfo;
        try {
            // Object.clone already copies both fields, so after the reassignments below the copy
            // still shares the same immutable path String and holds the same id.
            animationInfo = (MTIKAnimationInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AndroidRuntimeException(e); // won't happen
        }
        animationInfo.path = path;
        animationInfo.animationId = animationId;
        return animationInfo;
    }
}
