/*
 * Holds one full set of face-reshape values as public float fields, grouped into nested objects by
 * facial region, plus a separate aigcEffect value. Every value starts at 0, so a fresh instance
 * asks for no change anywhere. MTIKFaceReshapeFilter.applyFaceReshapeParams takes a caller's
 * instance, copies it field by field through copyParams, and hands only the copy to the native
 * apply together with a face index. The class does no checking itself, so any range limits on the
 * values are left to the native side.
 */
package com.renvozo.mtimagekit.filters.specialFilters.faceReshapeFilter;

public class MTIKFaceReshapeParams {
    
    /**
     * Each group is a plain static holder with no behaviour. A caller changes only the fields it
     * cares about and leaves the rest at 0.
     */
    public static class HeadParams {
        public float horizontal = 0.f; /// 水平位置
        public float vertical = 0.f; /// 垂直位置
        public float size = 0.f; /// 三庭五眼
    }

    /**
     * Most face values come in Left/Right pairs, so the two sides can be set to different amounts,
     * for example widthLeft 0.3 with widthRight 0.
     */
    public static class FaceParams {
        public float widthLeft = 0.f; /// 左面颊瘦
        public float widthRight = 0.f; /// 右面颊瘦
        public float forehead = 0.f; /// 额头调整广度
        public float cheekboneLeft = 0.f; /// 左颧骨
        public float cheekboneRight = 0.f; /// 右颧骨
        public float templeLeft = 0.f; /// 左太阳穴
        public float templeRight = 0.f; /// 右太阳穴
        public float lift = 0.f; /// 仿3D抬头
        public float top = 0.f; /// 缩额体-原头型调增
        public float midface = 0.f; /// 中脸
        public float hairline = 0.f; /// 发际线
        public float sizeLeft = 0.f; /// 脸大小（左/小/大）
        public float sizeRight = 0.f; /// 脸大小（右/小/大）
        public float shortFace = 0.f; /// 上脸-短脸
        public float lowerFace = 0.f; /// 下脸
        public float philtrum = 0.f; /// 人中长短
    }

    public static class JawParams {
        public float chin = 0.f; /// 调整下巴
        public float doubleChin = 0.f; /// 双下巴
        public float angleLeft = 0.f; /// 左下颌角
        public float angleRight = 0.f; /// 右下颌角
        public float jawline = 0.f; /// 下颌线
        public float length = 0.f; /// 调整下巴长度
        public float shapeLeft = 0.f; /// 调下颌骨（左）
        public float shapeRight = 0.f; /// 调下颌骨（右）
        public float jawLower = 0.f; /// 下颔缩小
    }

    /**
     * This is the largest group, with 24 fields. Every one of them has a matching line in
     * copyParams, which must be kept in step when a field is added here.
     */
    public static class EyeParams {
        public float sizeLeft = 0.f; /// 眼睛大（左）
        public float sizeRight = 0.f; /// 眼睛大（右）
        public float stretchLeft = 0.f; /// 眼睛拉伸（左）
        public float stretchRight = 0.f; /// 眼睛拉伸（右）
        public float positionLeft = 0.f; /// 眼睛上下（左）
        public float positionRight = 0.f; /// 眼睛上下（右）
        public float distanceLeft = 0.f; /// 眼间距（左）
        public float distanceRight = 0.f; /// 眼间距（右）
        public float lengthLeft = 0.f; /// 眼睛长度（左）
        public float lengthRight = 0.f; /// 眼睛长度（右）
        public float angleLeft = 0.f; /// 倾斜度（左）
        public float angleRight = 0.f; /// 倾斜度（右）
        public float pupil = 0.f; /// 瞳孔
        public float brighten = 0.f; /// 亮眼
        public float darkCircles = 0.f; /// 去黑眼圈
        public float redEyes = 0.f; /// 去红眼
        public float outerLeft = 0.f; /// 外眼角（左）
        public float outerRight = 0.f; /// 外眼角（右）
        public float innerLeft = 0.f; /// 内眼角（左）
        public float innerRight = 0.f; /// 内眼角（右）
        public float eyelidLeft = 0.f; /// 眼睑下至（左）
        public float eyelidRight = 0.f; /// 眼睑下至（右）
        public float tailLeft = 0.f; /// 眼尾（左）
        public float tailRight = 0.f; /// 眼尾（右）
    }

    public static class NoseParams {
        public float size = 0.f; /// 鼻翼缩放
        public float length = 0.f; /// 长度
        public float widthLeft = 0.f; /// 鼻宽（左）
        public float widthRight = 0.f; /// 鼻宽（右）
        public float root = 0.f; /// 山根缩放
        public float bridge = 0.f; /// 鼻梁缩放
        public float tip = 0.f; /// 鼻头缩放
    }

    public static class MouthParams {
        public float smile = 0.f; /// 微笑
        public float size = 0.f; /// 嘴型大小
        public float position = 0.f; /// 嘴型上下
        public float upper = 0.f; /// 上嘴唇
        public float lower = 0.f; /// 下嘴唇
        public float widthLeft = 0.f; /// 嘴型（左/小/大）
        public float widthRight = 0.f; /// 嘴型（右/小/大）
        public float teethWhiten = 0.f; /// 牙齿美白
        public float mShape = 0.f; /// 女神唇
    }

    /**
     * The eyebrow values are all left and right pairs, twelve fields in total, and each one is
     * copied one to one by copyParams.
     */
    public static class EyebrowsParams {
        public float liftLeft = 0.f; /// 眉毛高低（左）
        public float liftRight = 0.f; /// 眉毛高低（右）
        public float distanceLeft = 0.f; /// 眉毛间距（左）
        public float distanceRight = 0.f; /// 眉毛间距（右）
        public float tiltLeft = 0.f; /// 眉毛竖直（左）
        public float tiltRight = 0.f; /// 眉毛竖直（右）
        public float volumeLeft = 0.f; /// 眉中间间距（左）
        public float volumeRight = 0.f; /// 眉中间间距（右）
        public float shapeLeft = 0.f; /// 修眉（左）
        public float shapeRight = 0.f; /// 修眉（右）
        public float lengthLeft = 0.f; /// 眉毛长度（左）
        public float lengthRight = 0.f; /// 眉毛长度（右）
    }

    /**
     * These group references are public and not final. copyParams reads through every one of them,
     * so setting a group to null makes applyFaceReshapeParams throw a NullPointerException on the
     * caller's thread. A new field added to any group but left out of copyParams reaches the
     * native call as 0.
     */
    public HeadParams head = new HeadParams();
    public FaceParams face = new FaceParams();
    public JawParams jaw = new JawParams();
    public EyeParams eye = new EyeParams();
    public NoseParams nose = new NoseParams();
    public MouthParams mouth = new MouthParams();
    public EyebrowsParams eyebrows = new EyebrowsParams();
    /**
     * AI 特效，SDK 内部实现
     */
    public float aigcEffect = 0.0f;
}
