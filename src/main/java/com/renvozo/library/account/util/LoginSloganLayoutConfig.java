package com.renvozo.library.account.util;

/**
 *
 * 定制默认样式
 */
public class LoginSloganLayoutConfig {
    /**
     * 默认登录动画相对屏幕宽度占比
     */
    private Float xPercent = 0.5f;
    /**
     * 默认登录动画相对屏幕高度占比
     */
    private Float yPercent = null;
    /**
     * pivotX : from 0 → 1 initialimage  centreX’s offset to the centreX of foreground
     */
    private float pivotX = 0.5f;
    /**
     * pivotY : from 0 → 1 initialimage  centreY’s offset to the centreY of foreground
     */
    private float pivotY = 0.5f;
    /**
     * 相对起始位置的偏移量
     */
    private int offsetXDp = 0;
    /**
     * Like offsetXDp, this starts at 0 and is stored as given, with no range check.
     */
    private int offsetYDp = 0;
    /**
     * 是否锚定（距离）标题栏顶部 默认锚定到手机屏幕顶部
     */
    private boolean anchorToStatusBar = false;


    public int getOffsetXDp() {
        return offsetXDp;
    }

    public int getOffsetYDp() {
        return offsetYDp;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public Float getXPercent() {
        return xPercent;
    }

    /**
     * yPercent defaults to null while xPercent defaults to 0.5f, so callers must handle a null
     * return here.
     */
    public Float getYPercent() {
        return yPercent;
    }

    public boolean isAnchorToStatusBar() {
        return anchorToStatusBar;
    }

    public void setAnchorToStatusBar(boolean anchorToStatusBar) {
        this.anchorToStatusBar = anchorToStatusBar;
    }

    public void setOffsetXDp(int offsetXDp) {
        this.offsetXDp = offsetXDp;
    }

    public void setOffsetYDp(int offsetYDp) {
        this.offsetYDp = offsetYDp;
    }

    /**
     * There is no clamping. Values outside 0..1 are stored unchanged, so any bounds must be kept
     * by the caller. The same holds for setPivotY.
     */
    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }


    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }


    /**
     * 设置自定义默认动画控件相对屏幕的位置
     *
     * @param xPercent X轴相对屏幕宽度的占比
     */
    public void setXPercent(Float xPercent) {
        // Accepts null, which overwrites the 0.5f default.
        this.xPercent = xPercent;
    }

    /**
     * 设置自定义默认动画控件相对屏幕的位置
     *
     * @param yPercent Y轴相对屏幕高度的占比
     */
    public void setYPercent(Float yPercent) {
        this.yPercent = yPercent;
    }


    /**
     * The builder wraps one config that it creates up front. build() hands back that same instance
     * every time, so setters called after build() still change a config that was already returned.
     */
    public static final class Builder {
        private final LoginSloganLayoutConfig config = new LoginSloganLayoutConfig();

        /**
         * Returns the builder's single instance, not a copy, so calling build() twice yields the
         * same object.
         */
        public LoginSloganLayoutConfig build() {
            return config;
        }

        /**
         * 设置是否锚定（距离）标题栏顶部 默认锚定到手机屏幕顶部
         *
         * @param anchorToStatusBar 是否锚定标题栏 {@code true} 顶部对齐标题栏 否则手机屏幕顶部对齐
         */
        public Builder setAnchorToStatusBar(boolean anchorToStatusBar) {
            config.setAnchorToStatusBar(anchorToStatusBar);
            return this;
        }

        /**
         * 设置默认动画相对起始位置 偏移X
         *
         * @param offsetXDp 偏移量
         */
        public Builder setOffsetXDp(int offsetXDp) {
            config.setOffsetXDp(offsetXDp);
            return this;
        }

        /**
         * 设置默认动画相对起始位置 偏移Y
         *
         * @param offsetYDp 偏移量
         */
        public Builder setOffsetYDp(int offsetYDp) {
            config.setOffsetYDp(offsetYDp);
            return this;
        }

        /**
         * 设置 控件中心点X坐标因子 from 0 → 1 initialimage  centreX’s offset to the centreX of foreground<br>
         * eg：<br>
         * 0.5-控件中间点和前景中间点X轴方向重合
         * <br>
         * 1-控件中间点为和前景右侧顶点X轴方向重合
         *
         * @param pivotX coefficient 中点类型
         */
        public Builder setPivotX(float pivotX) {
            config.setPivotX(pivotX);
            return this;
        }

        /**
         * 设置 控件中心点Y坐标因子 from 0 → 1 initialimage  centreY’s offset to the centreY of foreground<br>
         * eg：<br>
         * 0.5-控件中间点和前景中间点Y轴方向重合
         * <br>
         * 1-控件中间点为和前景底面顶点Y轴方向重合
         *
         * @param pivotY coefficient 中点类型
         */
        public Builder setPivotY(float pivotY) {
            config.setPivotY(pivotY);
            return this;
        }

        /**
         * 设置自定义默认动画控件相对屏幕的位置
         *
         * @param xPercent X轴相对屏幕宽度的占比
         */
        public Builder setXPercent(Float xPercent) {
            config.setXPercent(xPercent);
            return this;
        }

        /**
         * 设置自定义默认动画控件相对屏幕的位置
         *
         * @param yPercent Y轴相对屏幕高度的占比
         */
        public Builder setYPercent(Float yPercent) {
            config.setYPercent(yPercent);
            return this;
        }
    }
}
