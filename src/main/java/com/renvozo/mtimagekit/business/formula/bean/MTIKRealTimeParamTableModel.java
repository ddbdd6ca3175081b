/*
 * Describes one live-adjustable parameter of a custom filter for the UI: titles in three
 * languages, a UI kind, and an optional subData object whose subclass matches that kind. The
 * nested subData classes each supply copy(), which the model's copy() calls so that a duplicated
 * parameter gets its own slider or color data. Types arrive as integers. setupType maps the UI
 * kind first, and setSliderSubDataType has an effect only after that and after subData has been
 * set to a slider object.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

/**
 *  自定义滤镜的实时参数数据Model
 *
 *  <h3>UI类型 <h3/>
 *
 *  共五种类型：
 *
 *  滑动条类型 {@link MTIKRealTimeParamTableModelType#Slider}
 *
 *  该类型用于传递一个float类型的值，对应滤镜的NormalValue（0..1），可以通过subData获取SliderMax和SliderMin，表明最大值和最小值，获取当前滑动条的类型用来辅助展示。
 *  注意，subData的类型对应的{@link MTIKRealTimeParamTableModelType#Slider}类型的{@link MTIKRealTimeParamTableSubDataSlider}
 *
 *  颜色选择类型 {@link MTIKRealTimeParamTableModelType#Color}
 *  该类型用于传递颜色参数，支持一个16进制的颜色类型{@link  MTIKRealTimeParamTableSubDataColor}
 *
 *  开关类型 {@link MTIKRealTimeParamTableModelType#Switch}
 *  该类型用于传递一个boolean类型的值。
 *
 *  字符串类型 {@link MTIKRealTimeParamTableModelType#String}
 *  该类型用于传递一个string类型的值。
 *
 *  位置类型 {@link MTIKRealTimeParamTableModelType#Position}
 *  该类型用于传递一个XY坐标点。
 */
@Keep
public class MTIKRealTimeParamTableModel extends MTIKFilterDataModel {

    /**
     * Num is the last constant and is what a fresh model holds, meaning no UI kind has been set
     * yet.
     */
    public enum MTIKRealTimeParamTableModelType {
        /// 滑动条，可以通过subData获取最大值和最小值
        Slider,
        /// 颜色
        Color,
        /// 开关
        Switch,
        /// 字符串
        String,
        /// 位置参数
        Position,

        Num
    }

    /**
     * Slider 滑动条的子类
     */
    @Keep
    public static class MTIKRealTimeParamTableSubDataSlider extends MTIKRealTimeParamTableSubDataBase {
        public enum MTIKParamTableSliderType {
            Intensity,/* 强度 */
            Lum,/* 亮度 */
            Size,/* 尺寸 */
            Amount,/* 量 */
            Opacity,/* 不透明度（透明度） */
            Twist,/* 扭曲 */
            Position,/* 位置 */
            OffSet,/* 偏移 */
            Rotation,/* 旋转 */
            Texture,/* 纹理 */
            Simulation,/* 模拟 */
            Filter,/* 滤镜 */
            Sharpen,/* 锐化 */
            Noise,/* 噪点 */
            Vertical,/* 垂直 */
            Horizontal,/* 水平 */
            Distance,/* 距离 */
            Darkness,/* 暗角 */
            Grain,/* 颗粒 */
            Direction,/* 方向 */
            Atmosphere,/* 气氛 */
            Blur,/* 模糊 */
            Dof,/* 景深(模糊) */
            Softlight,/* 柔光 */
            Feathering,/* 羽化 */
            Move,/* 移动 */
            Mix,/* 混合 */
            Area,/* 范围等 */
            Color,/* 颜色 */
            Thickness,/* 粗细 */
            Threshold,/* 临界点等 */
            Defocus,/* 失焦 */
            Num,//默认值
        }


        /**
         * Stays Num until setSliderType gets an index in range; typeValue keeps the raw number
         * either way.
         */
        public MTIKParamTableSliderType type = MTIKParamTableSliderType.Num;
        public int typeValue = -1;//type的值
        public float value = 0;/// NormalValue
        public float minValue = 0; /// SliderValueMin
        public float maxValue = 1; /// SliderValueMax

        /**
         * 按序号设置滑动条类型，超出范围时只记录typeValue
         */
        public void setSliderType(int typeValue) {
            // Maps the integer to a constant by position: 0 gives Intensity, 5 gives Twist and 32
            // gives Num. 33 or -1 leaves type as it was, but typeValue is still overwritten below.
            if(typeValue >= 0 && typeValue < MTIKParamTableSliderType.values().length) {
                type = MTIKParamTableSliderType.values()[typeValue];
            }
            this.typeValue = typeValue;
        }

        @Override
        public MTIKRealTimeParamTableSubDataSlider copy() {
            // A new object is filled field by field, so changing the copy's value or range leaves
            // the original untouched.
            MTIKRealTimeParamTableSubDataSlider cloneSubData = new MTIKRealTimeParamTableSubDataSlider();
            cloneSubData.value = value;
            cloneSubData.minValue = minValue;
            cloneSubData.maxValue = maxValue;
            cloneSubData.type = type;
            cloneSubData.typeValue = typeValue;
            return cloneSubData;
        }

    }

    /**
     * Color
     */
    @Keep
    public static class MTIKRealTimeParamTableSubDataColor extends MTIKRealTimeParamTableSubDataBase {
        public String value; /// NormalValue
        public boolean showCustomColor;
        public String[] hexColors;

        @Override
        public MTIKRealTimeParamTableSubDataColor copy() {
            MTIKRealTimeParamTableSubDataColor cloneSubData = new MTIKRealTimeParamTableSubDataColor();
            cloneSubData.value = value;
            cloneSubData.showCustomColor = showCustomColor;
            // A null array stays null in the copy. Otherwise the copy gets its own array holding
            // the same strings, so replacing an entry in one does not affect the other.
            if(hexColors != null){
                cloneSubData.hexColors = hexColors.clone();
            }
            return cloneSubData;
        }
    }

    /**
     * 附加数据的基类，默认copy返回自身
     */
    @Keep
    public static class MTIKRealTimeParamTableSubDataBase {
        /**
         * Returns the same instance, not a new one, so a subData whose subclass doesn't override
         * copy() is shared between a model and its copy.
         */
        public MTIKRealTimeParamTableSubDataBase copy() {
            return this;
        }
    }

    //变量
    public String uiName = "";/*UI显示中文标题*/
    public String uiNameEN = "";/*UI显示英文标题*/
    public String uiNameTW = "";/*UI显示繁体标题*/
    public MTIKRealTimeParamTableModelType type = MTIKRealTimeParamTableModelType.Num; /* UI显示的类型 */
    public MTIKRealTimeParamTableSubDataBase subData = null; /* 附加的数据 */

    // 克隆一份
    public MTIKRealTimeParamTableModel copy() {
        // Only the fields declared in this class are carried over; the copy's inherited state is
        // whatever a newly constructed model holds.
        MTIKRealTimeParamTableModel model = new MTIKRealTimeParamTableModel();
        model.uiName = uiName;
        model.uiNameEN = uiNameEN;
        model.uiNameTW = uiNameTW;
        model.type = type;
        // subData is duplicated through its own copy(), so how deep the copy goes depends on the
        // subclass; null stays null.
        if(subData != null){
            model.subData = subData.copy();
        }
        return model;
    }


    /**
     * 按序号设置UI类型，目前只有0对应Slider
     */
    public void setupType(int sliderType) {
        // Any value other than 0 leaves type unchanged rather than resetting it.
        switch (sliderType) {
            case 0:
                type = MTIKRealTimeParamTableModelType.Slider;
                break;
        }
    }

    /**
     * 设置滑动条附加数据的类型，仅在Slider类型下生效
     */
    public void setSliderSubDataType(int typeValue) {
        // Does nothing when subData is null or the kind isn't Slider. When it is Slider, subData
        // must be a MTIKRealTimeParamTableSubDataSlider or the cast throws ClassCastException.
        if (subData != null && type == MTIKRealTimeParamTableModelType.Slider) {
            ((MTIKRealTimeParamTableSubDataSlider) subData).setSliderType(typeValue);
        }
    }

}
