/*
 * Holds the configuration parsed from a text material package: paths, mirror and blend settings,
 * watermark, sub-text structs and animations. The static read builds it by parsing a plist through
 * a temporary text filter that is disposed afterwards. clone produces a copy whose watermark,
 * sub-text and animation entries are cloned instead of shared.
 */
package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.param.MTIKAnimationInfo;
import com.renvozo.mtimagekit.param.MTIKStickerBlendMode;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;
import com.renvozo.mtimagekit.param.MTIKWaterMarkInfo;

import java.util.ArrayList;

@Keep
public class MTIKTextPlist implements Cloneable {
    public boolean bgMirror = false;
    public String materialPath = ""; // 文字素材包路径
    public MTIKWaterMarkInfo waterInfo = new MTIKWaterMarkInfo();
    public ArrayList<MTIKTextInteractionStruct> subTexts = new ArrayList<>(); // 文字子结构集合
    public boolean spotMode = false;
    public MTIKStickerBlendMode blendMode = MTIKStickerBlendMode.MTBlendNormal;
    // 特殊属性
    public String knockoutBgPath = "";
    public ArrayList<MTIKAnimationInfo> animationInfos = new ArrayList<>();

    // 公共蒙层
    public boolean enableMaskClearMode = false;
    public String maskPath = "";

    public String fullscreenMaskPath = ""; //全屏蒙层


    /**
     * Returns null when checkConfigPlist gives any value other than 0. Otherwise the temporary
     * filter is disposed on both the success path and the failure path; any Throwable from parsing
     * is rethrown after disposal.
     */
    public static MTIKTextPlist read(String plistPath) {
        if(MTIKTextFilter.checkConfigPlist(plistPath) == 0) {
            MTIKTextFilter filter = null;
            MTIKTextPlist textPlist;
            try {
                filter = new MTIKTextFilter();
                filter.only4ParsePlist(plistPath);
                textPlist = filter.getTextPlist();
            } catch (Throwable e) {
                if(filter != null) {
                    filter.dispose();
                }
                throw e;
            }
            filter.dispose();
            return textPlist;
        } else {
            return null;
        }
    }

    @Override
    public MTIKTextPlist clone() {
        // super.clone copies every field by reference; the lines below then swap the mutable ones
        // for copies. Fields not reassigned here (spotMode, blendMode, enableMaskClearMode,
        // maskPath) keep the copied value, which for these primitive, enum and string fields needs
        // no deeper copy.
        MTIKTextPlist result = null;
        try {
            result = (MTIKTextPlist) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone is not expected to throw; the checked
            // exception is wrapped as an unchecked one to keep clone's signature free of throws.
            throw new AndroidRuntimeException(e);
        }
        result.bgMirror = this.bgMirror;
        result.materialPath = this.materialPath;
        result.waterInfo = this.waterInfo != null ? this.waterInfo.clone() : null;

        // New lists are built so the copy and the original never share a list, and each element is
        // cloned so editing a sub-text in one does not change the other.
        ArrayList<MTIKTextInteractionStruct> tmpSubs = new ArrayList<>();
        for (MTIKTextInteractionStruct sub : this.subTexts) {
            tmpSubs.add(sub.clone());
        }
        result.subTexts = tmpSubs;

        // 特殊
        result.knockoutBgPath = this.knockoutBgPath;
        result.fullscreenMaskPath = this.fullscreenMaskPath;
        ArrayList<MTIKAnimationInfo> tmpAnims = new ArrayList<>();
        for (MTIKAnimationInfo anim : this.animationInfos) {
            tmpAnims.add(anim.clone());
        }
        result.animationInfos = tmpAnims;

        return result;
    }

}
