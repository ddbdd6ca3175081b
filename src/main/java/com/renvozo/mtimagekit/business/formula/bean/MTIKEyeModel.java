/*
 * Holds an eye retouch edit as an ordered list of step records. Each record carries an int mode
 * taken from the ordinal of MTIKEyeEffectMode, and subclasses add auto, manual, double eyelid or
 * catch light data. The model reports equal to any other model and never empty. It copies its step
 * list on clone, and building a filter yields a new MTIKEyeFilter. toString prints each step's
 * mode name and, for three of the step kinds, its data.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.eyeFilter.MTIKEyeFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 眼部参数
 */
@Keep
public class MTIKEyeModel extends MTIKFilterDataModel {
    /**
     * Has no initializer, so it stays null until assigned. clone and toString both handle null.
     */
    public ArrayList<MTIKEyeBaseData> steps;

    /**
     * Sets only the name and type. steps stays null.
     */
    public MTIKEyeModel() {
        mFilterName = "眼部精修";
        mType = MTIKFilterType.MTIKFilterTypeEye;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // Reports equal for any argument, including null.
        return true;
    }

    @Override
    public MTIKEyeModel clone() throws CloneNotSupportedException {
        MTIKEyeModel fm = null;
        // super.clone() runs, then steps gets its own list; the step objects stay shared.
        fm = (MTIKEyeModel) super.clone();
        // When steps is null, the clone keeps null.
        if (steps != null) {
            fm.steps = new ArrayList<>(steps);
        }
        return fm;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();
        // The filter is created without any of this model's data being set on it here.
        MTIKFilter filter = new MTIKEyeFilter();
        return filter;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String toString() {
        StringBuilder curString = new StringBuilder("MTIKEyeModel {\n  steps = [");
        // Null steps prints the same empty bracket pair as an empty list, apart from the step
        // lines.
        if (steps == null) {
            curString.append("\n  ]\n}");
        } else {
            for (int i = 0; i < steps.size(); i++) {
                curString.append("\n    ");
                curString.append("mode = ");
                MTIKEyeBaseData maskEyeBaseData = steps.get(i);
                // Converts the stored int by indexing values(). A mode outside 0 to 12 throws
                // ArrayIndexOutOfBoundsException.
                curString.append(MTIKEyeEffectMode.values()[maskEyeBaseData.mode]);
                // Auto, manual and catch light steps print their data. MTIKDoubleEyelidData and a
                // plain MTIKEyeBaseData print only the mode.
                if (maskEyeBaseData instanceof MTIKEyeAutoData) {
                    MTIKEyeAutoData eyeData = (MTIKEyeAutoData) maskEyeBaseData;
                    curString.append(", ");
                    curString.append("params =").append(" ").append(eyeData.params);
                } else if (maskEyeBaseData instanceof MTIKEyeManualData) {
                    MTIKEyeManualData eyeData = (MTIKEyeManualData) maskEyeBaseData;
                    curString.append(", ");
                    curString.append("radius").append(" = ").append(eyeData.radius);
                    curString.append(", ");
                    curString.append("vertexPoint").append(" = ").append(eyeData.vertexPoint);
                    curString.append(", ");
                    curString.append("sizeInPixel").append(" = ").append(eyeData.sizeInPixel);
                    curString.append(", ");
                    curString.append("smearPoints").append(" = ").append(eyeData.smearPoints);
                    curString.append(", ");
                    curString.append("zoomEyeAlpha").append(" = ").append(eyeData.zoomEyeAlpha);
                    curString.append(", ");
                    curString.append("zoomEyeIntensity").append(" = ").append(eyeData.zoomEyeIntensity);
                    curString.append(", ");
                    curString.append("BrightEyeIntensity").append(" = ").append(eyeData.BrightEyeIntensity);
                } else if (maskEyeBaseData instanceof MTIKEyeCatchLightData) {
                    MTIKEyeCatchLightData eyeData = (MTIKEyeCatchLightData) maskEyeBaseData;
                    curString.append(", ");
                    curString.append("catchLightParams =").append(" ").append(eyeData.catchLightParams);
                }
                // Each step ends with a comma. One auto step with mode 1 and params {0=0.5} yields
                // "MTIKEyeModel {\n  steps = [\n    mode = ZoomEyeAuto, params = {0=0.5},\n
                // ]\n}".
                curString.append(",");
            }
            curString.append("\n  ]\n}");
        }
        return curString.toString();
    }

    //眼部效果类型
    @Keep
    public enum MTIKEyeEffectMode {
        None,                 //无
        ZoomEyeAuto,          //自动放大眼睛
        ZoomEyeManual,        //手动放大眼睛
        RemovePouchAuto,      //自动去眼袋
        RemovePouchManual,    //手动去眼袋
        BrightEyeAuto,        //自动亮眼
        BrightEyeManual,      //手动亮眼
        CatchLight,           //亮眼神光
        DoubleEyelid,         //双眼皮
        RemoveRedness,        //去红血丝
        EyeCollection,        //全部眼部精修效果
        ContactLenses,        //美瞳
        Num;

        /**
         * Indexes values() directly. 0 through 12 (including Num) are accepted, and anything else
         * throws ArrayIndexOutOfBoundsException.
         */
        public static MTIKEyeEffectMode fromInt(int v) {
            return MTIKEyeEffectMode.values()[v];
        }
    }

    //step的保存可重做的数据
    @Keep
    public static class MTIKEyeBaseData implements Cloneable {
        /**
         * Stores an ordinal, so reordering the enum constants changes what every stored mode
         * means.
         */
        public int mode = MTIKEyeEffectMode.None.ordinal();
    }

    //自动眼部
    @Keep
    public static class MTIKEyeAutoData extends MTIKEyeBaseData {
        //自动参数
        public HashMap<Integer, Float> params;
    }

    //手动眼部
    @Keep
    public static class MTIKEyeManualData extends MTIKEyeBaseData {
        //手动参数
        public float radius = 0;
        /**
         * These reference fields are null until set, and toString then prints "null" for them.
         */
        public RectF vertexPoint;
        public SizeF sizeInPixel;
        public float zoomEyeAlpha = 0;   //手动放大眼睛:眼睛大小
        public float zoomEyeIntensity = 0;   //手动放大眼睛:瞳孔大小
        public float BrightEyeIntensity = 0;   //手动亮眼
        public ArrayList<PointF> smearPoints; // 控制柄位置
    }

    //双眼皮
    @Keep
    public static class MTIKDoubleEyelidData extends MTIKEyeBaseData {
        /**
         * Keyed by Integer. This map is not printed by toString.
         */
        public HashMap<Integer, MTIKEyeFilter.HighDofEyelidModel> eyelidParams;
    }

    //亮眼神光
    @Keep
    public static class MTIKEyeCatchLightData extends MTIKEyeBaseData {
        /**
         * Printed by toString through the HashMap's own toString.
         */
        public HashMap<Integer, MTIKEyeFilter.CatchLightModel> catchLightParams;
    }
}
