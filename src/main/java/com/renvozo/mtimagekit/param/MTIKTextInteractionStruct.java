package com.renvozo.mtimagekit.param;

import android.graphics.PointF;
import android.util.AndroidRuntimeException;
import androidx.annotation.Keep;
import java.util.ArrayList;


/**
 * One text of a text filter and every style it carries, as the text filter reads it back
 * (getTextInteractionStruts) and its info editor applies it; the nested classes are the styles.
 */
@Keep
public class MTIKTextInteractionStruct implements Cloneable {
    public int mTextIndex;
    public int mTextEnum;
    public String mTextString;
    public String mInputFlag;
    public String mTextFont;
    public String[] mTextFallbackFontPaths;
    public int mTextSize;
    public ORGBA mTextORgba;
    public StrokeConfig mStrokeConfig;
    public StrokeConfig[] mStrokeConfigArray;
    public ShadowConfig mShadowConfig;
    public BgConfig mBgConfig;
    public GlowConfig mGlowConfig;
    public boolean mBold;
    public boolean mItalic;
    public boolean mUnderline;
    public boolean mStrikeThrough;
    public TEXT_JUSTIFY_TYPE mJustify;
    public TEXT_SEQUENCESTYLE mSequence;
    public MTIKTextIconSequenceStyleConfig mIconSequence;
    public MTIKTextCharSVGBackgroundConfig mCharSVGBackground;
    public boolean mHorizontal = true;
    public boolean mLeftToRight = true;
    public boolean mWrap;
    public boolean mShrink;
    public float mSpacing;
    public float mLineSpacing;
    public float mHardLineSpacing;
    public EditableConfig mEditableConfig;
    public GradientConfig mGradientConfig;
    public MTIKTextSpecialTextConfig mTextSpecialConfig;
    public TextPathConfig mTextPathConfig;
    public TextWarpConfig mTextWarpConfig;
    public MTIKTextSelectUnionConfig[] mTextSelectUnionConfig;
    public MTIKTextSelectTextBGConfig[] mTextSelectTextBGConfig;
    public int mRenderMode;
    public boolean mContainMask;
    public TEXT_BG_IMAGE_LOCATE_MODE mTextBgImageLocateMode = TEXT_BG_IMAGE_LOCATE_MODE.TEXT_BG_IMAGE_LOCATE_MODE_FULL;

    /** The copy has its own arrays; the style objects in them are shared. */
    @Override
    public MTIKTextInteractionStruct clone() {
        MTIKTextInteractionStruct result;
        try {
            result = (MTIKTextInteractionStruct) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new AndroidRuntimeException(e);
        }
        if (mTextFallbackFontPaths != null) {
            result.mTextFallbackFontPaths = mTextFallbackFontPaths.clone();
        }
        if (mStrokeConfigArray != null) {
            result.mStrokeConfigArray = mStrokeConfigArray.clone();
        }
        if (mTextSelectUnionConfig != null) {
            result.mTextSelectUnionConfig = mTextSelectUnionConfig.clone();
        }
        if (mTextSelectTextBGConfig != null) {
            result.mTextSelectTextBGConfig = mTextSelectTextBGConfig.clone();
        }
        return result;
    }

    /** Text colour: overall opacity o, then red, green, blue, alpha. */
    @Keep
    public static class ORGBA {
        public float o = 1.0f;
        public float r;
        public float g;
        public float b;
        public float a = 1.0f;

        public ORGBA() {
        }

        /** values holds o, r, g, b, a in this order. */
        public ORGBA(float[] values) {
            o = values[0];
            r = values[1];
            g = values[2];
            b = values[3];
            a = values[4];
        }
    }

    @Keep
    public static class StrokeConfig {
        public boolean enable;
        public boolean editable = true;
        public float r;
        public float g;
        public float b;
        public float a = 1.0f;
        public float size;

        public StrokeConfig() {
        }

        public StrokeConfig(boolean enable, boolean editable, float[] rgba, float size) {
            this.enable = enable;
            this.editable = editable;
            r = rgba[0];
            g = rgba[1];
            b = rgba[2];
            a = rgba[3];
            this.size = size;
        }
    }

    @Keep
    public static class ShadowConfig {
        public boolean enable;
        public boolean editable = true;
        public float r;
        public float g;
        public float b;
        public float a = 1.0f;
        public float offset_x;
        public float offset_y;
        public float blur;

        public ShadowConfig() {
        }

        public ShadowConfig(boolean enable, boolean editable, float[] rgba, float[] offset, float blur) {
            this.enable = enable;
            this.editable = editable;
            r = rgba[0];
            g = rgba[1];
            b = rgba[2];
            a = rgba[3];
            offset_x = offset[0];
            offset_y = offset[1];
            this.blur = blur;
        }
    }

    /** Background behind the text: colour, margin, margin extends and shifts, rounding, fill. */
    @Keep
    public static class BgConfig {
        public boolean enable;
        public boolean editable = true;
        public float r;
        public float g;
        public float b;
        public float a = 1.0f;
        public int margin;
        public float marginExtendLeft;
        public float marginExtendRight;
        public float marginExtendTop;
        public float marginExtendBottom;
        public float marginExtendX;
        public float marginExtendY;
        public float roundWeight;
        public float marginShiftX;
        public float marginShiftY;
        public int fillType;

        public BgConfig() {
        }

        /** marginExtends: left, right, top, bottom, x, y; marginShifts: x, y. */
        public BgConfig(boolean enable, boolean editable, float[] rgba, int margin, float[] marginExtends,
                        float roundWeight, float[] marginShifts, int fillType) {
            this.enable = enable;
            this.editable = editable;
            r = rgba[0];
            g = rgba[1];
            b = rgba[2];
            a = rgba[3];
            this.margin = margin;
            marginExtendLeft = marginExtends[0];
            marginExtendRight = marginExtends[1];
            marginExtendTop = marginExtends[2];
            marginExtendBottom = marginExtends[3];
            marginExtendX = marginExtends[4];
            marginExtendY = marginExtends[5];
            this.roundWeight = roundWeight;
            marginShiftX = marginShifts[0];
            marginShiftY = marginShifts[1];
            this.fillType = fillType;
        }
    }

    @Keep
    public static class GlowConfig {
        public boolean enable;
        public boolean editable = true;
        public float r;
        public float g;
        public float b;
        public float a = 1.0f;
        public float blur;
        public float strokeWidth;
        public boolean containMask;

        public GlowConfig() {
        }

        public GlowConfig(boolean enable, boolean editable, float[] rgba, float blur, float strokeWidth,
                          boolean containMask) {
            this.enable = enable;
            this.editable = editable;
            r = rgba[0];
            g = rgba[1];
            b = rgba[2];
            a = rgba[3];
            this.blur = blur;
            this.strokeWidth = strokeWidth;
            this.containMask = containMask;
        }
    }

    /** Gradient: its points (x, y) with their colours, and its angle. */
    @Keep
    public static class GradientConfig {
        public ArrayList<PointF> points = new ArrayList<>();
        public ArrayList<ORGBA> colors = new ArrayList<>();
        public float angle;

        public GradientConfig() {
        }

        /** positions: two floats a point; colors: four floats (r, g, b, a) a point. */
        public GradientConfig(float[] positions, float[] colors, float angle, int count) {
            for (int i = 0; i < count; i++) {
                points.add(new PointF(positions[2 * i], positions[2 * i + 1]));
                this.colors.add(new ORGBA(new float[]{1.0f, colors[4 * i], colors[4 * i + 1],
                        colors[4 * i + 2], colors[4 * i + 3]}));
            }
            this.angle = angle;
        }
    }

    /** Which parts of the text the user may edit, in the engine's order. */
    @Keep
    public static class EditableConfig {
        public boolean textEditable = true;
        public boolean fontEditable = true;
        public boolean colorEditable = true;
        public boolean strokeEditable = true;
        public boolean shadowEditable = true;
        public boolean backgroundEditable = true;

        public EditableConfig() {
        }

        public EditableConfig(boolean textEditable, boolean fontEditable, boolean colorEditable,
                              boolean strokeEditable, boolean shadowEditable, boolean backgroundEditable) {
            this.textEditable = textEditable;
            this.fontEditable = fontEditable;
            this.colorEditable = colorEditable;
            this.strokeEditable = strokeEditable;
            this.shadowEditable = shadowEditable;
            this.backgroundEditable = backgroundEditable;
        }
    }

    /** A range of characters: start index and length. */
    @Keep
    public static class MTIKTextLocation {
        public int index;
        public int length;
    }

    /** A note attached to a range of the text. */
    @Keep
    public static class MTIKTextSelectNoteConfig {
        public int index;
        public int length;
        public float fontSize;

        public void copyFrom(MTIKTextSelectNoteConfig other) {
            index = other.index;
            length = other.length;
            fontSize = other.fontSize;
        }
    }

    /** A highlight of a range of the text. */
    @Keep
    public static class MTIKTextSelectHighlightConfig {
        public int index;
        public int length;
        public float fontSize;

        public void copyFrom(MTIKTextSelectHighlightConfig other) {
            index = other.index;
            length = other.length;
            fontSize = other.fontSize;
        }
    }

    /** A note and a highlight on one range of the text. */
    @Keep
    public static class MTIKTextSelectUnionConfig {
        public MTIKTextSelectNoteConfig noteConfig;
        public MTIKTextSelectHighlightConfig highlightConfig;
        public MTIKTextLocation location;
    }

    /** The background of a selected range, as the engine describes it. */
    @Keep
    public static class MTIKTextSelectTextBGConfig {
    }

    /** Icon list-numbering style, as the engine describes it. */
    @Keep
    public static class MTIKTextIconSequenceStyleConfig {
    }

    /** SVG background behind each character, as the engine describes it. */
    @Keep
    public static class MTIKTextCharSVGBackgroundConfig {
    }

    /** Text laid out along a path, as the engine describes it. */
    @Keep
    public static class TextPathConfig {
    }

    /** Warped text, as the engine describes it. */
    @Keep
    public static class TextWarpConfig {
    }

    /** Layout of one line of the text, as the engine describes it. */
    @Keep
    public static class LineLayoutConfig {
    }

    /** A special text effect; valid once it has a type. */
    @Keep
    public static class MTIKTextSpecialTextConfig {
        public TEXT_SPECIAL_TYPE type = TEXT_SPECIAL_TYPE.TEXT_SPECIAL_TYPE_NONE;

        public boolean isVaild() {
            return type != null && type != TEXT_SPECIAL_TYPE.TEXT_SPECIAL_TYPE_NONE;
        }
    }

    public enum TEXT_JUSTIFY_TYPE {
        ALIGN_LEFT(0),
        ALIGN_CENTER(1),
        ALIGN_RIGHT(2),
        ALIGN_NUM(3);

        private final int value;

        TEXT_JUSTIFY_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with the given code; an unknown code gives ALIGN_NUM. */
        public static TEXT_JUSTIFY_TYPE findEnumWithValue(int value) {
            for (TEXT_JUSTIFY_TYPE type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return ALIGN_NUM;
        }
    }

    public enum TEXT_SEQUENCESTYLE {
        TEXT_SEQUENCESTYLE_NONE(0),
        TEXT_SEQUENCESTYLE_NUMBER(1),
        TEXT_SEQUENCESTYLE_BULLET(2);

        private final int value;

        TEXT_SEQUENCESTYLE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The style with the given code; an unknown code gives NONE. */
        public static TEXT_SEQUENCESTYLE findEnumWithValue(int value) {
            for (TEXT_SEQUENCESTYLE style : values()) {
                if (style.value == value) {
                    return style;
                }
            }
            return TEXT_SEQUENCESTYLE_NONE;
        }
    }

    public enum TEXT_BG_IMAGE_LOCATE_MODE {
        TEXT_BG_IMAGE_LOCATE_MODE_FULL(0),
        TEXT_BG_IMAGE_LOCATE_MODE_TEXT(1);

        private final int value;

        TEXT_BG_IMAGE_LOCATE_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The mode with the given code; an unknown code gives FULL. */
        public static TEXT_BG_IMAGE_LOCATE_MODE findEnumWithValue(int value) {
            for (TEXT_BG_IMAGE_LOCATE_MODE mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return TEXT_BG_IMAGE_LOCATE_MODE_FULL;
        }
    }

    public enum TEXT_SPECIAL_TYPE {
        TEXT_SPECIAL_TYPE_NONE(0),
        TEXT_SPECIAL_TYPE_PATH(1),
        TEXT_SPECIAL_TYPE_WARP(2);

        private final int value;

        TEXT_SPECIAL_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
