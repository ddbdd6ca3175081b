/*
 * Holds one set of adjustment strengths (brightness, contrast, vignette and so on), an AI effect
 * type with its intensity, and an optional order of effect codes; MTIKAdjustFilter.setParams hands
 * it to the native engine. A new instance starts from reset, with every strength at 0, type NONE
 * and no order. copyFrom and getCopy transfer every field. isZero tests for the reset values, and
 * isEqualToParams, equals and hashCode compare within a small float tolerance. The nested enums
 * give the integer codes for AI types, smear modes and effect keys.
 */
package com.renvozo.mtimagekit.filters.specialFilters.AdjustFilter;

import androidx.annotation.Keep;

@Keep
public class MTIKAdjustParams {
    /**
     * Absolute tolerance for floatEqual: 0.1 and 0.1000005 count as equal (difference 5e-7), while
     * 0.1 and 0.100002 do not (difference 2e-6).
     */
    private static final float FLOAT_EPSILON = 1e-06f;

    @Keep
    public enum AIEffectType {
        /**
         * 无特效
         */
        NONE(0),

        /**
         * AI 色调增强
         */
        TONING(1),

        FLASH(2),

        /**
         * AI 自动去反光
         */
        DE_GLARE(3),

        /**
         * 外部传入的特效
         */
        EXTERNAL(999);

        private final int value;

        AIEffectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Matches on the code, not the ordinal: fromValue(999) is EXTERNAL, while fromValue(4),
         * EXTERNAL's ordinal, gives NONE, as does any other unknown code.
         */
        public static  AIEffectType fromValue(final int value){
            for(AIEffectType type:AIEffectType.values()){
                if(type.getValue()==value){
                    return type;
                }
            }
            return AIEffectType.NONE;
        }
    }

    @Keep
    public enum SmearMode {
        NONE(0),

        /**
         * 涂抹
         */
        SMEAR(1),

        /**
         * 橡皮檫
         */
        ERASER(2);

        private final int value;

        SmearMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * These codes (0x01 to 0x0A) are what setEffectOrder(EffectKey...) stores. A null key becomes
     * INVALID (0).
     */
    @Keep
    public enum EffectKey {
        /**
         * 无效
         */
        INVALID(0x00),

        /**
         * 暗角
         */
        VIGNETTE(0x01),

        /**
         * 亮度
         */
        BRIGHTNESS(0x02),

        /**
         * 反差
         */
        CONTRAST(0x03),

        /**
         * 清晰
         */
        SHARPNESS(0x04),

        /**
         * 饱和度
         */
        SATURATION(0x05),

        /**
         * 色温
         */
        TEMPERATURE(0x06),

        /**
         * 高光
         */
        HIGHLIGHTS(0x07),

        /**
         * 阴影
         */
        SHADOWS(0x08),

        /**
         * 褪色
         */
        FADE(0x09),

        /**
         * 颗粒
         */
        GRAIN(0x0A);

        private final int value;

        EffectKey(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * EffectKey codes in application order, or null for none. Setters, copyFrom and getCopy share
     * this array rather than copying it, so editing it through one instance shows in every
     * instance holding it. It takes no part in isZero, equality or the hash.
     */
    private int[] effectOrder;

    /**
     * AI 类型
     *
     * @see AIEffectType
     */
    private AIEffectType aiEffectType;

    /**
     * AI 属性强度
     *
     * 默认为 0
     */
    private float aiIntensity;

    /**
     * 亮度
     *
     * 默认为 0
     */
    private float brightness;

    /**
     * 高光
     *
     * 默认为 0
     */
    private float highlights;

    /**
     * 阴影
     *
     * 默认为 0
     */
    private float shadows;

    /**
     * 反差
     *
     * 默认为 0
     */
    private float contrast;

    /**
     * 饱和度
     *
     * 默认为 0
     */
    private float saturation;

    /**
     * 色温
     *
     * 默认为 0
     */
    private float temperature;

    /**
     * 清晰
     *
     * 默认为 0
     */
    private float sharpness;

    /**
     * 褪色
     *
     * 默认为 0
     */
    private float fade;

    /**
     * 颗粒
     *
     * 默认为 0
     */
    private float grain;

    /**
     * 暗角
     *
     * 默认为 0
     */
    private float vignette;

    /**
     * Every default comes from reset rather than from field initializers, so the two cannot drift
     * apart.
     */
    public MTIKAdjustParams() {
        reset();
    }

    /**
     * A null source leaves this instance unchanged. Otherwise every field is copied, with
     * effectOrder taken by reference.
     */
    public void copyFrom(MTIKAdjustParams other) {
        if (null == other) {
            return;
        }

        aiEffectType = other.aiEffectType;
        aiIntensity = other.aiIntensity;
        brightness = other.brightness;
        highlights = other.highlights;
        shadows = other.shadows;
        contrast = other.contrast;
        saturation = other.saturation;
        temperature = other.temperature;
        sharpness = other.sharpness;
        fade = other.fade;
        grain = other.grain;
        vignette = other.vignette;
        effectOrder = other.effectOrder;
    }

    public AIEffectType getAiEffectType() {
        return aiEffectType;
    }

    public float getAiIntensity() {
        return aiIntensity;
    }

    public float getBrightness() {
        return brightness;
    }

    public float getHighlights() {
        return highlights;
    }

    public float getShadows() {
        return shadows;
    }

    public float getContrast() {
        return contrast;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getSharpness() {
        return sharpness;
    }

    public float getFade() {
        return fade;
    }

    public float getGrain() {
        return grain;
    }

    public float getVignette() {
        return vignette;
    }

    public int[] getEffectOrder() {
        return effectOrder;
    }

    public void setAiEffectType(AIEffectType aiEffectType) {
        this.aiEffectType = aiEffectType;
    }

    public void setAiIntensity(float aiIntensity) {
        this.aiIntensity = aiIntensity;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setFade(float fade) {
        this.fade = fade;
    }

    public void setGrain(float grain) {
        this.grain = grain;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    /**
     * Stores the caller's array as given, with no check that its entries are EffectKey codes.
     */
    public void setEffectOrder(int[] effectOrder) {
        this.effectOrder = effectOrder;
    }

    /**
     * Null or empty varargs clear the order to null rather than to an empty array. Example:
     * setEffectOrder(BRIGHTNESS, null, GRAIN) stores {2, 0, 10}.
     */
    public void setEffectOrder(EffectKey... keys) {
        if (keys == null || keys.length == 0) {
            effectOrder = null;
            return;
        }

        effectOrder = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            EffectKey key = keys[i];
            if (key == null) {
                key = EffectKey.INVALID;
            }
            effectOrder[i] = key.getValue();
        }
    }

    /**
     * Built through the constructor, so reset runs first and every field is then overwritten. The
     * copy's effectOrder is the same array as this instance's.
     */
    public MTIKAdjustParams getCopy() {
        MTIKAdjustParams copy = new MTIKAdjustParams();

        copy.aiEffectType = aiEffectType;
        copy.aiIntensity = aiIntensity;
        copy.brightness = brightness;
        copy.highlights = highlights;
        copy.shadows = shadows;
        copy.contrast = contrast;
        copy.saturation = saturation;
        copy.temperature = temperature;
        copy.sharpness = sharpness;
        copy.fade = fade;
        copy.grain = grain;
        copy.vignette = vignette;
        copy.effectOrder = effectOrder;

        return copy;
    }

    public void reset() {
        aiEffectType = AIEffectType.NONE;
        aiIntensity = 0;
        brightness = 0;
        highlights = 0;
        shadows = 0;
        contrast = 0;
        saturation = 0;
        temperature = 0;
        sharpness = 0;
        fade = 0;
        grain = 0;
        vignette = 0;
        effectOrder = null;
    }

    /**
     * Absolute difference, so the same 1e-6 margin applies to large and small strengths alike.
     */
    private static boolean floatEqual(float f1, float f2) {
        return Math.abs(f1 - f2) < FLOAT_EPSILON;
    }

    /**
     * Tests the type and every strength against the reset values within FLOAT_EPSILON, so a
     * brightness of 5e-7 still counts as zero. effectOrder is not checked, so a non-null order
     * with all strengths at zero still returns true.
     */
    public boolean isZero() {
        return aiEffectType == AIEffectType.NONE
                && floatEqual(aiIntensity, 0.f)
                && floatEqual(brightness, 0.f)
                && floatEqual(highlights, 0.f)
                && floatEqual(shadows, 0.f)
                && floatEqual(contrast, 0.f)
                && floatEqual(saturation, 0.f)
                && floatEqual(temperature, 0.f)
                && floatEqual(sharpness, 0.f)
                && floatEqual(fade, 0.f)
                && floatEqual(grain, 0.f)
                && floatEqual(vignette, 0.f);
    }

    /**
     * The type is compared by identity and the strengths within tolerance. effectOrder is ignored,
     * so two params that differ only in order are equal.
     */
    public boolean isEqualToParams(MTIKAdjustParams other) {
        if (other == null) {
            return false;
        }

        return aiEffectType == other.aiEffectType
                && floatEqual(aiIntensity, other.aiIntensity)
                && floatEqual(brightness, other.brightness)
                && floatEqual(highlights, other.highlights)
                && floatEqual(shadows, other.shadows)
                && floatEqual(contrast, other.contrast)
                && floatEqual(saturation, other.saturation)
                && floatEqual(temperature, other.temperature)
                && floatEqual(sharpness, other.sharpness)
                && floatEqual(fade, other.fade)
                && floatEqual(grain, other.grain)
                && floatEqual(vignette, other.vignette);
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return isEqualToParams((MTIKAdjustParams) obj);
    }

    /**
     * Equal params always share aiEffectType and therefore hash alike, while all params with the
     * same type fall into one bucket.
     */
    @Override
    public int hashCode() {
        // Strengths are compared with a tolerance in equals, which no per-value hash can follow,
        // so only the AI type takes part in the hash.
        return aiEffectType.hashCode();
    }

    /**
     * effectOrder is shown only by its length, e.g. len=3, or as null.
     */
    @Override
    public String toString() {
        return "MTIKAdjustParams{" +
                "aiEffectType=" + aiEffectType +
                ", aiIntensity=" + aiIntensity +
                ", brightness=" + brightness +
                ", highlights=" + highlights +
                ", shadows=" + shadows +
                ", contrast=" + contrast +
                ", saturation=" + saturation +
                ", temperature=" + temperature +
                ", sharpness=" + sharpness +
                ", fade=" + fade +
                ", grain=" + grain +
                ", vignette=" + vignette +
                ", effectOrder=" + (effectOrder == null ? "null" : "len=" + effectOrder.length) +
                '}';
    }
}
