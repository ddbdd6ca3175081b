/*
 * Holds the settings of one automatic beauty pass as public mutable fields with defaults, and
 * copies them through clone(). Callers read and write the fields directly, and clone() returns a
 * field-by-field copy that shares the face ID list with the original rather than duplicating it.
 */
package com.renvozo.mtimagekit.param.Beauty;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MTIKAutoBeautyParam implements Cloneable {

    // 人脸 ID 列表
    public ArrayList<Integer> faceIDs = new ArrayList<Integer>();
    // 皮肤美肤强度
    public float faceSkinAlpha = 0.0f;
    // 美型强度
    public float faceLiftAlpha = 0.0f;
    // 美妆强度
    public float makeupAlpha    = 0.0f;
    // 祛斑祛痘强度
    public float concealerAlpha = 0.0f;
    // 滤镜强度
    public float filterAlpha    = 0.0f;
    // 染发算法强度
    public float hairAlpha      = -1.0f;
    // 检测到微笑动作时，hasDoSmile 为 true
    public boolean hasDoSmile       = false;
    // 检测到微笑动作且生效时，hasSmileEffect 为 true
    public boolean hasSmileEffect   = false;
    // 自动美颜参数plist （原始数据)
    public String plistPath = "";
    // 自动美颜资源ID，默认为 0
    public long   materialId = 0;
    // AI 美型强度
    public float aiBeautyAlpha = -1.0f;
    // AI 美体强度
    public float bodyAlpha     = 0.0f;
    // 头身
    public float headScaleAlpha = 0.0f;
    // AI美颜整体算法强度
    public float wholeAlpha = -1.0f;
    // UI 显示效果
    public String uiMode       = "";
    // 超清效果开启状态
    public boolean sharpEffectEnable = true;

    /**
     * Returns MTIKAutoBeautyParam instead of Object, so callers need no cast. Because the class
     * implements Cloneable, super.clone() will not throw, but callers must still handle the
     * declared CloneNotSupportedException.
     */
    @Override
    public MTIKAutoBeautyParam clone() throws CloneNotSupportedException
    {
        // super.clone() already copies every field shallowly, including uiMode, which is not
        // listed below, so the assignments that follow only restate values the copy already holds.
        MTIKAutoBeautyParam ret = (MTIKAutoBeautyParam)super.clone();
        // The clone gets the same ArrayList object, so adding or removing face IDs through either
        // instance changes both.
        ret.faceIDs                = faceIDs;
        ret.filterAlpha            = filterAlpha;
        ret.makeupAlpha            = makeupAlpha;
        ret.faceLiftAlpha          = faceLiftAlpha;
        ret.hairAlpha              = hairAlpha;
        ret.faceSkinAlpha          = faceSkinAlpha;
        ret.concealerAlpha         = concealerAlpha;
        ret.plistPath              = plistPath;
        ret.hasDoSmile             = hasDoSmile;
        ret.materialId             = materialId;
        ret.hasSmileEffect         = hasSmileEffect;
        ret.aiBeautyAlpha          = aiBeautyAlpha;
        ret.bodyAlpha              = bodyAlpha;
        ret.headScaleAlpha         = headScaleAlpha;
        ret.wholeAlpha             = wholeAlpha;
        ret.sharpEffectEnable      = sharpEffectEnable;
        return ret;
    }
}
