/*
 * Holds skin-analysis results in classes that have public fields and no logic. The outer object
 * lists per-face MTIKSkin entries in skins, along with a list of tone records. Each MTIKSkin can
 * carry tone, stain and acne sections, and a has* flag marks each one. MTIKSkinSwitch holds
 * detection toggles, and all of them start off. Every class carries androidx @Keep, so shrinkers
 * such as R8 keep its name and members, which lets code that finds fields by name still reach
 * them.
 */
package com.renvozo.mtimagekit.ai;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.param.MTIKColor;

import java.util.ArrayList;

/**
 * 检测皮肤（色斑）的结果 （皮诊）
 *
 */
@Keep
public class MTIKSkinResult {

    /**
     * Acne section. acneRects and acneRectConf both start empty, and nothing here keeps their
     * sizes equal, so check both lengths before reading them together by index.
     */
    @Keep
    public static class MTIKAcne{
        /**
         * 痘痘数量
         **/
        public int acneCount = 0;
        /**
         * 痘痘等级
         * 0：无痤疮
         * 1：轻度
         * 2：中度
         * 3：重度
         * 4：重度加重
         **/
        public float acneScore = 0.0f;
        /**
         * 痘痘区域的位置坐标
         **/
        public ArrayList<Rect> acneRects = new ArrayList<Rect>();

        /**
         * 痘痘区域位置置信度
         **/
        public ArrayList<Float> acneRectConf = new ArrayList<>();

        public MTIKAcne() {
        }
    }

    /**
     * Stain section. It holds totals plus a breakdown for the T zone, the cheek and the eye area.
     * Each region has a count, an area ratio, a type list and contour point lists. The Bitmap mask
     * fields start null while every list starts empty, so null-check the masks before use, but the
     * lists can be iterated right away.
     */
    @Keep
    public static class MTIKStain{
        /**
         * 斑点总数
         **/
        public int stainCount;
        /**
         * 斑点面部密度
         **/
        public float stainDensity;
        /**
         * 斑点总面积占比
         **/
        public float stainAreaRatio;
        /**
         * 斑点总面积
         **/
        public float stainArea;
        /**
         * 斑点总风险值 0-ivt_face_stain_max_score(9)
         **/
        public float stainScore;
        /**
         * 斑点等级 0-5(不含)
         **/
        public int stainRank;
        /**
         * 斑点T区斑点数量
         **/
        public int stainTCount;
        /**
         * 斑点T区面积占比
         **/
        public float stainTAreaRatio;
        /**
         * t面颊(左面颊)斑点数量
         **/
        public int stainCheekCount;
        /**
         * t面颊面积占比
         **/
        public float stainCheekAreaRatio;
        /**
         * 斑点眼周数量
         **/
        public int stainEyesCount;
        /**
         * 斑点眼周面积占比
         **/
        public float stainEyesAreaRatio;
        /**
         * 斑点眼周风险值
         **/
        public float stainEyesScore;
        /**
         * 斑点眼周等级 0-5(不含)
         **/
        public int stainEyesRank;
        /**
         * 斑点总区域掩模图
         **/
        public Bitmap stainMask;
        /**
         * 斑点T区掩模图
         **/
        public Bitmap stainTContourMask;
        /**
         * t面颊(左面颊)掩模图
         **/
        public Bitmap stainTCheekContourMask;
        /**
         * 斑点眼周掩模图
         **/
        public Bitmap stainEyesMask;
        /**
         * 斑点类型 顺序与stainMaskPath和stainBBox一致 斑点(严重斑点)-1，斑点-2
         **/
        public ArrayList<Integer> stainType = new ArrayList<Integer>();
        /**
         * T区斑点类型 顺序与stainTContourMaskPath和stainTCount一致 严重斑点-1，斑点-2
         **/
        public ArrayList<Integer> stainTType = new ArrayList<Integer>();
        /**
         * T区斑点轮廓坐标
         **/
        public ArrayList<ArrayList<Point>> stainTContourMaskPath = new ArrayList<>();
        /**
         * 斑点总面积风险值列表
         **/
        public ArrayList<Float> stainScoreWeight = new ArrayList<>();
        /**
         * t面颊(左面颊)斑点类型
         **/
        public ArrayList<Integer> stainCheekType = new ArrayList<Integer>();
        /**
         * t面颊(左面颊)斑点轮廓坐标
         **/
        public ArrayList<ArrayList<Point>> stainCheekContourMaskPath = new ArrayList<>();
        /**
         * 斑点眼周斑点类型
         **/
        public ArrayList<Integer> stainEyesType = new ArrayList<>();
        /**
         * 斑点眼周斑点轮廓坐标（多边形坐标，图片坐标），掩码所在根据接口返回的轮廓坐标提取
         **/
        public ArrayList<ArrayList<Point>> stainEyesContourMaskPath = new ArrayList<>();
        /**
         * 斑点眼周斑点轮廓坐标（图片坐标）,掩码所在根据接口返回的掩码坐标提取
         **/
        public ArrayList<ArrayList<Point>> stainEyesMaskPath = new ArrayList<>();
        /**
         * 斑点眼周bbox （图片尺寸）
         **/
        public ArrayList<Rect> stainEyesBBox = new ArrayList<>();
        /**
         * 斑点眼周轮廓掩模图
         **/
        public Bitmap stainEyesContourMask;
        /**
         * 面颊轮廓掩模图
         **/
        public Bitmap stainCheekContourMask;

        /**
         * 斑点轮廓坐标
         **/
        public ArrayList<ArrayList<Point>> stainMaskPath = new ArrayList<>();

        /**
         * These undocumented collections start empty. stainBBox is the list that the stainType
         * comment names as sharing its index order with stainType and stainMaskPath.
         */
        public ArrayList<ArrayList<Point>> stainTCheekContourMaskPath = new ArrayList<>();
        public ArrayList<Float> stainAreaRatioVec = new ArrayList<>();
        public ArrayList<Float> stainAreaVec = new ArrayList<>();
        public ArrayList<Bitmap> stainMaskVec = new ArrayList<>();
        /**
         * Three levels of nesting: an outer list of contour sets, each set a list of contours, and
         * each contour a list of points.
         */
        public ArrayList<ArrayList<ArrayList<Point>>> stainMaskPathVec = new ArrayList<>();
        public ArrayList<Rect> stainBBox = new ArrayList<>();
        public ArrayList<ArrayList<Rect>> stainBBoxVec = new ArrayList<>();
        public ArrayList<Integer> stainCounts = new ArrayList<Integer>();
        public ArrayList<Integer> stainRanks = new ArrayList<Integer>();

        public MTIKStain(){

        }
    }

    /**
     * Same fields as MTIKSkinTone, but here the three colour fields start as new MTIKColor objects
     * instead of null, so a default instance never hands back a null colour.
     */
    @Keep
    public static class MTIKSkinToneData{
        /**
         * 是否检测到人脸，true表示正确，false表示错误
         **/
        public boolean hasSkinTone = false;
        /**
         * 24个肤色中肤色的编号
         **/
        public int skinTone24 = 0;
        /**
         * 肤色的明亮程度 0-4(不含)
         **/
        public int skinBrightLvl = 0;
        /**
         * 肤色的冷暖程度 0为暖，1为冷
         **/
        public int skinHueDelta = 0;
        /**
         * 肤色的RGB数值
         **/
        public MTIKColor skinBGRValues = new MTIKColor();
        /**
         * 肤色的HSV数值
         **/
        public MTIKColor skinHSVValues = new MTIKColor();
        /**
         * 匹配粉底液的RGB数值
         **/
        public MTIKColor matchColorBGRValues = new MTIKColor();
    }

    /**
     * 单个人脸的检测结果
     **/
    @Keep
    public static class MTIKSkin {
        /**
         * 当前人脸肤色信息
         **/
        public boolean hasSkinTone = false;
        /**
         * Null until something assigns it. The hasSkinTone flag above is the marker to check, and
         * nothing in this class ties the flag to the field being non-null.
         */
        public MTIKSkinTone skinTone;

        /**
         * 当前人脸色斑信息
         **/
        public boolean hasStain = false;
        public MTIKStain stain;

        /**
         * 当前人脸痤疮信息
         **/
        public boolean hasAcne = false;
        /**
         * The same rule holds for stain and acne: the field stays null unless assigned, whatever
         * the hasStain or hasAcne flag says.
         */
        public MTIKAcne acne;

        /**
         * 肤色检测结果
         **/
        public ArrayList<MTIKSkinToneData> skinToneResult = new ArrayList<MTIKSkinToneData>();

    }

    /**
     * 肤色信息 当前人脸肤色信息
     **/
    @Keep
    public static class MTIKSkinTone{
        /**
         * 是否检测到人脸，true表示正确，false表示错误
         **/
        public boolean hasSkinTone = false;
        /**
         * 24个肤色中肤色的编号
         **/
        public int skinTone24 = 0;
        /**
         * 肤色的明亮程度 0-4(不含)
         **/
        public int skinBrightLvl = 0;
        /**
         * 肤色的冷暖程度 0为暖，1为冷
         **/
        public int skinHueDelta = 0;
        /**
         * 肤色的RGB数值
         **/
        public MTIKColor skinBGRValues;
        /**
         * 肤色的HSV数值
         **/
        public MTIKColor skinHSVValues;
        /**
         * 匹配粉底液的RGB数值
         **/
        public MTIKColor matchColorBGRValues;
    }

    /**
     * 检测开关
     **/
    @Keep
    public static class MTIKSkinSwitch{
        /**
         * false: 关闭痣检测
         **/
        public boolean nevus = false;
        /**
         * false: 关闭肤色检测
         **/
        public boolean skinTone = false;
        /**
         * false: 关闭全脸分割
         **/
        public boolean fullFaceSeg = false;
        /**
         * false: 关闭p脸皮肤敏感度检测
         **/
        public boolean skinSensitivity = false;
        /**
         * false：关闭痘痘识别
         **/
        public boolean stainDetectionSegmenter = false;
        /**
         * false：关闭痤疮检测
         **/
        public boolean acne = false;
        /**
         * false：关闭皮肤类型检测（检测方式为图片检测）
         **/
        public boolean skinTypeFront = false;

        /**
         * Every toggle stays false, so each wanted detection must be set to true explicitly.
         */
        public MTIKSkinSwitch(){
        }
    }

    public ArrayList<MTIKSkinToneData> skinTones = new ArrayList<MTIKSkinToneData>();

    /**
     * skins has no initializer and stays null until assigned. skinTones above starts as an empty
     * list, so only skins needs a null check.
     */
    public ArrayList<MTIKSkin> skins;
}
