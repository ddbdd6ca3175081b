// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.ai;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 皮肤检测
 *
 */
@Keep
public class MTIKSkinDetect {

    /**
     * Receives the face result as its native handle; skinSwitch is forwarded as given, null
     * included.
     */
    private static MTIKSkinResult nDetectSkin(Bitmap image,
                                                     MTIKSkinResult.MTIKSkinSwitch skinSwitch,
                                                     long faceResultIn) { return null; }

    /**
     * 皮肤检测
     *
     * @param image        图像
     * @param skinSwitch   控制开关数据
     * @param faceResultIn 人脸参数 包含人脸检测框
     */
    public static MTIKSkinResult detectSkin(Bitmap image,
                                            MTIKSkinResult.MTIKSkinSwitch skinSwitch,
                                            MTIKFaceResult faceResultIn) {
        // skinSwitch is not checked here; a null image or face result only prints a message and
        // returns null, without reaching native code.
        if (image == null || faceResultIn == null) {
            System.out.println("image or faceResultIn is null");
            return null;
        }

        MTIKSkinResult result = nDetectSkin(image, skinSwitch, faceResultIn.getMTIKCppImpl().getNativeInstance());

        // skinTones is rebuilt from scratch with one entry per element of skins, in the same
        // order, replacing any list already set; when skins is null, skinTones stays as returned.
        if (result != null && result.skins != null) {
            result.skinTones = new ArrayList<MTIKSkinResult.MTIKSkinToneData>();
            for (int i = 0 ; i < result.skins.size(); i++) {
                MTIKSkinResult.MTIKSkinToneData skinTone = new MTIKSkinResult.MTIKSkinToneData();
                // A skin without skinTone still gets a default MTIKSkinToneData, so
                // skinTones.get(i) always lines up with skins.get(i).
                if (result.skins.get(i).skinTone != null) {
                    skinTone.skinTone24 = result.skins.get(i).skinTone.skinTone24;
                    skinTone.skinBrightLvl = result.skins.get(i).skinTone.skinBrightLvl;
                    skinTone.skinHueDelta = result.skins.get(i).skinTone.skinHueDelta;
                    skinTone.skinBGRValues = result.skins.get(i).skinTone.skinBGRValues;
                    skinTone.skinHSVValues = result.skins.get(i).skinTone.skinHSVValues;
                    skinTone.matchColorBGRValues = result.skins.get(i).skinTone.matchColorBGRValues;
                    skinTone.hasSkinTone = result.skins.get(i).skinTone.hasSkinTone;
                }
                result.skinTones.add(skinTone);
            }
        }

        // A null from nDetectSkin is returned unchanged.
        return result;
    }
}
