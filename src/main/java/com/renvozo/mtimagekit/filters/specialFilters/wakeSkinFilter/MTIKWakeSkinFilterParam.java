/*
 * Holds the adjustable strengths and options for the skin filter, and lets callers check whether
 * anything is active, compare two settings and copy them. The editor copies most of these fields
 * into the model it applies.
 */
package com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Fields are public and are read and written directly by the editor and by anything that builds a
 * model.
 */
@Keep
public class MTIKWakeSkinFilterParam implements Cloneable{
    public float clearAlpha;
    public float dodgeBurnAlpha;

    public float textureAlpha;
    public float skinBeautyAlpha;
    public float hightLightAlpha;
    public float matteAlpha;
    public float lightAlpha;
    public float surfaceAlpha;
    public float skinColorAlpha;
    public float smoothAlpha;
    public float faceGlowAlpha;
    public float bodyGlowAlpha;
    /**
     * Defaults to 1 while the other strengths default to 0, and isEmpty does not look at it, so a
     * default object can still count as empty.
     */
    public float bodyDodgeBurnAlpha = 1f;
    public float commonAIGCAlpha;

    /**
     * Compared with equals in sameAs, so it needs to be non-null on the object that sameAs is
     * called on.
     */
    public String plistPath;
    public long materialID;
    /**
     * Holds the ordinal of an MTIKWakeSkinType value; for example DiamondSkin is stored as 4.
     */
    public int skinType;

    @Keep
    public enum MTIKWakeSkinBodyEffectType {
        None,
        BodyDodge,
        HairRemove;

        /**
         * Maps an ordinal back to its constant by its position in values(): 0 gives None, 1
         * BodyDodge, 2 HairRemove, and any other number throws ArrayIndexOutOfBoundsException.
         */
        public static MTIKWakeSkinFilterParam.MTIKWakeSkinBodyEffectType fromInt(int value) {
            return values()[value];
        }
    }

    /**
     * Null until a caller assigns a list; isEmpty, sameAs and clone each call methods on it, so it
     * must be set before any of them is used.
     */
    public ArrayList<MTIKWakeSkinBodyEffectType> enableBodyEffects = null;

    /**
     * True only when every listed strength is exactly zero, no body effect is enabled and the skin
     * type is not DiamondSkin; choosing DiamondSkin alone is enough to make the settings
     * non-empty. bodyDodgeBurnAlpha, plistPath and materialID are not checked.
     */
    public boolean isEmpty() {
        return dodgeBurnAlpha == 0
                && clearAlpha == 0
                && textureAlpha == 0
                && hightLightAlpha == 0
                && skinBeautyAlpha == 0
                && matteAlpha == 0
                && lightAlpha == 0
                && skinColorAlpha == 0
                && smoothAlpha == 0
                && surfaceAlpha == 0
                && faceGlowAlpha == 0
                && commonAIGCAlpha == 0
                && bodyGlowAlpha == 0
                && enableBodyEffects.isEmpty()
                && skinType != MTIKWakeSkinFilter.MTIKWakeSkinType.DiamondSkin.ordinal();

    }

    /**
     * Requires exact float equality on each strength; for example 0.5f against 0.50001f counts as
     * different. materialID is not compared, and the effect lists must hold the same types in the
     * same order.
     */
    public boolean sameAs(MTIKWakeSkinFilterParam param) {
        if (dodgeBurnAlpha == param.dodgeBurnAlpha
                && clearAlpha == param.clearAlpha
                && textureAlpha == param.textureAlpha
                && hightLightAlpha == param.hightLightAlpha
                && skinBeautyAlpha == param.skinBeautyAlpha
                && matteAlpha == param.matteAlpha
                && lightAlpha == param.lightAlpha
                && surfaceAlpha == param.surfaceAlpha
                && skinColorAlpha == param.skinColorAlpha
                && smoothAlpha == param.smoothAlpha
                && faceGlowAlpha == param.faceGlowAlpha
                && bodyGlowAlpha == param.bodyGlowAlpha
                && commonAIGCAlpha == param.commonAIGCAlpha
                && bodyDodgeBurnAlpha == param.bodyDodgeBurnAlpha
                && skinType == param.skinType
                && plistPath.equals(param.plistPath)
                && enableBodyEffects.equals(param.enableBodyEffects)
        ) {
            return true;
        }
        return false;
    }

    @Override
    public MTIKWakeSkinFilterParam clone() {
        // Object.clone already copies every field, so the assignments below repeat the primitive
        // values; the list copy is what makes the clone independent.
        MTIKWakeSkinFilterParam cloneObject = null;
        try {
            cloneObject = (MTIKWakeSkinFilterParam)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        cloneObject.clearAlpha = clearAlpha;
        cloneObject.dodgeBurnAlpha = dodgeBurnAlpha;
        cloneObject.textureAlpha = textureAlpha;
        cloneObject.hightLightAlpha = hightLightAlpha;
        cloneObject.skinBeautyAlpha = skinBeautyAlpha;
        cloneObject.matteAlpha = matteAlpha;
        cloneObject.lightAlpha = lightAlpha;
        cloneObject.surfaceAlpha = surfaceAlpha;
        cloneObject.skinColorAlpha = skinColorAlpha;
        cloneObject.smoothAlpha = smoothAlpha;
        cloneObject.faceGlowAlpha = faceGlowAlpha;
        cloneObject.bodyGlowAlpha = bodyGlowAlpha;
        cloneObject.commonAIGCAlpha = commonAIGCAlpha;
        cloneObject.bodyDodgeBurnAlpha = bodyDodgeBurnAlpha;
        // A new list is built so that adding or removing effects on the clone leaves the original
        // unchanged; the enum elements themselves are shared.
        cloneObject.enableBodyEffects = new ArrayList<>(enableBodyEffects);
        cloneObject.skinType = skinType;
        cloneObject.plistPath = plistPath;
        cloneObject.materialID = materialID;

        return cloneObject;
    }
}
