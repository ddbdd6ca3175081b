// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.ArrayList;

/**
 * Wraps native text-layer objects, each reached through a long handle, in Java classes for
 * animation info, per-range style configs, text pieces, text modules, watermark settings and text
 * runtime data. The attribute getters and setters hold no values in Java. Each passes the
 * wrapper's current handle to a private n-prefixed method and returns or forwards what that method
 * gives. Child objects move between classes only as handles: getUnionConfigs, getTextPieces and
 * getWatermarkInfo wrap the handles a parent returns and set ownsNative to false, while
 * setUnionConfigs, setTextPieces and setWatermarkInfo pass the children's handles down. destroy()
 * releases a handle once and zeroes it, finalize() covers wrappers that were never destroyed, and
 * equality and hashing follow the handle rather than Java identity.
 */
public class LFTextData {

    /**
     * 文字动画信息
     */
    public static class LFTextAnimationInfo {

        /**
         * Handle of the native animation info. 0 means this wrapper holds none, either because
         * nCreate gave 0 or because destroy() already ran; equals, hashCode and every accessor
         * read it.
         */
        private long nativeHandler = 0;

        public LFTextAnimationInfo(){
            // Whatever nCreate returns becomes the handle. nCreate gives 0, so a wrapper built
            // this way starts with handle 0, and destroy() and finalize() have nothing to release.
            nativeHandler = nCreate();
        }

        public LFTextAnimationInfo(long nativeHandler) {
            // Adopts a handle made elsewhere. This class has no ownership flag, so an adopted
            // handle goes to nDestroy in destroy() or finalize() exactly like one this wrapper
            // created.
            this.nativeHandler = nativeHandler;
        }

        /**
         * Returns 0, and the no-arg constructor stores that unchanged, so the accessors of such a
         * wrapper all pass 0 to the native methods.
         */
        private long nCreate() { return 0; }
        /**
         * 获取ID
         */
        private long nGetId(long nativeHandler) { return 0; }

        /**
         * 设置ID
         */
        private void nSetId(long nativeHandler, long id) { }

        /**
         * 获取动画路径
         */
        private String nGetPath(long nativeHandler) { return null; }

        /**
         * 设置动画路径
         */
        private void nSetPath(long nativeHandler, String path) { }

        /** 销毁资源
         */
        private void nDestroy(long nativeHandler) { }

        /** 清理资源
         */
        public void destroy() {
            // The zero check lets destroy() be called any number of times. Only the first call
            // made while the handle is live reaches nDestroy.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                // Zeroing the handle keeps finalize() from passing the same handle to nDestroy a
                // second time. It also makes later accessors pass 0 instead of a handle that was
                // already released.
                nativeHandler = 0;
            }
        }

        public long getNativeHandler() {
            // Returns the raw handle, which is 0 after destroy(). Holding the number does not keep
            // the native object alive, because this wrapper still releases it in destroy() or
            // finalize().
            return nativeHandler;
        }

        /**
         * 获取ID
         */
        public long  getId(){
            // Passes the handle as it stands. After destroy() the handle is 0, and the result is
            // whatever nGetId gives for 0.
            return nGetId(nativeHandler);
        }

        /**
         * 设置ID
         */
        public void  setId( long id){
            // The handle is not checked, so after destroy() the id is sent along with handle 0.
            nSetId(nativeHandler, id);
        }

        /**
         * 获取动画路径
         */
        public String getPath() {
            // The result can be null, and nGetPath returns null.
            return nGetPath(nativeHandler);
        }

        /**
         * 设置动画路径
         */
        public void setPath(String path) {
            // The path string goes to nSetPath as given, null included. Nothing is checked or
            // trimmed on the Java side.
            nSetPath(nativeHandler, path);
        }



        /**
         * Two wrappers are equal when they hold the same handle. A wrapper made by the no-arg
         * constructor and one that adopts its handle therefore compare equal, and any two
         * destroyed wrappers, both holding 0, compare equal too.
         */
        public boolean equals(Object obj) {
            if (obj == this) return true;
            // instanceof is false for null, so equals(null) returns false.
            if (!(obj instanceof LFTextAnimationInfo)) {
                return false;
            }
            LFTextAnimationInfo anotherObjct = (LFTextAnimationInfo) obj;
            return nativeHandler == anotherObjct.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit handle into 32 bits by xoring its high half into its low half, the
            // same fold Long.hashCode uses. For example, handle 0x100000002 becomes 0x100000003,
            // and the cast to int keeps 3; equal handles always give equal hashes, as equals
            // requires.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            // Object.finalize runs before the release. This is the reverse of the other wrappers,
            // which call destroy() in a try block and Object.finalize in the finally block.
            super.finalize();
            // Releases only a handle that destroy() left in place. The field is not reset here,
            // since the JVM runs a finalizer at most once per object.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
            }
        }

    }


    /**
     * 多样式配置，支持一定范围内的文字设置不同的参数
     */
    public static class LFTextUnionConfig {
        /**
         * Handle of the native per-range style config, 0 when there is none. The accessors never
         * check it, so after destroy() they pass 0.
         */
        private long nativeHandler = 0;

        /**
         * False when the native config belongs to a piece and is not released by this wrapper.
         */
        private boolean ownsNative = true;

        public LFTextUnionConfig() {
            // Stores the result of nTucCreate, which is 0, and leaves ownsNative true, so this
            // wrapper would release any non-zero result.
            nativeHandler = nTucCreate();
        }

        /**
         * Wraps a handle created elsewhere. This wrapper will release it in destroy() or when
         * finalized.
         */
        public LFTextUnionConfig(long nativeHandler) {
            // ownsNative keeps its default of true here. LFTextPiece.getUnionConfigs clears it
            // right after this constructor for configs that belong to a piece.
            this.nativeHandler = nativeHandler;
        }

        /** 创建资源
         */
        private long nTucCreate() { return 0; }

        /** 获取初始位置
         */
        private int nTucGetIndex(long nativeHandler) { return 0; }

        /** 获取长度
         */
        private int nTucGetLength(long nativeHandler) { return 0; }

        /** 获取透明度
         */
        private float nTucGetAlpha(long nativeHandler) { return 0; }

        /** 获取文字颜色
         */
        private String nTucGetTextColor(long nativeHandler) { return null; }

        /** 是否开启描边
         */
        private boolean nTucGetIsStroke(long nativeHandler) { return false; }

        /** 描边颜色
         */
        private String nTucGetStrokeColor(long nativeHandler) { return null; }

        /** 获取描边透明度
         */
        private float nTucGetStrokeAlpha(long nativeHandler) { return 0; }

        /** 获取描边宽度
         */
        private float nTucGetStrokeNewWidth(long nativeHandler) { return 0; }

        /** 是否开启加粗
         */
        private boolean nTucGetIsBold(long nativeHandler) { return false; }

        /** 是否开启外阴影
         */
        private boolean nTucGetIsShadow(long nativeHandler) { return false; }

        /** 外阴影颜色
         */
        private String nTucGetShadowColor(long nativeHandler) { return null; }

        /** 外阴影透明度
         */
        private float nTucGetShadowAlpha(long nativeHandler) { return 0; }

        /** 外阴影模糊尺寸
         */
        private float nTucGetShadowBlur(long nativeHandler) { return 0; }

        /** 外阴影角度
         */
        private float nTucGetShadowRotate(long nativeHandler) { return 0; }

        /** 外阴影间距
         */
        private float nTucGetShadowSpacing(long nativeHandler) { return 0; }

        /** 是否开启内阴影
         */
        private boolean nTucGetIsGlow(long nativeHandler) { return false; }

        /** 内阴影颜色
         */
        private String nTucGetGlowColor(long nativeHandler) { return null; }

        /** 内阴影透明度
         */
        private float nTucGetGlowAlpha(long nativeHandler) { return 0; }

        /** 内阴影尺寸
         */
        private float nTucGetGlowWidth(long nativeHandler) { return 0; }

        /** 内阴影模糊尺寸
         */
        private float nTucGetGlowBlur(long nativeHandler) { return 0; }

        /** 是否开启文字背景
         */
        private boolean nTucGetIsTextBackground(long nativeHandler) { return false; }

        /** 文字背景颜色
         */
        private String nTucGetTextBackgroundColor(long nativeHandler) { return null; }

        /** 文字背景透明度
         */
        private float nTucGetBackgroundAlpha(long nativeHandler) { return 0; }

        /** 文字背景圆角尺寸
         */
        private float nTucGetBackgroundCorner(long nativeHandler) { return 0; }

        /** 文字背景间距
         */
        private float nTucGetBackgroundSpacing(long nativeHandler) { return 0; }

        /** 是否开启下划线
         */
        private boolean nTucGetIsUnderline(long nativeHandler) { return false; }

        /** 是否开启删除线
         */
        private boolean nTucGetIsStrikethrough(long nativeHandler) { return false; }

        /** 是否开启斜体
         */
        private boolean nTucGetIsItalic(long nativeHandler) { return false; }

        /** 字体名称
         */
        private String nTucGetFontName(long nativeHandler) { return null; }

        /** 销毁资源
         */
        private void nTucDestroy(long nativeHandler) { }

        /** 设置初始位置
         */
        private void nTucSetIndex(long nativeHandler, int index) { }

        /** 设置长度
         */
        private void nTucSetLength(long nativeHandler, int length) { }

        /** 设置透明度
         */
        private void nTucSetAlpha(long nativeHandler, float alpha) { }

        /** 设置文字颜色
         */
        private void nTucSetTextColor(long nativeHandler, String textColor) { }

        /** 是否开启描边
         */
        private void nTucSetIsStroke(long nativeHandler, boolean isStroke) { }

        /** 描边颜色
         */
        private void nTucSetStrokeColor(long nativeHandler, String StrokeColor) { }

        /** 设置描边透明度
         */
        private void nTucSetStrokeAlpha(long nativeHandler, float StrokeAlpha) { }

        /** 设置描边宽度
         */
        private void nTucSetStrokeNewWidth(long nativeHandler, float StrokeNewWidth) { }

        /** 是否开启加粗
         */
        private void nTucSetIsBold(long nativeHandler, boolean isBold) { }

        /** 是否开启外阴影
         */
        private void nTucSetIsShadow(long nativeHandler, boolean isShadow) { }

        /** 外阴影颜色
         */
        private void nTucSetShadowColor(long nativeHandler, String ShadowColor) { }

        /** 外阴影透明度
         */
        private void nTucSetShadowAlpha(long nativeHandler, float ShadowAlpha) { }

        /** 外阴影模糊尺寸
         */
        private void nTucSetShadowBlur(long nativeHandler, float ShadowBlur) { }

        /** 外阴影角度
         */
        private void nTucSetShadowRotate(long nativeHandler, float ShadowRotate) { }

        /** 外阴影间距
         */
        private void nTucSetShadowSpacing(long nativeHandler, float ShadowSpacing) { }

        /** 是否开启内阴影
         */
        private void nTucSetIsGlow(long nativeHandler, boolean IsGlow) { }

        /** 内阴影颜色
         */
        private void nTucSetGlowColor(long nativeHandler, String GlowColor) { }

        /** 内阴影透明度
         */
        private void nTucSetGlowAlpha(long nativeHandler, float GlowAlpha) { }

        /** 内阴影尺寸
         */
        private void nTucSetGlowWidth(long nativeHandler, float GlowWidth) { }

        /** 内阴影模糊尺寸
         */
        private void nTucSetGlowBlur(long nativeHandler, float GlowBlur) { }

        /** 是否开启文字背景
         */
        private void nTucSetIsTextBackground(long nativeHandler, boolean IsTextBackground) { }

        /** 文字背景颜色
         */
        private void nTucSetTextBackgroundColor(long nativeHandler, String TextBackgroundColor) { }

        /** 文字背景透明度
         */
        private void nTucSetBackgroundAlpha(long nativeHandler, float BackgroundAlpha) { }

        /** 文字背景圆角尺寸
         */
        private void nTucSetBackgroundCorner(long nativeHandler, float BackgroundCorner) { }

        /** 文字背景间距
         */
        private void nTucSetBackgroundSpacing(long nativeHandler, float BackgroundSpacing) { }

        /** 是否开启下划线
         */
        private void nTucSetIsUnderline(long nativeHandler, boolean IsUnderline) { }

        /** 是否开启删除线
         */
        private void nTucSetIsStrikethrough(long nativeHandler, boolean IsStrikethrough) { }

        /** 是否开启斜体
         */
        private void nTucSetIsItalic(long nativeHandler, boolean IsItalic) { }

        /** 字体名称
         */
        private void nTucSetFontName(long nativeHandler, String FontName) { }

        /** 清理资源
         */
        public void destroy() {
            // The zero check makes repeated calls do nothing, and it also makes finalize do
            // nothing after an explicit destroy().
            if (nativeHandler != 0) {
                // Configs handed out by LFTextPiece.getUnionConfigs have ownsNative false. For
                // those, only the Java handle is dropped and the native config stays with its
                // piece.
                if (ownsNative) {
                    nTucDestroy(nativeHandler);
                }
                // The handle is zeroed in both branches, so a borrowed wrapper also stops pointing
                // at the piece's config after destroy().
                nativeHandler = 0;
            }
        }

        /**
         * LFTextPiece.setUnionConfigs reads this to collect the handles it passes down, and a
         * destroyed config contributes 0 there.
         */
        public long getNativeHandler() { return nativeHandler; }

        /** 获取初始位置
         */
        public int getIndex() {return nTucGetIndex(nativeHandler);}

        /** 获取长度
         */
        public int getLength() {return nTucGetLength(nativeHandler);}

        /** 获取透明度
         */
        public float getAlpha() {return nTucGetAlpha(nativeHandler);}

        /** 获取文字颜色
         */
        public String getTextColor() {return nTucGetTextColor(nativeHandler);}

        /** 是否开启描边
         */
        public boolean getIsStroke() {return nTucGetIsStroke(nativeHandler);}

        /** 描边颜色
         */
        public String getStrokeColor() {return nTucGetStrokeColor(nativeHandler);}

        /** 获取描边透明度
         */
        public float getStrokeAlpha() {return nTucGetStrokeAlpha(nativeHandler);}

        /** 获取描边宽度
         */
        public float getStrokeNewWidth() {return nTucGetStrokeNewWidth(nativeHandler);}

        /** 是否开启加粗
         */
        public boolean getIsBold() {return nTucGetIsBold(nativeHandler);}

        /** 是否开启外阴影
         */
        public boolean getIsShadow() {return nTucGetIsShadow(nativeHandler);}

        /** 外阴影颜色
         */
        public String getShadowColor() {return nTucGetShadowColor(nativeHandler);}

        /** 外阴影透明度
         */
        public float getShadowAlpha() {return nTucGetShadowAlpha(nativeHandler);}

        /** 外阴影模糊尺寸
         */
        public float getShadowBlur() {return nTucGetShadowBlur(nativeHandler);}

        /** 外阴影角度
         */
        public float getShadowRotate() {return nTucGetShadowRotate(nativeHandler);}

        /** 外阴影间距
         */
        public float getShadowSpacing() {return nTucGetShadowSpacing(nativeHandler);}

        /** 是否开启内阴影
         */
        public boolean getIsGlow() {return nTucGetIsGlow(nativeHandler);}

        /** 内阴影颜色
         */
        public String getGlowColor() {return nTucGetGlowColor(nativeHandler);}

        /** 内阴影透明度
         */
        public float getGlowAlpha() {return nTucGetGlowAlpha(nativeHandler);}

        /** 内阴影尺寸
         */
        public float getGlowWidth() {return nTucGetGlowWidth(nativeHandler);}

        /** 内阴影模糊尺寸
         */
        public float getGlowBlur() {return nTucGetGlowBlur(nativeHandler);}

        /** 是否开启文字背景
         */
        public boolean getIsTextBackground() {return nTucGetIsTextBackground(nativeHandler);}

        /** 文字背景颜色
         */
        public String getTextBackgroundColor() {return nTucGetTextBackgroundColor(nativeHandler);}

        /** 文字背景透明度
         */
        public float getBackgroundAlpha() {return nTucGetBackgroundAlpha(nativeHandler);}

        /** 文字背景圆角尺寸
         */
        public float getBackgroundCorner() {return nTucGetBackgroundCorner(nativeHandler);}

        /** 文字背景间距
         */
        public float getBackgroundSpacing() {return nTucGetBackgroundSpacing(nativeHandler);}

        /** 是否开启下划线
         */
        public boolean getIsUnderline() {return nTucGetIsUnderline(nativeHandler);}

        /** 是否开启删除线
         */
        public boolean getIsStrikethrough() {return nTucGetIsStrikethrough(nativeHandler);}

        /** 是否开启斜体
         */
        public boolean getIsItalic() {return nTucGetIsItalic(nativeHandler);}

        /** 字体名称
         */
        public String getFontName() {return nTucGetFontName(nativeHandler);}

        /** 设置初始位置
         */
        public void setIndex(int index) {nTucSetIndex(nativeHandler, index);}

        /** 设置长度
         */
        public void setLength(int length) {nTucSetLength(nativeHandler, length);}

        /** 设置透明度
         */
        public void setAlpha(float alpha) {nTucSetAlpha(nativeHandler, alpha);}

        /** 设置文字颜色
         */
        public void setTextColor(String textColor) {nTucSetTextColor(nativeHandler, textColor);}

        /** 是否开启描边
         */
        public void setIsStroke(boolean isStroke) {nTucSetIsStroke(nativeHandler, isStroke);}

        /** 描边颜色
         */
        public void setStrokeColor(String StrokeColor) {nTucSetStrokeColor(nativeHandler, StrokeColor);}

        /** 设置描边透明度
         */
        public void setStrokeAlpha(float StrokeAlpha) {nTucSetStrokeAlpha(nativeHandler, StrokeAlpha);}

        /** 设置描边宽度
         */
        public void setStrokeNewWidth(float StrokeNewWidth) {nTucSetStrokeNewWidth(nativeHandler, StrokeNewWidth);}

        /** 是否开启加粗
         */
        public void setIsBold(boolean isBold) {nTucSetIsBold(nativeHandler, isBold);}

        /** 是否开启外阴影
         */
        public void setIsShadow(boolean isShadow) {nTucSetIsShadow(nativeHandler, isShadow);}

        /** 外阴影颜色
         */
        public void setShadowColor(String ShadowColor) {nTucSetShadowColor(nativeHandler, ShadowColor);}

        /** 外阴影透明度
         */
        public void setShadowAlpha(float ShadowAlpha) {nTucSetShadowAlpha(nativeHandler, ShadowAlpha);}

        /** 外阴影模糊尺寸
         */
        public void setShadowBlur(float ShadowBlur) {nTucSetShadowBlur(nativeHandler, ShadowBlur);}

        /** 外阴影角度
         */
        public void setShadowRotate(float ShadowRotate) {nTucSetShadowRotate(nativeHandler, ShadowRotate);}

        /** 外阴影间距
         */
        public void setShadowSpacing(float ShadowSpacing) {nTucSetShadowSpacing(nativeHandler, ShadowSpacing);}

        /** 是否开启内阴影
         */
        public void setIsGlow(boolean isGlow) {nTucSetIsGlow(nativeHandler, isGlow);}

        /** 内阴影颜色
         */
        public void setGlowColor(String GlowColor) {nTucSetGlowColor(nativeHandler, GlowColor);}

        /** 内阴影透明度
         */
        public void setGlowAlpha(float GlowAlpha) {nTucSetGlowAlpha(nativeHandler, GlowAlpha);}

        /** 内阴影尺寸
         */
        public void setGlowWidth(float GlowWidth) {nTucSetGlowWidth(nativeHandler, GlowWidth);}

        /** 内阴影模糊尺寸
         */
        public void setGlowBlur(float GlowBlur) {nTucSetGlowBlur(nativeHandler, GlowBlur);}

        /** 是否开启文字背景
         */
        public void setIsTextBackground(boolean IsTextBackground) {nTucSetIsTextBackground(nativeHandler, IsTextBackground);}

        /** 文字背景颜色
         */
        public void setTextBackgroundColor(String TextBackgroundColor) {nTucSetTextBackgroundColor(nativeHandler, TextBackgroundColor);}

        /** 文字背景透明度
         */
        public void setBackgroundAlpha(float BackgroundAlpha) {nTucSetBackgroundAlpha(nativeHandler, BackgroundAlpha);}

        /** 文字背景圆角尺寸
         */
        public void setBackgroundCorner(float BackgroundCorner) {nTucSetBackgroundCorner(nativeHandler, BackgroundCorner);}

        /** 文字背景间距
         */
        public void setBackgroundSpacing(float BackgroundSpacing) {nTucSetBackgroundSpacing(nativeHandler, BackgroundSpacing);}

        /** 是否开启下划线
         */
        public void setIsUnderline(boolean IsUnderline) {nTucSetIsUnderline(nativeHandler, IsUnderline);}

        /** 是否开启删除线
         */
        public void setIsStrikethrough(boolean IsStrikethrough) {nTucSetIsStrikethrough(nativeHandler, IsStrikethrough);}

        /** 是否开启斜体
         */
        public void setIsItalic(boolean IsItalic) {nTucSetIsItalic(nativeHandler, IsItalic);}

        /** 字体名称
         */
        public void setFontName(String FontName) {nTucSetFontName(nativeHandler, FontName);}

        /**
         * Equality by handle. getUnionConfigs builds new wrappers on each call; they are distinct
         * objects but equal to each other and to any other wrapper of the same native config.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            // Also false for null and for other wrapper types, such as an LFTextPiece that holds
            // the same number as its handle.
            if (!(obj instanceof LFTextUnionConfig)) {
                return false;
            }

            LFTextUnionConfig anotherObject = (LFTextUnionConfig) obj;

            return nativeHandler == anotherObject.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Same xor fold as the other wrappers: handle 0 hashes to 0, and a handle below 2^32
            // hashes to its own value.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            // destroy() runs inside try so that Object.finalize is still reached in the finally
            // block if destroy() throws. Borrowed configs pass through destroy() without any
            // release because their ownsNative is false.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }
    }

    /**
     * 文字片段信息
     */
    public static class LFTextPiece {
        /**
         * 创建文字片段
         */
        private long nCreate() { return 0; }

        /**
         * 销毁
         */
        private void nDestroy(long nativeHandler) { }

        /**
         * 原生句柄
         */
        long nativeHandler = 0;

        /**
         * False when the native piece belongs to a modular and is not released by this wrapper.
         */
        private boolean ownsNative = true;

        public LFTextPiece() {
            // Stores the result of nCreate, which is 0. ownsNative stays true, so destroy() and
            // finalize() would pass a non-zero handle to nDestroy.
            nativeHandler = nCreate();
        }

        /**
         * Adopts a handle created elsewhere. The handle is passed to nDestroy when this wrapper
         * is destroyed or finalized.
         */
        public LFTextPiece(long nativeHandler) {
            // ownsNative starts true. LFTextModular.getTextPieces clears it right after this
            // constructor for pieces the modular keeps.
            this.nativeHandler = nativeHandler;
        }

        /**
         * 字体类型，字体id
         */
        private long nGetFontId(long nativeHandler) { return 0; }

        /**
         * 字体名称
         */
        private String nGetFontName(long nativeHandler) { return null; }

        /**
         * 字体大小
         */
        private int nGetFontSize(long nativeHandler) { return 0; }

        /**
         * 字体类型
         */
        private int nGetFontType(long nativeHandler) { return 0; }

        /**
         * 阴影开关
         */
        private boolean nGetIsShadow(long nativeHandler) { return false; }

        /**
         * 阴影的颜色
         */
        private String nGetShadowColor(long nativeHandler) { return null; }

        /**
         * 阴影的透明度
         */
        private double nGetShadowAlpha(long nativeHandler) { return 0; }

        /**
         * 阴影的模糊半径
         */
        private double nGetShadowBlur(long nativeHandler) { return 0; }

        /**
         * 阴影的角度
         */
        private double nGetShadowRotate(long nativeHandler) { return 0; }

        /**
         * 阴影的距离
         */
        private double nGetShadowSpacing(long nativeHandler) { return 0; }

        /**
         * 描边颜色
         */
        private String nGetStrokeColor(long nativeHandler) { return null; }

        /**
         * 描边透明度
         */
        private double nGetStrokeAlpha(long nativeHandler) { return 0; }

        /**
         * 描边的宽度
         */
        private double nGetStrokeWidth(long nativeHandler) { return 0; }

        /**
         * 新版描边的宽度
         */
        private double nGetStrokeNewWidth(long nativeHandler) { return 0; }

        /**
         * 字间距
         */
        private double nGetTextKerning(long nativeHandler) { return 0; }

        /**
         * 行间距
         */
        private double nGetTextLeading(long nativeHandler) { return 0; }

        /**
         * 文字透明度
         */
        private double nGetAlpha(long nativeHandler) { return 0; }

        /**
         * 文字颜色
         */
        private String nGetTextColor(long nativeHandler) { return null; }

        /**
         * 文字背景开关
         */
        private boolean nGetIsTextBackground(long nativeHandler) { return false; }

        /**
         * 文字背景透明度
         */
        private double nGetBackgroundAlpha(long nativeHandler) { return 0; }

        /**
         * 文字背景颜色
         */
        private String nGetTextBackgroundColor(long nativeHandler) { return null; }

        /**
         * 文字背景圆角尺寸
         */
        private double nGetBackgroundCorner(long nativeHandler) { return 0; }

        /**
         * 文字背景间距
         */
        private double nGetBackgroundSpacing(long nativeHandler) { return 0; }

        /**
         * 发光效果开关
         */
        private boolean nGetIsGlow(long nativeHandler) { return false; }

        /**
         * 发光宽度
         */
        private double nGetGlowWidth(long nativeHandler) { return 0; }

        /**
         * 发光透明度
         */
        private double nGetGlowAlpha(long nativeHandler) { return 0; }

        /**
         * 发光颜色
         */
        private String nGetGlowColor(long nativeHandler) { return null; }

        /**
         * 发光模糊半径
         */
        private double nGetGlowBlur(long nativeHandler) { return 0; }

        /**
         * 是否加粗
         */
        private boolean nGetIsBold(long nativeHandler) { return false; }

        /**
         * 是否斜体
         */
        private boolean nGetIsItalic(long nativeHandler) { return false; }

        /**
         * 是否下划线
         */
        private boolean nGetIsUnderline(long nativeHandler) { return false; }

        /**
         * 是否删除线
         */
        private boolean nGetIsStrikethrough(long nativeHandler) { return false; }

        /**
         * 是否竖排
         */
        private boolean nGetIsVertical(long nativeHandler) { return false; }

        /**
         * 是否显示拼音
         */
        private boolean nGetShowPinyin(long nativeHandler) { return false; }

        /**
         * 是否是正方向
         */
        private boolean nGetIsPositiveDirection(long nativeHandler) { return false; }

        /**
         * 是否描边
         */
        private boolean nGetIsStroke(long nativeHandler) { return false; }

        /**
         * 是否是多行文字
         */
        private boolean nGetIsWrap(long nativeHandler) { return false; }

        /**
         * 多行文字时, 是否换行时是否缩小
         */
        private boolean nGetIsShrink(long nativeHandler) { return false; }

        /**
         * 对齐类型
         */
        private int nGetTextAlignment(long nativeHandler) { return 0; }

        /**
         * 文字内容
         */
        private String nGetText(long nativeHandler) { return null; }

        /**
         * 多样式配置信息
         */
        private ArrayList<Long> nGetTextUnionConfigs(long nativeHandler) { return null; }

        /**
         * 设置字体类型，字体id
         */
        private void nSetFontId(long nativeHandler, long value) { }

        /**
         * 设置字体名称
         */
        private void nSetFontName(long nativeHandler, String value) { }

        /**
         * 设置字体大小
         */
        private void nSetFontSize(long nativeHandler, int value) { }

        /**
         * 设置字体类型
         */
        private void nSetFontType(long nativeHandler, int value) { }

        /**
         * 阴影开关
         */
        private void nSetIsShadow(long nativeHandler, boolean value) { }

        /**
         * 阴影的颜色
         */
        private void nSetShadowColor(long nativeHandler, String value) { }

        /**
         * 阴影的透明度
         */
        private void nSetShadowAlpha(long nativeHandler, double value) { }

        /**
         * 阴影的模糊半径
         */
        private void nSetShadowBlur(long nativeHandler, double value) { }

        /**
         * 阴影的角度
         */
        private void nSetShadowRotate(long nativeHandler, double value) { }

        /**
         * 阴影的距离
         */
        private void nSetShadowSpacing(long nativeHandler, double value) { }

        /**
         * 描边颜色
         */
        private void nSetStrokeColor(long nativeHandler, String value) { }

        /**
         * 描边透明度
         */
        private void nSetStrokeAlpha(long nativeHandler, double value) { }

        /**
         * 描边的宽度
         */
        private void nSetStrokeWidth(long nativeHandler, double value) { }

        /**
         * 新版描边的宽度
         */
        private void nSetStrokeNewWidth(long nativeHandler, double value) { }

        /**
         * 字间距
         */
        private void nSetTextKerning(long nativeHandler, double value) { }

        /**
         * 行间距
         */
        private void nSetTextLeading(long nativeHandler, double value) { }

        /**
         * 文字透明度
         */
        private void nSetAlpha(long nativeHandler, double value) { }

        /**
         * 文字颜色
         */
        private void nSetTextColor(long nativeHandler, String value) { }

        /**
         * 文字背景开关
         */
        private void nSetIsTextBackground(long nativeHandler, boolean value) { }

        /**
         * 文字背景透明度
         */
        private void nSetBackgroundAlpha(long nativeHandler, double value) { }

        /**
         * 文字背景颜色
         */
        private void nSetTextBackgroundColor(long nativeHandler, String value) { }

        /**
         * 文字背景圆角尺寸
         */
        private void nSetBackgroundCorner(long nativeHandler, double value) { }

        /**
         * 文字背景间距
         */
        private void nSetBackgroundSpacing(long nativeHandler, double value) { }

        /**
         * 发光效果开关
         */
        private void nSetIsGlow(long nativeHandler, boolean value) { }

        /**
         * 发光宽度
         */
        private void nSetGlowWidth(long nativeHandler, double value) { }

        /**
         * 发光透明度
         */
        private void nSetGlowAlpha(long nativeHandler, double value) { }

        /**
         * 发光颜色
         */
        private void nSetGlowColor(long nativeHandler, String value) { }

        /**
         * 发光模糊半径
         */
        private void nSetGlowBlur(long nativeHandler, double value) { }

        /**
         * 是否加粗
         */
        private void nSetIsBold(long nativeHandler, boolean value) { }

        /**
         * 是否斜体
         */
        private void nSetIsItalic(long nativeHandler, boolean value) { }

        /**
         * 是否下划线
         */
        private void nSetIsUnderline(long nativeHandler, boolean value) { }

        /**
         * 是否删除线
         */
        private void nSetIsStrikethrough(long nativeHandler, boolean value) { }

        /**
         * 是否竖排
         */
        private void nSetIsVertical(long nativeHandler, boolean value) { }

        /**
         * 设置是否显示拼音
         */
        private void nSetShowPinyin(long nativeHandler, boolean value) { }

        /**
         * 设置是否是正方向
         */
        private void nSetIsPositiveDirection(long nativeHandler, boolean value) { }

        /**
         * 是否描边
         */
        private void nSetIsStroke(long nativeHandler, boolean value) { }

        /**
         * 设置是否是多行文字
         */
        private void nSetIsWrap(long nativeHandler, boolean value) { }

        /**
         * 设置是否换行时是否缩小
         */
        private void nSetIsShrink(long nativeHandler, boolean value) { }

        /**
         * 设置对齐类型
         */
        private void nSetTextAlignment(long nativeHandler, int value) { }

        /**
         * 设置文字内容
         */
        private void nSetText(long nativeHandler, String value) { }

        /**
         * 设置多样式配置信息
         */
        private void nSetTextUnionConfigs(long nativeHandler, long[] textPieces) { }

        /**
         * 清理资源
         */
        public void destroy() {
            // Returns at once when the handle is already 0, so a second destroy(), or the
            // finalizer after an explicit destroy(), does nothing.
            if (nativeHandler != 0) {
                // Borrowed pieces, whose ownsNative is false, skip nDestroy, but their handle is
                // still dropped below.
                if (ownsNative) {
                    nDestroy(nativeHandler);
                }
                // After this, the piece's accessors and LFTextModular.setTextPieces see 0 instead
                // of the old handle.
                nativeHandler = 0;
            }
        }

        /**
         * 字体类型，字体id
         */
        public long getFontId() {
            // Every getter of a piece reads through the handle on each call. Nothing is cached in
            // Java, so each call asks the native piece again.
            return nGetFontId(nativeHandler);
        }

        /**
         * 字体名称
         */
        public String getFontName() {
            // Font name and font id are read by separate native calls, and nothing here keeps them
            // in step.
            return nGetFontName(nativeHandler);
        }

        /**
         * 字体大小
         */
        public int getFontSize() {
            // Font size is an int. LFTextUnionConfig has no font size attribute, so a style range
            // cannot change the size through it.
            return nGetFontSize(nativeHandler);
        }

        /**
         * 字体类型
         */
        public int getFontType() {
            // Font type is a plain int, and this class defines no constants for its values.
            return nGetFontType(nativeHandler);
        }

        /**
         * 阴影开关
         */
        public boolean isShadow() {
            // Named isShadow but backed by nGetIsShadow; the setter for the same flag is
            // setShadow.
            return nGetIsShadow(nativeHandler);
        }

        /**
         * 阴影的颜色
         */
        public String getShadowColor() {
            // Colors travel as strings in both directions. Java does no parsing or format check,
            // and null can come back.
            return nGetShadowColor(nativeHandler);
        }

        /**
         * 阴影的透明度
         */
        public double getShadowAlpha() {
            // Shadow alpha, blur, angle and spacing are doubles on a piece, while
            // LFTextUnionConfig carries the same kinds of values as floats.
            return nGetShadowAlpha(nativeHandler);
        }

        /**
         * 阴影的模糊半径
         */
        public double getShadowBlur() {
            // Returned unchanged from nGetShadowBlur, with no range check or unit conversion in
            // Java.
            return nGetShadowBlur(nativeHandler);
        }

        /**
         * 阴影的角度
         */
        public double getShadowRotate() {
            // The angle comes back as stored natively, with no degree or radian conversion in
            // Java.
            return nGetShadowRotate(nativeHandler);
        }

        /**
         * 阴影的距离
         */
        public double getShadowSpacing() {
            // Read even when isShadow is false, since no getter here checks the switch.
            return nGetShadowSpacing(nativeHandler);
        }

        /**
         * 描边颜色
         */
        public String getStrokeColor() {
            return nGetStrokeColor(nativeHandler);
        }

        /**
         * 描边透明度
         */
        public double getStrokeAlpha() {
            return nGetStrokeAlpha(nativeHandler);
        }

        /**
         * 描边的宽度
         */
        public double getStrokeWidth() {
            // A piece has both a stroke width and a new stroke width, read by separate native
            // calls. LFTextUnionConfig only carries the new width.
            return nGetStrokeWidth(nativeHandler);
        }

        /**
         * 新版描边的宽度
         */
        public double getStrokeNewWidth() {
            // Independent of getStrokeWidth: neither getter falls back to the other when one is 0.
            return nGetStrokeNewWidth(nativeHandler);
        }

        /**
         * 字间距
         */
        public double getTextKerning() {
            // Kerning and leading exist only on the piece, since LFTextUnionConfig has no
            // accessors for them.
            return nGetTextKerning(nativeHandler);
        }

        /**
         * 行间距
         */
        public double getTextLeading() {
            // Returned as a double with no unit conversion, like kerning.
            return nGetTextLeading(nativeHandler);
        }

        /**
         * 文字透明度
         */
        public double getAlpha() {
            // Text alpha for the whole piece, as a double. A style range's own alpha comes from
            // LFTextUnionConfig.getAlpha as a float.
            return nGetAlpha(nativeHandler);
        }

        /**
         * 文字颜色
         */
        public String getTextColor() {
            return nGetTextColor(nativeHandler);
        }

        /**
         * 文字背景开关
         */
        public boolean isTextBackground() {
            // isTextBackground pairs with setTextBackground, and both use the IsTextBackground
            // native methods.
            return nGetIsTextBackground(nativeHandler);
        }

        /**
         * 文字背景透明度
         */
        public double getBackgroundAlpha() {
            return nGetBackgroundAlpha(nativeHandler);
        }

        /**
         * 文字背景颜色
         */
        public String getTextBackgroundColor() {
            // Background color is a string that can come back null. Background alpha, corner and
            // spacing are read by separate calls.
            return nGetTextBackgroundColor(nativeHandler);
        }

        /**
         * 文字背景圆角尺寸
         */
        public double getBackgroundCorner() {
            return nGetBackgroundCorner(nativeHandler);
        }

        /**
         * 文字背景间距
         */
        public double getBackgroundSpacing() {
            return nGetBackgroundSpacing(nativeHandler);
        }

        /**
         * 发光效果开关
         */
        public boolean isGlow() {
            // isGlow and setGlow map to the IsGlow native methods. Glow width, alpha, color and
            // blur are separate calls and can be read whatever this flag returns.
            return nGetIsGlow(nativeHandler);
        }

        /**
         * 发光宽度
         */
        public double getGlowWidth() {
            return nGetGlowWidth(nativeHandler);
        }

        /**
         * 发光透明度
         */
        public double getGlowAlpha() {
            return nGetGlowAlpha(nativeHandler);
        }

        /**
         * 发光颜色
         */
        public String getGlowColor() {
            return nGetGlowColor(nativeHandler);
        }

        /**
         * 发光模糊半径
         */
        public double getGlowBlur() {
            return nGetGlowBlur(nativeHandler);
        }

        /**
         * 是否加粗
         */
        public boolean isBold() {
            // Bold, italic, underline and strikethrough also exist per range in LFTextUnionConfig,
            // and this class does not merge the two levels.
            return nGetIsBold(nativeHandler);
        }

        /**
         * 是否斜体
         */
        public boolean isItalic() {
            return nGetIsItalic(nativeHandler);
        }

        /**
         * 是否下划线
         */
        public boolean isUnderline() {
            return nGetIsUnderline(nativeHandler);
        }

        /**
         * 是否删除线
         */
        public boolean isStrikethrough() {
            return nGetIsStrikethrough(nativeHandler);
        }

        /**
         * 是否竖排
         */
        public boolean isVertical() {
            // Vertical layout is a single flag on the piece, and the style configs have no
            // matching attribute.
            return nGetIsVertical(nativeHandler);
        }

        /**
         * 是否显示拼音
         */
        public boolean showPinyin() {
            // This getter is named showPinyin, with no is or get prefix, unlike the other flags
            // here.
            return nGetShowPinyin(nativeHandler);
        }

        /**
         * 是否是正方向
         */
        public boolean isPositiveDirection() {
            // The direction flag is read on its own, and nothing in Java ties it to isVertical.
            return nGetIsPositiveDirection(nativeHandler);
        }

        /**
         * 是否描边
         */
        public boolean isStroke() {
            // isStroke is the switch, and stroke color, alpha and both widths are returned whether
            // or not it is on.
            return nGetIsStroke(nativeHandler);
        }

        /**
         * 是否是多行文字
         */
        public boolean isWrap() {
            // Wrap and shrink are separate native flags.
            return nGetIsWrap(nativeHandler);
        }

        /**
         * 多行文字时, 是否换行时是否缩小
         */
        public boolean isShrink() {
            // Java does not tie this flag to isWrap, so both combinations can be read back.
            return nGetIsShrink(nativeHandler);
        }

        /**
         * 对齐类型
         */
        public int getTextAlignment() {
            // Alignment is a plain int code, and this class defines no constants for it.
            return nGetTextAlignment(nativeHandler);
        }

        /**
         * 文字内容
         */
        public String getText() {
            // The text can come back null, and nGetText returns null.
            return nGetText(nativeHandler);
        }

        /**
         * 获取多样式配置信息
         */
        public LFTextUnionConfig[] getUnionConfigs() {
            // The native list holds the config handles of this piece as Long values, and
            // nGetTextUnionConfigs returns null.
            ArrayList<Long> array = nGetTextUnionConfigs(nativeHandler);
            LFTextUnionConfig[] unionConfigs = null;
            // Both a null list and an empty list give null rather than an empty array, so a caller
            // must check for null before reading length.
            if (array == null || array.isEmpty() == true) {
                return unionConfigs;
            }

            int count = array.size();
            // The array is as long as the list. For example, a list of handles [a, b] gives two
            // wrappers: index 0 wraps a and index 1 wraps b.
            unionConfigs = new LFTextUnionConfig[count];

            for (int i = 0; i < count; ++i) {
                // Each element gets a new wrapper around the handle the native list returned. The
                // native objects stay owned by this piece, so releasing these wrappers does not
                // pass their handles to nTucDestroy.
                unionConfigs[i] = new LFTextUnionConfig(array.get(i));
                // ownsNative is private to LFTextUnionConfig but can be set here because both
                // classes are nested in LFTextData, which shares private access.
                unionConfigs[i].ownsNative = false;
            }
            return unionConfigs;
        }

        /**
         * 设置字体类型，字体id
         */
        public void setFontId(long value) {
            // Setters forward the value with the current handle and return nothing. Any validation
            // happens natively, and after destroy() the value goes out with handle 0.
            nSetFontId(nativeHandler, value);
        }

        /**
         * 设置字体名称
         */
        public void setFontName(String value) {
            // Font name and font id are set by separate calls, and setting one does not change the
            // other from Java.
            nSetFontName(nativeHandler, value);
        }

        /**
         * 设置字体大小
         */
        public void setFontSize(int value) {
            // The size goes through as an int with no range check in Java, so 0 or a negative
            // value reaches nSetFontSize unchanged.
            nSetFontSize(nativeHandler, value);
        }

        /**
         * 设置字体类型
         */
        public void setFontType(int value) {
            nSetFontType(nativeHandler, value);
        }

        /**
         * 阴影开关
         */
        public void setShadow(boolean value) {
            // Writes the IsShadow native flag that isShadow reads back.
            nSetIsShadow(nativeHandler, value);
        }

        /**
         * 阴影的颜色
         */
        public void setShadowColor(String value) {
            // The color string is passed as is, and null is not filtered.
            nSetShadowColor(nativeHandler, value);
        }

        /**
         * 阴影的透明度
         */
        public void setShadowAlpha(double value) {
            nSetShadowAlpha(nativeHandler, value);
        }

        /**
         * 阴影的模糊半径
         */
        public void setShadowBlur(double value) {
            nSetShadowBlur(nativeHandler, value);
        }

        /**
         * 阴影的角度
         */
        public void setShadowRotate(double value) {
            // The angle goes through unchanged, with no normalizing into a range.
            nSetShadowRotate(nativeHandler, value);
        }

        /**
         * 阴影的距离
         */
        public void setShadowSpacing(double value) {
            nSetShadowSpacing(nativeHandler, value);
        }

        /**
         * 描边颜色
         */
        public void setStrokeColor(String value) {
            nSetStrokeColor(nativeHandler, value);
        }

        /**
         * 描边透明度
         */
        public void setStrokeAlpha(double value) {
            nSetStrokeAlpha(nativeHandler, value);
        }

        /**
         * 描边的宽度
         */
        public void setStrokeWidth(double value) {
            // Sets only the older stroke width. The new width is left as it was, since only
            // nSetStrokeWidth is called.
            nSetStrokeWidth(nativeHandler, value);
        }

        /**
         * 新版描边的宽度
         */
        public void setStrokeNewWidth(double value) {
            // Sets the new stroke width, which is the only stroke width LFTextUnionConfig also
            // carries.
            nSetStrokeNewWidth(nativeHandler, value);
        }

        /**
         * 字间距
         */
        public void setTextKerning(double value) {
            nSetTextKerning(nativeHandler, value);
        }

        /**
         * 行间距
         */
        public void setTextLeading(double value) {
            nSetTextLeading(nativeHandler, value);
        }

        /**
         * 文字透明度
         */
        public void setAlpha(double value) {
            // Piece-wide alpha as a double. It does not touch the float alpha of any style range.
            nSetAlpha(nativeHandler, value);
        }

        /**
         * 文字颜色
         */
        public void setTextColor(String value) {
            nSetTextColor(nativeHandler, value);
        }

        /**
         * 文字背景开关
         */
        public void setTextBackground(boolean flag) {
            // The parameter is named flag, but the method forwards it exactly like the other
            // boolean setters.
            nSetIsTextBackground(nativeHandler, flag);
        }

        /**
         * 文字背景透明度
         */
        public void setBackgroundAlpha(double value) {
            nSetBackgroundAlpha(nativeHandler, value);
        }

        /**
         * 文字背景颜色
         */
        public void setTextBackgroundColor(String value) {
            nSetTextBackgroundColor(nativeHandler, value);
        }

        /**
         * 文字背景圆角尺寸
         */
        public void setBackgroundCorner(double value) {
            nSetBackgroundCorner(nativeHandler, value);
        }

        /**
         * 文字背景间距
         */
        public void setBackgroundSpacing(double value) {
            nSetBackgroundSpacing(nativeHandler, value);
        }

        /**
         * 发光效果开关
         */
        public void setGlow(boolean value) {
            // Turning glow off does not clear glow width, alpha, color or blur, which only their
            // own setters change.
            nSetIsGlow(nativeHandler, value);
        }

        /**
         * 发光宽度
         */
        public void setGlowWidth(double value) {
            nSetGlowWidth(nativeHandler, value);
        }

        /**
         * 发光透明度
         */
        public void setGlowAlpha(double value) {
            nSetGlowAlpha(nativeHandler, value);
        }

        /**
         * 发光颜色
         */
        public void setGlowColor(String value) {
            nSetGlowColor(nativeHandler, value);
        }

        /**
         * 发光模糊半径
         */
        public void setGlowBlur(double value) {
            nSetGlowBlur(nativeHandler, value);
        }

        /**
         * 是否加粗
         */
        public void setBold(boolean value) {
            // Sets bold for the whole piece, while per-range bold is set through
            // LFTextUnionConfig.setIsBold.
            nSetIsBold(nativeHandler, value);
        }

        /**
         * 是否斜体
         */
        public void setItalic(boolean value) {
            nSetIsItalic(nativeHandler, value);
        }

        /**
         * 是否下划线
         */
        public void setUnderline(boolean value) {
            nSetIsUnderline(nativeHandler, value);
        }

        /**
         * 是否删除线
         */
        public void setStrikethrough(boolean value) {
            nSetIsStrikethrough(nativeHandler, value);
        }

        /**
         * 是否竖排
         */
        public void setVertical(boolean value) {
            nSetIsVertical(nativeHandler, value);
        }

        /**
         * 设置是否显示拼音
         */
        public void setShowPinyin(boolean value) {
            // The setter keeps the Show prefix to match showPinyin, unlike the set/is pattern of
            // the other flags.
            nSetShowPinyin(nativeHandler, value);
        }

        /**
         * 是否是正方向
         */
        public void setPositiveDirection(boolean value) {
            nSetIsPositiveDirection(nativeHandler, value);
        }

        /**
         * 是否描边
         */
        public void setStroke(boolean value) {
            // Turning stroke off leaves the stroke color, alpha and widths as they were, since
            // only nSetIsStroke is called.
            nSetIsStroke(nativeHandler, value);
        }

        /**
         * 是否多行文字
         */
        public void setWrap(boolean value) {
            // Wrap and shrink are set independently, and nothing here changes shrink when wrap is
            // turned off.
            nSetIsWrap(nativeHandler, value);
        }

        /**
         * 多行文字时, 是否换行时是否缩小
         */
        public void setShrink(boolean value) {
            nSetIsShrink(nativeHandler, value);
        }

        /**
         * 对齐类型
         */
        public void setTextAlignment(int value) {
            // The int goes to nSetTextAlignment unchecked.
            nSetTextAlignment(nativeHandler, value);
        }

        /**
         * 设置文字内容
         */
        public void setText(String text) {
            // Only nSetText is called. The style configs set through setUnionConfigs, with their
            // index and length, are not touched from Java.
            nSetText(nativeHandler, text);
        }

        /**
         * 设置多样式配置信息，可设置空，设置空时，传 null
         */
        public void setUnionConfigs(LFTextData.LFTextUnionConfig[] unionConfigs) {
            // Null and a zero-length array are treated alike, and the native side receives null
            // rather than an empty array. For example, new LFTextUnionConfig[0] and null produce
            // the same call.
            if ((unionConfigs == null) || (unionConfigs.length == 0)) {
                // 空时以 null 入参
                nSetTextUnionConfigs(nativeHandler, null);
            } else {
                int count = unionConfigs.length;
                // One handle per config, in array order. For example, configs with handles 7 and 9
                // pass {7, 9}.
                long[] params = new long[count];
                for (int i = 0; i < count; ++i) {
                    // Each element must be non-null. Only the handle is passed and the wrapper
                    // keeps its ownsNative flag, so a config made with the no-arg constructor is
                    // still released by its own destroy() or finalize(), and a destroyed config
                    // contributes 0.
                    params[i] = unionConfigs[i].getNativeHandler();
                }
                nSetTextUnionConfigs(nativeHandler, params);
            }
        }

        /**
         * Equality by handle. The arrays getTextPieces returns on separate calls hold different
         * wrappers that are equal element by element.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            // Also false for null and for other wrapper types that hold the same handle number.
            if (!(obj instanceof LFTextData.LFTextPiece)) {
                return false;
            }

            LFTextData.LFTextPiece anotherObject = (LFTextData.LFTextPiece) obj;

            return nativeHandler == anotherObject.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Same xor fold as the other wrappers. For example, handle 5 hashes to 5 because its
            // high half is 0.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Releases the native piece when the wrapper is collected unless destroy() already did.
         * Wrappers made by getTextPieces do not release the modular's pieces.
         */
        @Override
        public void finalize() throws Throwable {
            // destroy() runs in try and Object.finalize runs in finally, so the parent finalizer
            // runs even when destroy() throws.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }
    }

    /**
     * 文字模块信息
     */
    public static class LFTextModular {

        /**
         * 清理资源
         * 主动释放
         */
        private void nDestroy(long nativeHandler) { }

        /**
         * 是否开启
         */
        private boolean nGetEnable(long nativeHandler) { return false; }

        /**
         * 设置开关
         */
        private void nSetEnable(long nativeHandler, boolean value) { }

        /**
         * 素材id
         */
        private long nGetMaterialId(long nativeHandler) { return 0; }

        /**
         * 设置素材id
         */
        private void nSetMaterialId(long nativeHandler, long value) { }

        /**
         * 来源相册id
         */
        private long nGetAlbumId(long nativeHandler) { return 0; }

        /**
         * 设置来源相册id
         */
        private void nSetAlbumId(long nativeHandler, long value) { }

        /**
         * 旋转
         */
        private double nGetRotate(long nativeHandler) { return 0; }

        /**
         * 设置旋转角度
         */
        private void nSetRotate(long nativeHandler, double value) { }

        /**
         * 中心点X的位置
         */
        private double nGetCenterX(long nativeHandler) { return 0; }

        /**
         * 设置中心点X的位置
         */
        private void nSetCenterX(long nativeHandler, double value) { }

        /**
         * 中心点Y的位置
         */
        private double nGetCenterY(long nativeHandler) { return 0; }

        /**
         * 设置中心点Y的位置
         */
        private void nSetCenterY(long nativeHandler, double value) { }

        /**
         * 模块宽度
         */
        private double nGetWidthRatio(long nativeHandler) { return 0; }

        /**
         * 设置模块宽度
         */
        private void nSetWidthRatio(long nativeHandler, double value) { }

        /**
         * 模块宽高比
         */
        private double nGetWhRatio(long nativeHandler) { return 0; }

        /**
         * 设置模块宽高比
         */
        private void nSetWhRatio(long nativeHandler, double value) { }

        /**
         * 模块动效名称
         */
        private String nGetModular(long nativeHandler) { return null; }

        /**
         * 设置模块动效名称
         */
        private void nSetModular(long nativeHandler, String value) { }

        /**
         * 是否需要执行分层抠图
         */
        private boolean nGetIsLive(long nativeHandler) { return false; }

        /**
         * 设置是否需要执行分层抠图
         */
        private void nSetIsLive(long nativeHandler, boolean value) { }

        /**
         * 是否水平翻转
         */
        private boolean nGetHorizontalFlip(long nativeHandler) { return false; }

        /**
         * 设置是否水平翻转
         */
        private void nSetHorizontalFlip(long nativeHandler, boolean value) { }

        /**
         * 背景画幅的翻转状态
         */
        private boolean nGetBgMirror(long nativeHandler) { return false; }

        /**
         * 设置背景画幅的翻转状态
         */
        private void nSetBgMirror(long nativeHandler, boolean value) { }

        /**
         * 文字遮罩是否覆盖全部
         */
        private boolean nGetIsMaskCovered(long nativeHandler) { return false; }

        /**
         * 设置文字遮罩是否覆盖全部
         */
        private void nSetIsMaskCovered(long nativeHandler, boolean value) { }

        /**
         * 水印信息
         */
        private long nGetWatermarkInfo(long nativeHandler) { return 0; }

        /**
         * 设置水印信息
         */
        private void nSetWatermarkInfo(long nativeHandler, long watermarkInfo) { }

        /**
         * 话题素材ID
         */
        private int nGetTopicMaterialId(long nativeHandler) { return 0; }

        /**
         * 设置话题素材ID
         */
        private void nSetTopicMaterialId(long nativeHandler, int value) { }

        /**
         * 文字片段数组
         */
        private ArrayList<Long> nGetTextPieces(long nativeHandler) { return null; }

        /**
         * 设置文字片段数组
         */
        private void nSetTextPieces(long nativeHandler, long[] textPieces) { }

        /**
         * Handle of the native text module. This class has no ownsNative flag and no creating
         * constructor, so it only wraps handles made elsewhere and always releases a non-zero one.
         */
        private long nativeHandler = 0;

        public long getNativeHandler() {
            // Returns 0 after destroy(). The piece and watermark wrappers this module handed out
            // keep their own copies of their handles, and destroy() here does not zero them.
            return nativeHandler;
        }

        public LFTextModular(long nativeHandler) {
            // Takes ownership of the handle, which destroy() and finalize() later pass to
            // nDestroy.
            this.nativeHandler = nativeHandler;
        }

        /**
         * 清理资源
         * 主动释放
         */
        public void destroy() {
            // The zero check makes repeated destroy() calls do nothing, as well as finalize after
            // one.
            if (nativeHandler != 0) {
                // Wrappers obtained earlier from getTextPieces and getWatermarkInfo are not told
                // about this release, and they keep their old handles.
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * 是否开启
         */
        public boolean getEnable() {
            // Every getter here reads through the handle on each call, and nothing is cached in
            // Java.
            return nGetEnable(nativeHandler);
        }

        /**
         * 设置开关
         */
        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * 素材id
         */
        public long getMaterialId() {
            // The material id is a long, while the topic material id further down is an int.
            return nGetMaterialId(nativeHandler);
        }

        /**
         * 设置素材id
         */
        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        /**
         * 来源相册id
         */
        public long getAlbumId() {
            return nGetAlbumId(nativeHandler);
        }

        /**
         * 设置来源相册id
         */
        public void setAlbumId(long albumId) {
            nSetAlbumId(nativeHandler, albumId);
        }

        /**
         * 旋转
         */
        public double getRotate() {
            // The rotation comes back as stored natively, with no unit conversion in Java.
            return nGetRotate(nativeHandler);
        }

        /**
         * 设置旋转角度
         */
        public void setRotate(double rotate) {
            nSetRotate(nativeHandler, rotate);
        }

        /**
         * 中心点X的位置
         */
        public double getCenterX() {
            // Center X and Y are read by separate calls, so reading both gives two native round
            // trips.
            return nGetCenterX(nativeHandler);
        }

        /**
         * 设置中心点X的位置
         */
        public void setCenterX(double centerX) {
            // Setting X leaves Y as it was, since the two coordinates are never set together here.
            nSetCenterX(nativeHandler, centerX);
        }

        /**
         * 中心点Y的位置
         */
        public double getCenterY() {
            return nGetCenterY(nativeHandler);
        }

        /**
         * 设置中心点Y的位置
         */
        public void setCenterY(double centerY) {
            nSetCenterY(nativeHandler, centerY);
        }

        /**
         * 模块宽度
         */
        public double getWidthRatio() {
            // Width ratio and width-height ratio are separate native values.
            return nGetWidthRatio(nativeHandler);
        }

        /**
         * 设置模块宽度
         */
        public void setWidthRatio(double widthRatio) {
            // Setting the width ratio does not recompute the width-height ratio in Java.
            nSetWidthRatio(nativeHandler, widthRatio);
        }

        /**
         * 模块宽高比
         */
        public double getWhRatio() {
            return nGetWhRatio(nativeHandler);
        }

        /**
         * 设置模块宽高比
         */
        public void setWhRatio(double whRatio) {
            nSetWhRatio(nativeHandler, whRatio);
        }

        /**
         * 模块动效名称
         */
        public String getModular() {
            // Name string of the module effect, which can be null, and nGetModular returns null.
            return nGetModular(nativeHandler);
        }

        /**
         * 设置模块动效名称
         */
        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        /**
         * 是否需要执行分层抠图
         */
        public boolean getIsLive() {
            // The live flag is read on its own and does not depend on getEnable.
            return nGetIsLive(nativeHandler);
        }

        /**
         * 设置是否需要执行分层抠图
         */
        public void setIsLive(boolean isLive) {
            nSetIsLive(nativeHandler, isLive);
        }

        /**
         * 是否水平翻转
         */
        public boolean getHorizontalFlip() {
            // The module's horizontal flip and the background mirror state are separate flags.
            return nGetHorizontalFlip(nativeHandler);
        }

        /**
         * 设置是否水平翻转
         */
        public void setHorizontalFlip(boolean horizontalFlip) {
            nSetHorizontalFlip(nativeHandler, horizontalFlip);
        }

        /**
         * 背景画幅的翻转状态
         */
        public boolean getBgMirror() {
            // Read independently of getHorizontalFlip.
            return nGetBgMirror(nativeHandler);
        }

        /**
         * 设置背景画幅的翻转状态
         */
        public void setBgMirror(boolean bgMirror) {
            nSetBgMirror(nativeHandler, bgMirror);
        }

        /**
         * 文字遮罩是否覆盖全部
         */
        public boolean getIsMaskCovered() {
            // Returned as a plain boolean with no link to the watermark or piece data.
            return nGetIsMaskCovered(nativeHandler);
        }

        /**
         * 设置文字遮罩是否覆盖全部
         */
        public void setIsMaskCovered(boolean isMaskCovered) {
            nSetIsMaskCovered(nativeHandler, isMaskCovered);
        }

        /**
         * 水印信息
         */
        public LFTextData.LFWatermarkInfo getWatermarkInfo() {
            // Every call wraps the returned handle in a new LFWatermarkInfo. Two calls give
            // distinct objects that are equal() by handle. The watermark stays owned by the
            // modular, so these wrappers do not pass that handle to nDestroy.
            long watermarkInfo = nGetWatermarkInfo(nativeHandler);
            // A wrapper is built even when the native call returns 0, so this method never returns
            // null.
            LFTextData.LFWatermarkInfo info = new LFTextData.LFWatermarkInfo(watermarkInfo);
            // ownsNative is private to LFWatermarkInfo, and setting it works here because every
            // class in this file is nested in LFTextData.
            info.ownsNative = false;
            return info;
        }

        /**
         * 设置水印信息
         */
        public void setWatermarkInfo(LFTextData.LFWatermarkInfo watermarkInfo) {
            // Reads the private handle of the given wrapper directly, so the argument must be
            // non-null and a destroyed wrapper passes 0. The wrapper keeps its ownsNative flag, so
            // one built with the public constructor still releases its handle itself.
            nSetWatermarkInfo(nativeHandler, watermarkInfo.nativeHandler);
        }

        /**
         * 话题素材ID
         */
        public int getTopicMaterialId() {
            // The topic material id is an int, unlike the long returned by getMaterialId.
            return nGetTopicMaterialId(nativeHandler);
        }

        /**
         * 设置话题素材ID
         */
        public void setTopicMaterialId(int topicMaterialId) {
            nSetTopicMaterialId(nativeHandler, topicMaterialId);
        }

        /**
         * 文字片段数组
         */
        public LFTextData.LFTextPiece[] getTextPieces() {
            // Native list of piece handles in order, whose size sets the array length.
            ArrayList<Long> array = nGetTextPieces(nativeHandler);
            int count = array.size();
            // For example, three handles give an array of three wrappers at indexes 0 to 2 in list
            // order. An empty list gives an empty array, not null, unlike
            // LFTextPiece.getUnionConfigs.
            LFTextData.LFTextPiece[] textPieces = new LFTextData.LFTextPiece[count];

            for (int i = 0; i < count; ++i) {
                // Each call builds new LFTextPiece wrappers, so two calls return different arrays
                // whose elements are still equal() by handle. The pieces stay owned by the
                // modular, so these wrappers do not pass their handles to nDestroy.
                textPieces[i] = new LFTextData.LFTextPiece(array.get(i));
                textPieces[i].ownsNative = false;
            }
            return textPieces;
        }

        /**
         * 设置文字片段数组
         */
        public void setTextPieces(LFTextData.LFTextPiece[] textPieces) {
            // The array must be non-null. An empty array sends an empty long[] rather than null,
            // unlike LFTextPiece.setUnionConfigs.
            int count = textPieces.length;
            long[] params = new long[count];
            for (int i = 0; i < count; ++i) {
                // Reads the package-private field directly, so each element must be non-null and a
                // destroyed piece sends 0. Pieces keep their ownsNative flag, so one made with the
                // no-arg constructor is still released by its own destroy() or finalize().
                params[i] = textPieces[i].nativeHandler;
            }

            nSetTextPieces(nativeHandler, params);
        }

        /**
         * Equality by handle, as in the other wrappers.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            // Also false for null and for wrappers of other types.
            if (!(obj instanceof LFTextData.LFTextModular)) {
                return false;
            }

            LFTextData.LFTextModular anotherObject = (LFTextData.LFTextModular) obj;

            return nativeHandler == anotherObject.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Same 64-to-32-bit xor fold, so equal handles give equal hashes.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            // Releases through destroy(). Since this class has no ownsNative flag, any non-zero
            // handle still held at collection goes to nDestroy.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }
    }

    /**
     * 水印信息
     */
    public static class LFWatermarkInfo {
        /**
         * 清理资源
         * 主动释放
         */
        private void nDestroy(long nativeHandler) { }

        /**
         * 获取水印角度
         */
        private double nGetWatermarkAngle(long nativeHandler) { return 0; }

        /**
         * 设置水印角度
         */
        private void nSetWatermarkAngle(long nativeHandler, double value) { }

        /**
         * 获取水印Y偏移
         */
        private double nGetWatermarkOffsetY(long nativeHandler) { return 0; }

        /**
         * 设置水印Y偏移
         */
        private void nSetWatermarkOffsetY(long nativeHandler, double value) { }

        /**
         * 获取水印X偏移
         */
        private double nGetWatermarkOffsetX(long nativeHandler) { return 0; }

        /**
         * 设置水印X偏移
         */
        private void nSetWatermarkOffsetX(long nativeHandler, double value) { }

        /**
         * 获取水印大小
         */
        private double nGetWatermarkSize(long nativeHandler) { return 0; }

        /**
         * 设置水印大小
         */
        private void nSetWatermarkSize(long nativeHandler, double value) { }

        /**
         * 获取水印密度
         */
        private double nGetWatermarkDensity(long nativeHandler) { return 0; }

        /**
         * 设置水印密度
         */
        private void nSetWatermarkDensity(long nativeHandler, double value) { }

        /**
         * 水印错位偏移量
         */
        private double nGetWatermarkDislocation(long nativeHandler) { return 0; }

        /**
         * 设置水印错位偏移量
         */
        private void nSetWatermarkDislocation(long nativeHandler, double value) { }

        /**
         * 水印类型
         */
        private int nGetWatermarkType(long nativeHandler) { return 0; }

        /**
         * 设置水印类型
         */
        private void nSetWatermarkType(long nativeHandler, int value) { }

        /**
         * Handle of the native watermark settings. LFTextModular.setWatermarkInfo reads it
         * directly, since this class has no public getter for it.
         */
        private long nativeHandler = 0;

        /**
         * False when the native watermark belongs to a modular and is not released here.
         */
        private boolean ownsNative = true;

        public LFWatermarkInfo(long nativeHandler) {
            // The only constructor, so every wrapper starts as owner. getWatermarkInfo clears
            // ownsNative for the module's own watermark.
            this.nativeHandler = nativeHandler;
        }

        /**
         * 清理资源
         * 主动释放
         */
        public void destroy() {
            // The zero check makes a second destroy() do nothing, as well as finalize after an
            // explicit destroy().
            if (nativeHandler != 0) {
                // A borrowed watermark only loses its Java handle, and the native object stays
                // with its module.
                if (ownsNative) {
                    nDestroy(nativeHandler);
                }
                // The handle is zeroed in both branches, so later accessors pass 0 whichever way
                // ownership went.
                nativeHandler = 0;
            }
        }

        /**
         * 获取水印角度
         */
        public double getWatermarkAngle() {
            // Getters read through the handle on each call, and after destroy() they pass 0.
            return nGetWatermarkAngle(nativeHandler);
        }

        /**
         * 设置水印角度
         */
        public void setWatermarkAngle(double watermarkAngle) {
            // The angle is passed unchanged, with no unit conversion or range check.
            nSetWatermarkAngle(nativeHandler, watermarkAngle);
        }

        /**
         * 获取水印Y偏移
         */
        public double getWatermarkOffsetY() {
            // The Y offset is a separate value from the X offset.
            return nGetWatermarkOffsetY(nativeHandler);
        }

        /**
         * 设置水印Y偏移
         */
        public void setWatermarkOffsetY(double watermarkOffsetY) {
            // Setting Y leaves the X offset as it was.
            nSetWatermarkOffsetY(nativeHandler, watermarkOffsetY);
        }

        /**
         * 获取水印X偏移
         */
        public double getWatermarkOffsetX() {
            return nGetWatermarkOffsetX(nativeHandler);
        }

        /**
         * 设置水印X偏移
         */
        public void setWatermarkOffsetX(double watermarkOffsetX) {
            nSetWatermarkOffsetX(nativeHandler, watermarkOffsetX);
        }

        /**
         * 获取水印大小
         */
        public double getWatermarkSize() {
            // Size is read on its own and is not derived from density.
            return nGetWatermarkSize(nativeHandler);
        }

        /**
         * 设置水印大小
         */
        public void setWatermarkSize(double watermarkSize) {
            nSetWatermarkSize(nativeHandler, watermarkSize);
        }

        /**
         * 获取水印密度
         */
        public double getWatermarkDensity() {
            // Density is read independently of size and offsets.
            return nGetWatermarkDensity(nativeHandler);
        }

        /**
         * 设置水印密度
         */
        public void setWatermarkDensity(double watermarkDensity) {
            nSetWatermarkDensity(nativeHandler, watermarkDensity);
        }

        /**
         * 水印错位偏移量
         */
        public double getWatermarkDislocation() {
            // The dislocation offset is its own value and is not computed from the X or Y offsets.
            return nGetWatermarkDislocation(nativeHandler);
        }

        /**
         * 设置水印错位偏移量
         */
        public void setWatermarkDislocation(double watermarkDislocation) {
            nSetWatermarkDislocation(nativeHandler, watermarkDislocation);
        }

        /**
         * 水印类型
         */
        public int getWatermarkType() {
            // The watermark type is a plain int, and this class defines no constants for it.
            return nGetWatermarkType(nativeHandler);
        }

        /**
         * 设置水印类型
         */
        public void setWatermarkType(int watermarkType) {
            nSetWatermarkType(nativeHandler, watermarkType);
        }

        /**
         * A borrowed wrapper and an owning wrapper of the same handle compare equal, because
         * ownsNative is not part of equality.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            // Also false for null and for other wrapper types.
            if (!(obj instanceof LFTextData.LFWatermarkInfo)) {
                return false;
            }

            LFTextData.LFWatermarkInfo anotherObject = (LFTextData.LFWatermarkInfo) obj;

            return nativeHandler == anotherObject.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Same xor fold as the other wrappers, consistent with handle equality.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Same release pattern as the other wrappers. Wrappers returned by getWatermarkInfo do
         * not release the modular's watermark through here.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                // destroy() runs in try so that Object.finalize in the finally block runs even if
                // destroy() throws.
                destroy();
            } finally {
                super.finalize();
            }
        }
    }

    /**
     * 文字运行时数据
     */
    public static class LFTextRuntimeData extends LFBaseRuntimeData {
        /**
         * 清理资源
         * 主动释放
         */
        private void nDestroy(long nativeHandler) { }

        /**
         * 构造TextRuntimeData
         */
        private long nCreate() { return 0; }

        /**
         * 设置文字动画信息
         */
        private void nSetAnimationInfos(long nativeHandler, ArrayList<LFTextAnimationInfo> infos) { }

        /**
         * 获取文字动画信息
         */
        private ArrayList<LFTextAnimationInfo> nGetAnimationInfos(long nativeHandler) { return null; }

        /**
         * 获取全屏遮罩路径
         */
        private String nGetFullScreenMaskPath(long nativeHandler) { return null; }

        /**
         * 设置全屏遮罩路径
         */
        private void nSetFullScreenMaskPath(long nativeHandler, String path) { }

        public LFTextRuntimeData(){
            super();
            // super() runs first, then the inherited nativeHandler field is overwritten with the
            // result of nCreate, which is 0. Whatever the base constructor stored there is
            // replaced.
            nativeHandler = nCreate();
        }

        public LFTextRuntimeData(long nativeHandler) {
            // Hands the handle to the base class constructor, and this class sets nothing else.
            super(nativeHandler);
        }

        /**
         * 清理资源
         * 主动释放
         */
        @Override
        public void destroy() {
            // Overrides the base destroy() without calling it. It releases through this class's
            // own nDestroy and zeroes the inherited handle.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                // Zeroing keeps the finalizer from passing the same handle to nDestroy again.
                nativeHandler = 0;
            }
        }

        /**
         * 获取文字动画信息
         */
        public  ArrayList<LFTextAnimationInfo>    getAnimationInfos(){
            // Returns the native list as is, and it can be null since nGetAnimationInfos returns
            // null. Its elements are LFTextAnimationInfo wrappers, which have no ownsNative flag.
            return nGetAnimationInfos(nativeHandler);
        }

        /**
         * 设置文字动画信息
         */
        public void setAnimationInfos(ArrayList<LFTextAnimationInfo> infos){
            // The list object goes to the native method as is, not converted to an array of
            // handles as setTextPieces does, and null passes through unchanged.
            nSetAnimationInfos(nativeHandler, infos);
        }

        /**
         * 获取全屏遮罩路径
         */
        public String getFullScreenMaskPath(){
            // The path can be null, and nGetFullScreenMaskPath returns null.
            return nGetFullScreenMaskPath(nativeHandler);
        }

        /**
         * 设置全屏遮罩路径
         */
        public void setFullScreenMaskPath(String path) {
            // The path string is forwarded unchecked, null included.
            nSetFullScreenMaskPath(nativeHandler, path);
        }


        /**
         * Equal when the inherited handle matches. The local variable is typed as the base class,
         * but only LFTextRuntimeData instances get past the instanceof test.
         */
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (!(obj instanceof LFTextData.LFTextRuntimeData)) {
                return false;
            }
            LFBaseRuntimeData anotherObjct = (LFTextData.LFTextRuntimeData) obj;
            return nativeHandler == anotherObjct.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Same 64-to-32-bit xor fold as the other wrappers, so it agrees with equals.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * get layer name
         *
         * @return  layer name.
         */
        @Override
        public String getLayerName() {
            // A fixed layer name for every text runtime data object, independent of the handle and
            // of destroy().
            return "text";
        }

        @Override
        public void finalize() throws Throwable {
            // The base class finalize runs first. After it, any handle destroy() did not clear
            // goes to this class's nDestroy.
            super.finalize();
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
            }
        }
    }

}
