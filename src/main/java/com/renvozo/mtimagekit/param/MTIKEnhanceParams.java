/*
 * Bundles enhance inputs: light-correction paths and alphas, per-channel curve points, denoise,
 * smart light, spot removal, slider strengths, skin whitening, realtime parameter tables, local
 * enhancement, and split-tone and HSL color picks. Fields are public and set directly by callers.
 * Most start at zero, empty strings or null.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.Point;
import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKRealTimeParamTableModel;
import com.renvozo.mtimagekit.filters.specialFilters.skinBeautyFilter.MTIKSkinBeautyFilter;

import java.util.ArrayList;

@Keep
public class MTIKEnhanceParams {

    /**
     * 最多调色的颜色数
     **/
    public static final int MAX_PICK_COLORs = 20;

    /**
     * Shared key string for the AI degray effect, so callers compare against one constant.
     */
    public static final String MTIK_ENHANCE_AI_DEGRAY = "aidegray";

    /**
     * 局部增强，(0) 中心点， (1)蒙板
     */
    public int partEnhanceType = 0;

    /**
     * 智能调光 最终抠图效果路径
     */
    public ArrayList<String[]> lightCorrectionPath;
    public ArrayList<Float> lightCorrectionAlpha;

    /**
     * Each channel's point array stays null until a caller assigns one.
     */
    public Point[] redPoint;
    public Point[] grayPoint;
    public Point[] greenPoint;
    public Point[] bluePoint;
    /**
     * 降噪
     */
    //降噪ai抠图结果路径
    public String noiseCancelResultPath = "";
    public float noiseCancelAlpha = 0;
    /**
     * 智能调光 级别和强度
     */
    //智能调光级别
    public int smartLightLevel = 0;
    //智能调光强度
    public float smartLightAlpha = 1;
    /**
     * 祛斑
     */
    public String removeDustLutPath = "";
    /**
     * Second lookup-table path for skin, next to removeDustLutPath; both start as empty strings.
     */
    public String removeDustSkinLutPath = "";
    public float removeDustAlpha = 0;

    /**
     * 高级参数实时调节
     **/
    public float brightnessAlpha = 0;
    public float contrastAlpha = 0;
    public float highLightAlpha = 0;
    public float shadowAlpha = 0;
    public float fadeAlpha = 0;
    public float saturationAlpha = 0;
    public float colorTempAlpha = 0;
    public float tingeAlpha = 0;
    public float sharpenAlpha = 0;
    public float grainAlpha = 0;
    public float dispersionAlpha = 0;
    public float vignetteAlpha = 0;
    public float structureAlpha = 0;
    public float exposureAlpha = 0;
    public float lightSensationAlpha = 0;
    public float atmosphereAlpha = 0;
    public float whiteValue = 0;
    /**
     * Defaults to 0.5, unlike the slider strengths above, which all start at 0.
     */
    public float warmColdValue = 0.5f;
    /**
     * Whitening starts at the Original type.
     */
    public MTIKSkinBeautyFilter.MTIKSkinWhitenType skinLutType = MTIKSkinBeautyFilter.MTIKSkinWhitenType.Original;
    public String skinBeautyEffectMaskPath = "";

    public String specialEffectPath = "";

    /**
     * 实时参数
     **/
    public MTIKRealTimeParamTableModel[] paramTables = null;

    /**
     * 局部增强
     **/
    //外界透传 羽化及mask大小等
    public float partEnhanceFeatherValue = 50;
    public float partEnhanceMaskSize = 50;
    /**
     * Created non-null, so callers can set x and y in place without allocating.
     */
    public PointF partEnhanceCenterPoint = new PointF(0, 0);
    public String partEnhanceMaskPath = "";
    public MTIKColor partEnhanceMaskColor = new MTIKColor(0, 0, 0, 0);

    /**
     * 分区调色
     */
    public MTIKColor[] pickColors;
    /**
     * Split-tone colors are ints starting at 0, and tingeSptClrAlpha holds two floats, both 0.
     */
    public int tingeSeparateHighLightClr = 0;
    public int tingeSeparateShadowClr = 0;
    public float[] tingeSptClrAlpha = {0,0};
    public boolean isHslSelectAll;

    /**
     * hslPickColors starts null, while hslArray starts as eight rows of three zeros, so its
     * indexes run 0 to 7 and 0 to 2.
     */
    public float[][] hslPickColors;
    public float[][] hslArray = {{0,0,0},
            {0,0,0},
            {0,0,0},
            {0,0,0},
            {0,0,0},
            {0,0,0},
            {0,0,0},
            {0,0,0}};
}
