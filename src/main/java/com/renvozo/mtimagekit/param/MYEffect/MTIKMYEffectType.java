/*
 * Defines integer codes that name face and body reshaping adjustments, each a public static final
 * int in one nested holder class. The values follow neither declaration order nor one sequence:
 * most lie just above 0x1000, others form separate blocks near 0x1300, 0x20000 and 0x30000, one
 * sits at 0x5051 and two sit at 1 and 2. Each declared code has a distinct value. A source-only
 * ConstantEnum annotation built on @IntDef lets lint reject an annotated int that is not one of
 * the codes. Nothing here maps codes back to names or checks them at run time.
 */
package com.renvozo.mtimagekit.param.MYEffect;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class MTIKMYEffectType {

    /**
     * Static nested holder with no state or methods, only the codes and their annotation. Because
     * it is static, reading a code needs no outer instance.
     */
    public static class MTIKMYEffectSliderType {

        @IntDef({ MTIKMYEffect_None

                // 瘦脸
                , MTIKMYEffect_Face_Whittle
                // 小脸
                , MTIKMYEffect_Face_Smaller
                // 树叶美鼻
                , MTIKMYEffect_Nose_Longer
                // 丰额
                ,MTIKMYEffect_Face_Forehead
                // 蚕宝宝
                , MTIKMYEffect_SilkWorm
                // DEBUG-静态透明度
                , MTIKMYEffect_StaticOpacity
                // 大小眼眼间距
                , MTIKMYEffect_Eye_Distance
                // 大小眼眼角度
                , MTIKMYEffect_Eye_Corner
                // 嘴巴位置
                , MTIKMYEffect_MouthTrans
                // The scale parameter of the nostrils
                , MTIKMYEffect_ScaleAlaNasi
                // The vertical (up-and-down) position of the eyes
                , MTIKMYEffect_EyeTrans
                // 脸位置整体
                , MTIKMYEffect_FaceTrans
                // 脸位置下巴宽度
                , MTIKMYEffect_JawTrans
                // 【瘦鼻翼】The parameter of the width of the nostrils
                , MTIKMYEffect_ShrinkNose
                // 唇宽
                , MTIKMYEffect_MouthBreadth
                // The lower lip midpoint scaling parameter (height)
                , MTIKMYEffect_LowerLip
                // 上嘴唇上下位置
                , MTIKMYEffect_UpperLip
                // 鼻侧影
                , MTIKMYEffect_NasalRoot
                // 鼻头
                , MTIKMYEffect_Nasaltip
                // 鼻梁
                , MTIKMYEffect_BtidgeNose
                // 「颧骨」
                , MTIKMYEffect_Cheekbone
                // 眯眯眼
                , MTIKMYEffect_SmilingEyes
                // 内眼角“开眼角”
                , MTIKMYEffect_InnerCanthusAdj
                // 匹配人中改变嘴型「厚嘴唇」「福娃」「锥子脸」
                , MTIKMYEffect_ComicMouthShapeM
                // 人中长度
                , MTIKMYEffect_PhiltrumWarp
                // 眼睛高度
                , MTIKMYEffect_EyeHeight
                // 眼睛宽度
                , MTIKMYEffect_EyeWidth
                //「眼皮」
                , MTIKMYEffect_Eyelid
                // 下颌
                , MTIKMYEffect_Mandible
                // 眉毛高度
                , MTIKMYEffect_EyeBrowsHeight
                // 眉毛角度
                , MTIKMYEffect_EyeBrowsTilt
                // 眉毛间距
                , MTIKMYEffect_EyeBrowsDistance
                // 眉弓配置参数
                , MTIKMYEffect_EyeBrowRidge
                // 眉毛大小
                , MTIKMYEffect_EyeBrowSize
                // 方下巴
                , MTIKMYEffect_SquareJaw
                // 【睁，闭眼】
                , MTIKMYEffect_EyeUpDown
                // 调整嘴巴形状
                , MTIKMYEffect_LipHeight
                // 爆炸头
                , MTIKMYEffect_FluffyHair
                // 中半脸
                , MTIKMYEffect_MiddleHalfOfFace
                // 脸部对焦
                , MTIKMYEffect_FaceFocus
                // 上唇抬升值
                , MTIKMYEffect_Upper_Liplift
                // 下唇抬升值
                , MTIKMYEffect_Lower_Liplift
                // 上下嘴唇抬升值
                , MTIKMYEffect_Liplift
                // 美妆局部透明度参数
                , MTIKMYEffect_MakeupPartAlpha
                // 美妆明度参数
                , MTIKMYEffect_MakeupPartLighten
                // 姿态编辑 X
                , MTIKMYEffect_PostureEditX
                // 姿态编辑 Y
                , MTIKMYEffect_PostureEditY
                // 脸形-漫画脸
                , MTIKMYEffect_FaceEngraving
                //-------------------------------- 3dMesh 美颜--------------------------------
                // 脸型整体变化
                , MTIKMYEffect_3DFaceHead
                // 瘦脸、肥脸
                , MTIKMYEffect_FaceContour
                // 下巴尖嘴巴小
                , MTIKMYEffect_3DFaceConvexMouth
                // 苹果肌
                , MTIKMYEffect_3DFacePlumpCheeks
                // 隆鼻（高鼻梁）
                , MTIKMYEffect_3DFaceNoseBridge
                // 3D 鼻子
                , MTIKMYEffect_Face3DNose
                // 下颌线
                , MTIKMYEffect_JawlineRetouch
                // 眼部去脂
                , MTIKMYEffect_EyeRemoveFat
                // 提上睑肌
                , MTIKMYEffect_EyeLevatorMuscle
                //移除双下巴
                , MTIKMYEffect_RemoveDoubleChin
                // 牙齿
                , MTIKMYEffect_TeethCorrection
                // 扩大瞳孔
                , MTIKMYEffect_EnlargePupil
                // 大眼末端
                , MTIKMYEffect_EyeEnd
                // 自然微笑
                , MTIKMYEffect_NaturalSmile
                // 美型算法AI编辑界面——整体大小
                , MTIKMYEffect_BeautyHeadScale
                // 美型算法AI编辑界面——太阳穴
                , MTIKMYEffect_BeautyFaceTemple
                // 亮眼
                , MTIKMYEffect_brightEyeAlpha
                // 白牙
                , MTIKMYEffect_whiteTeethAlpha
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface ConstantEnum {
        }

        // 无效类型
        public static final int MTIKMYEffect_None  = 0x00000000;

        // 瘦脸
        public static final int      MTIKMYEffect_Face_Whittle	    = 0x00001010;
        // 小脸
        public static final int      MTIKMYEffect_Face_Smaller	    = 0x00001011;
        // 树叶美鼻
        public static final int      MTIKMYEffect_Nose_Longer	    = 0x0000100f;
        // 丰额
        public static final int      MTIKMYEffect_Face_Forehead     = 0x00001012;
        // 蚕宝宝
        public static final int    MTIKMYEffect_SilkWorm            = 0x00001016;
        // DEBUG-静态透明度
        public static final int    MTIKMYEffect_StaticOpacity       = 0x0000100a;
        // 大小眼眼间距
        public static final int    MTIKMYEffect_Eye_Distance        = 0x0000100d;
        // 大小眼眼角度
        public static final int    MTIKMYEffect_Eye_Corner          = 0x0000100e;
        // The vertical (up-and-down) position of the mouth
        public static final int    MTIKMYEffect_MouthTrans          = 0x00001005;
        // The vertical (up-and-down) position of the eyes
        public static final int    MTIKMYEffect_EyeTrans            = 0x00001001;
        // 脸位置整体
        public static final int    MTIKMYEffect_FaceTrans           = 0x00001002;
        // 脸位置下巴宽度
        public static final int    MTIKMYEffect_JawTrans            = 0x00001003;
        // The width of the nostrils
        public static final int    MTIKMYEffect_ShrinkNose          = 0x00001023;
        // 唇宽
        public static final int    MTIKMYEffect_MouthBreadth        = 0x00001020;
        // The lower lip midpoint scaling param (height) of the mouth
        public static final int    MTIKMYEffect_LowerLip            = 0x00001022;
        // 上嘴唇上下位置 ~
        public static final int    MTIKMYEffect_UpperLip            = 0x00001021;
        // 鼻侧影
        public static final int    MTIKMYEffect_NasalRoot           = 0x00001048;
        // 鼻头
        public static final int    MTIKMYEffect_Nasaltip            = 0x0000103f;
        // 鼻翼缩放
        public static final int    MTIKMYEffect_ScaleAlaNasi        = 0x00001004;
        // 鼻梁
        public static final int    MTIKMYEffect_BtidgeNose          = 0x0000103e;
        // 「颧骨」
        public static final int    MTIKMYEffect_Cheekbone           = 0x0000104a;
        // 眯眯眼
        public static final int    MTIKMYEffect_SmilingEyes         = 0x0000104b;
        // 内眼角
        public static final int    MTIKMYEffect_InnerCanthusAdj     = 0x0000104c;
        // 匹配人中改变嘴型
        public static final int    MTIKMYEffect_ComicMouthShapeM    = 0x0000104d;
        // 人中长度
        public static final int    MTIKMYEffect_PhiltrumWarp        = 0x0000104e;
        // 眼睛高度
        public static final int    MTIKMYEffect_EyeHeight           = 0x00001050;
        // 眼睛宽度
        public static final int    MTIKMYEffect_EyeWidth            = 0x00001051;
        //「眼皮」
        public static final int    MTIKMYEffect_Eyelid              = 0x0000104f;
        // 脸形-漫画脸
        public static final int    MTIKMYEffect_FaceEngraving 		= 0x00030000;
        // 下颌
        public static final int    MTIKMYEffect_Mandible            = 0x00001054;
        // 眉毛高度
        public static final int    MTIKMYEffect_EyeBrowsHeight      = 0x00001055;
        // 眉毛角度
        public static final int    MTIKMYEffect_EyeBrowsTilt        = 0x00001056;
        // 眉毛间距
        public static final int    MTIKMYEffect_EyeBrowsDistance    = 0x00001057;
        // 眉弓配置参数
        public static final int    MTIKMYEffect_EyeBrowRidge        = 0x0000105e;
        // 眉毛大小
        public static final int    MTIKMYEffect_EyeBrowSize         = 0x0000105d;
        // 方下巴
        public static final int    MTIKMYEffect_SquareJaw           = 0x0000105f;
        // 【睁，闭眼】
        public static final int    MTIKMYEffect_EyeUpDown           = 0x00001076;
        // 调整嘴巴形状
        public static final int    MTIKMYEffect_LipHeight           = 0x0000106d;
        // 爆炸头
        public static final int    MTIKMYEffect_FluffyHair          = 0x0000106e;
        // 中半脸
        public static final int    MTIKMYEffect_MiddleHalfOfFace    = 0x00001078;
        // 脸部对焦
        public static final int  	MTIKMYEffect_FaceFocus			= 0x00005051;
        // 上唇抬升值
        public static final int    MTIKMYEffect_Upper_Liplift        = 0x0000131c;
        // 下唇抬升值
        public static final int    MTIKMYEffect_Lower_Liplift        = 0x0000131d;
        // 上下嘴唇抬升值
        public static final int    MTIKMYEffect_Liplift              = 0x0000131e;
        // 美妆局部透明度参数
        public static final int    MTIKMYEffect_MakeupPartAlpha      = 0x00001025;
        // 美妆明度参数
        public static final int    MTIKMYEffect_MakeupPartLighten    = 0x00001037;
        // 姿态编辑 X
        public static final int    MTIKMYEffect_PostureEditX        = 0x0000131a;
        // 姿态编辑 Y
        public static final int    MTIKMYEffect_PostureEditY        = 0x0000131b;
        // 自然微笑
        public static final int    MTIKMYEffect_NaturalSmile        = 0x00030001;

        // 眼部去脂
        public static final int    MTIKMYEffect_EyeRemoveFat       = 0x00020018;
        // 提上睑肌
        public static final int    MTIKMYEffect_EyeLevatorMuscle     = 0x0002001a;

        //3dMesh
        // 脸型整体变化
        public static final int    MTIKMYEffect_3DFaceHead                     	= 0x00020012;
        // 瘦脸、肥脸
        public static final int    MTIKMYEffect_FaceContour      		    	= 0x00020016;
        // 下巴尖嘴巴小
        public static final int    MTIKMYEffect_3DFaceConvexMouth             	= 0x00020013;
        // 苹果肌
        public static final int    MTIKMYEffect_3DFacePlumpCheeks              	= 0x00020014;
        // 高鼻梁
        public static final int    MTIKMYEffect_3DFaceNoseBridge                = 0x00020015;
        // 3D 鼻子
        public static final int    MTIKMYEffect_Face3DNose                      = 0x0002000b;
        //下颌线
        public static final int    MTIKMYEffect_JawlineRetouch                  = 0x00020017;
        //删除双下巴
        public static final int    MTIKMYEffect_RemoveDoubleChin                  = 0x00020019;
        //牙齿
        public static final int    	MTIKMYEffect_TeethCorrection				= 0x0002001b;
        //扩大瞳孔
        public static final int    	MTIKMYEffect_EnlargePupil					= 0x0000123a;
        //大眼末端
        public static final int    	MTIKMYEffect_EyeEnd						= 0x00001231;
        // 美型算法AI编辑界面——整体大小
        public static final int    	MTIKMYEffect_BeautyHeadScale				= 0x0002001c;
        // 美型算法AI编辑界面——太阳穴
        public static final int    	MTIKMYEffect_BeautyFaceTemple				= 0x00001049;
        // 亮眼
        public static final int    	MTIKMYEffect_brightEyeAlpha				= 0x00000002 ;
        // 白牙
        public static final int    	MTIKMYEffect_whiteTeethAlpha				= 0x00000001 ;
    }
}
