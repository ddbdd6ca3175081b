/*
 * Defines string keys for model features as public static final String fields, grouped under short
 * headings. Each value is its field name without the VLAI_MODEL_FEATURE_ prefix, so
 * VLAI_MODEL_FEATURE_FACE_FD holds "FACE_FD". The class has no state and no methods. Every field
 * is a compile-time constant, and javac copies it into each class that reads it, so a changed
 * value reaches those classes only after they are recompiled. Outside text must be matched with
 * String.equals, which is exact and case-sensitive. Many values begin with other values, so prefix
 * tests often match more than one key.
 */
package com.renvozo.vl.vlai;

/**
 * VLAIModelFeature 类，描述模型特性
 */
public class VLAIModelFeature {
    // 特征
    // 图像分类
    public static final String VLAI_MODEL_FEATURE_IMAGE_RECOGNITION_FEATURE = "IMAGE_RECOGNITION_FEATURE";
    // 目标检测（物体）
    public static final String VLAI_MODEL_FEATURE_HUMAN3D_DETECTION = "HUMAN3D_DETECTION";
    /**
     * From here down to the face analysis keys the values have mixed prefixes (HAND_NAIL_, FOOD_,
     * IMAGE_DETECTION_, SHOULDER_, FACE_), so no single shared text selects this heading's block.
     */
    public static final String VLAI_MODEL_FEATURE_HAND_NAIL_DETECT = "HAND_NAIL_DETECT";
    public static final String VLAI_MODEL_FEATURE_HAND_NAIL_HANDJOINTS = "HAND_NAIL_HANDJOINTS";
    /**
     * HAND_NAIL_DETECT, HAND_NAIL_HANDJOINTS and HAND_NAIL_YOLOX all begin with the value of
     * VLAI_MODEL_FEATURE_HAND_NAIL, declared further down.
     * "HAND_NAIL_YOLOX".startsWith("HAND_NAIL") is therefore true, and only equals separates the
     * plain HAND_NAIL key from these three.
     */
    public static final String VLAI_MODEL_FEATURE_HAND_NAIL_YOLOX = "HAND_NAIL_YOLOX";
    public static final String VLAI_MODEL_FEATURE_NEVUSDETECTION = "NEVUSDETECTION";
    public static final String VLAI_MODEL_FEATURE_FOOD_DETECTOR = "FOOD_DETECTOR";
    public static final String VLAI_MODEL_FEATURE_FOOD_CLASSIFY = "FOOD_CLASSIFY";
    /**
     * IMAGE_DETECTION_A_SCENE and IMAGE_DETECTION_A_HUMAN share the 18-character prefix
     * IMAGE_DETECTION_A_, so a test on that prefix matches both; the B pair matches the same way
     * with B_.
     */
    public static final String VLAI_MODEL_FEATURE_IMAGE_DETECTION_A_SCENE = "IMAGE_DETECTION_A_SCENE";
    public static final String VLAI_MODEL_FEATURE_IMAGE_DETECTION_B_SCENE = "IMAGE_DETECTION_B_SCENE";
    public static final String VLAI_MODEL_FEATURE_IMAGE_DETECTION_A_HUMAN = "IMAGE_DETECTION_A_HUMAN";
    public static final String VLAI_MODEL_FEATURE_IMAGE_DETECTION_B_HUMAN = "IMAGE_DETECTION_B_HUMAN";
    /**
     * startsWith("SHOULDER_") matches this key and SHOULDER_A and SHOULDER_B declared later, three
     * in all. BODYINONE_SHOULDER ends with SHOULDER instead, so it is not matched.
     */
    public static final String VLAI_MODEL_FEATURE_SHOULDER_DETECTION = "SHOULDER_DETECTION";
    /**
     * The FACE_ prefix covers keys under many headings, such as FACE_FD, FACE_FA and FACE_PARSING.
     * It does not cover the FACE3D_ keys, because the character after FACE there is 3, not an
     * underscore.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_OCCLUSION = "FACE_OCCLUSION";
    /**
     * Only PORTRAITDETECTION_DETECT and PORTRAITDETECTION_POSE begin with PORTRAITDETECTION_;
     * PORTRAIT_INPAINTING begins with PORTRAIT_ and is not matched.
     */
    public static final String VLAI_MODEL_FEATURE_PORTRAITDETECTION_DETECT = "PORTRAITDETECTION_DETECT";
    public static final String VLAI_MODEL_FEATURE_PORTRAITDETECTION_POSE = "PORTRAITDETECTION_POSE";
    public static final String VLAI_MODEL_FEATURE_FACE_AGE = "FACE_AGE";
    public static final String VLAI_MODEL_FEATURE_FACE_GENDER = "FACE_GENDER";
    /**
     * FACE_RACE is a prefix of FACE_RACE_FUSION, so "FACE_RACE_FUSION".startsWith("FACE_RACE") is
     * true while equals is false. Code that must tell the two apart has to compare whole values.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_RACE = "FACE_RACE";
    public static final String VLAI_MODEL_FEATURE_FACE_RACE_FUSION = "FACE_RACE_FUSION";
    public static final String VLAI_MODEL_FEATURE_FACE_QUALITY = "FACE_QUALITY";
    public static final String VLAI_MODEL_FEATURE_FACE_GLASSES = "FACE_GLASSES";
    public static final String VLAI_MODEL_FEATURE_FACE_BEAUTY = "FACE_BEAUTY";
    public static final String VLAI_MODEL_FEATURE_FACE_CHEEK = "FACE_CHEEK";
    /**
     * The text EYELID appears in nine values: FACE_EYELID, FACE_ANALYSIS_EYELID, EYELID_IMAGE_DTU,
     * the four EYELID_RT_ keys, SKIN_EYELID and SKIN_EYELIDPUFF. A contains("EYELID") test
     * therefore matches all nine.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_EYELID = "FACE_EYELID";
    public static final String VLAI_MODEL_FEATURE_FACE_FRECKLE = "FACE_FRECKLE";
    public static final String VLAI_MODEL_FEATURE_FACE_SCENE_CHANGE = "FACE_SCENE_CHANGE";
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_CHEEK_BONE = "FACE_ANALYSIS_CHEEK_BONE";
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_CHIN_SHAPE = "FACE_ANALYSIS_CHIN_SHAPE";
    /**
     * Near twins among the FACE_ANALYSIS_ keys are separate keys under equals.
     * FACE_ANALYSIS_DL_EYE_BAG and FACE_ANALYSIS_EYEBAG differ by DL_ and one underscore, and the
     * DL_TEMPLE/TEMPLE and DL_RISORIUS/RISORIUS pairs differ by DL_ alone.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_DL_EYE_BAG = "FACE_ANALYSIS_DL_EYE_BAG";
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_DL_TEMPLE = "FACE_ANALYSIS_DL_TEMPLE";
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_DL_RISORIUS = "FACE_ANALYSIS_DL_RISORIUS";
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_DL_FACE_TYPE = "FACE_ANALYSIS_DL_FACE_TYPE";
    /**
     * FACE_ANALYSIS_DL_FACE_TYPE puts DL right after FACE_ANALYSIS_, while
     * FACE_ANALYSIS_FACE_SHAPE_DL puts it at the end. A startsWith("FACE_ANALYSIS_DL_") test
     * catches the first but not the second.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_FACE_SHAPE_DL = "FACE_ANALYSIS_FACE_SHAPE_DL";
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_EYELID = "FACE_ANALYSIS_EYELID";
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_EYEBAG = "FACE_ANALYSIS_EYEBAG";
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_RISORIUS = "FACE_ANALYSIS_RISORIUS";
    public static final String VLAI_MODEL_FEATURE_FACE_ANALYSIS_TEMPLE = "FACE_ANALYSIS_TEMPLE";
    /**
     * FACE_ANA_CONFIG does not begin with FACE_ANALYSIS_. startsWith("FACE_ANA") matches it
     * together with all eleven FACE_ANALYSIS_ keys, while startsWith("FACE_ANALYSIS_") leaves it
     * out.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_ANA_CONFIG = "FACE_ANA_CONFIG";
    // 人体三维
    public static final String VLAI_MODEL_FEATURE_HUMAN3D_ESTIMATION = "HUMAN3D_ESTIMATION";
    /**
     * HUMAN3D_ESTIMATION is a prefix of HUMAN3D_ESTIMATION_SUPER_BIG, so only equals separates
     * them. startsWith("HUMAN3D_") matches five keys: DETECTION, ESTIMATION, ESTIMATION_SUPER_BIG,
     * PARAMS_PARSING_SPARSE and SEARCH.
     */
    public static final String VLAI_MODEL_FEATURE_HUMAN3D_ESTIMATION_SUPER_BIG = "HUMAN3D_ESTIMATION_SUPER_BIG";
    public static final String VLAI_MODEL_FEATURE_HUMAN3D_PARAMS_PARSING_SPARSE = "HUMAN3D_PARAMS_PARSING_SPARSE";
    // 人脸检测
    public static final String VLAI_MODEL_FEATURE_FACE_FD = "FACE_FD";
    // 关键点检测
    // 人体关键点检测
    public static final String VLAI_MODEL_FEATURE_BODYINONE_POSE = "BODYINONE_POSE";
    /**
     * The BODYINONE_ prefix gathers pose, shoulder, neck, box, multiperson, contour and refine
     * keys from several headings, so that prefix alone does not select one heading's group.
     */
    public static final String VLAI_MODEL_FEATURE_BODYINONE_SHOULDER = "BODYINONE_SHOULDER";
    /**
     * BODYINONE_POSE is a prefix of this value. The trailing 33 is part of the string, which makes
     * BODYINONE_POSE_33 a key of its own under equals.
     */
    public static final String VLAI_MODEL_FEATURE_BODYINONE_POSE_33 = "BODYINONE_POSE_33";
    public static final String VLAI_MODEL_FEATURE_BODYINONE_NECK = "BODYINONE_NECK";
    public static final String VLAI_MODEL_FEATURE_BODYINONE_BREAST = "BODYINONE_BREAST";
    public static final String VLAI_MODEL_FEATURE_BODYINONE_REID = "BODYINONE_REID";
    // 头身2d关键点
    public static final String VLAI_MODEL_FEATURE_BODYINONE_BOX_A = "BODYINONE_BOX_A";
    /**
     * startsWith("BODYINONE_BOX_") matches BOX_A, BOX_B and BODYINONE_BOX_YOLO declared later,
     * three in all. BODYINONE_REFINE_BOX ends with BOX and is not matched.
     */
    public static final String VLAI_MODEL_FEATURE_BODYINONE_BOX_B = "BODYINONE_BOX_B";
    // 人脸关键点检测
    public static final String VLAI_MODEL_FEATURE_FACE_FA = "FACE_FA";
    /**
     * FACE_FA and FACE_3DFA are unrelated strings. Neither is a prefix of the other, because the
     * character after FACE_ is F in one and 3 in the other.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_REFINE_CONTOUR = "FACE_REFINE_CONTOUR";
    public static final String VLAI_MODEL_FEATURE_FACE_REFINE_EYES = "FACE_REFINE_EYES";
    /**
     * startsWith("FACE_REFINE_") selects four keys: the contour, eyes, mouth and nose values.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_REFINE_MOUTH = "FACE_REFINE_MOUTH";
    public static final String VLAI_MODEL_FEATURE_FACE_REFINE_NOSE = "FACE_REFINE_NOSE";
    public static final String VLAI_MODEL_FEATURE_FACE_3DFA = "FACE_3DFA";
    /**
     * FACE_3DFA is a prefix of FACE_3DFA_AVATAR and FACE_3DFA_CROP, and FACE_DL3D is a prefix of
     * FACE_DL3D_DENSE, so each family is told apart only by equals.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_3DFA_AVATAR = "FACE_3DFA_AVATAR";
    public static final String VLAI_MODEL_FEATURE_FACE_3DFA_CROP = "FACE_3DFA_CROP";
    public static final String VLAI_MODEL_FEATURE_FACE_DL3D = "FACE_DL3D";
    public static final String VLAI_MODEL_FEATURE_FACE_DL3D_DENSE = "FACE_DL3D_DENSE";
    // 手部关键点检测
    public static final String VLAI_MODEL_FEATURE_HAND_POSE = "HAND_POSE";
    /**
     * HAND_GESTURE is a prefix of HAND_GESTUREA and HAND_GESTUREB declared later, with no
     * underscore before the letter. startsWith("HAND_GESTURE") is therefore true for all three
     * values.
     */
    public static final String VLAI_MODEL_FEATURE_HAND_GESTURE = "HAND_GESTURE";
    // 语义分割
    public static final String VLAI_MODEL_FEATURE_SEGMENT_SKIN = "SEGMENT_SKIN";
    /**
     * The SEGMENT_ prefix runs through this heading. contains("SEG") would also hit keys
     * elsewhere, such as VIDEO_TEETHRETOUCH_SEG, the INSTANCESEG_ keys and SKIN_EYE_SEG, so the
     * full prefix with its underscore is the narrower test.
     */
    public static final String VLAI_MODEL_FEATURE_SEGMENT_HAIR = "SEGMENT_HAIR";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_HEAD = "SEGMENT_HEAD";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_FACIAL = "SEGMENT_FACIAL";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_SKY = "SEGMENT_SKY";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_CW = "SEGMENT_CW";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_WHOLE_BODY = "SEGMENT_WHOLE_BODY";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_SPACE_DEPTH = "SEGMENT_SPACE_DEPTH";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_CLOTH = "SEGMENT_CLOTH";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_SEGMENTATION = "SEGMENT_SEGMENTATION";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_INTERACTIVE_VALUE = "SEGMENT_INTERACTIVE_VALUE";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_INTERACTIVE_KEY = "SEGMENT_INTERACTIVE_KEY";
    /**
     * SEGMENT_VIDEO_SKIN does not begin with SEGMENT_SKIN, because VIDEO_ comes first. Each of the
     * two is matched only by its own full value.
     */
    public static final String VLAI_MODEL_FEATURE_SEGMENT_VIDEO_SKIN = "SEGMENT_VIDEO_SKIN";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_VIDEO_BODY = "SEGMENT_VIDEO_BODY";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_FACE_CONTOUR = "SEGMENT_FACE_CONTOUR";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_MATTING_ALPHA = "SEGMENT_MATTING_ALPHA";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_MATTING_TRIMAP = "SEGMENT_MATTING_TRIMAP";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_HALF_BODY = "SEGMENT_HALF_BODY";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_BLUR_PORTRAIT = "SEGMENT_BLUR_PORTRAIT";
    /**
     * The four SEGMENT_DEEP_BLUR_ keys vary in two places, LIGHT_ or not and ARNET or IUNET.
     * endsWith("ARNET") matches two of them, and SEGMENT_DEEP_BLUR_ARNET is not a prefix of
     * SEGMENT_DEEP_BLUR_LIGHT_ARNET.
     */
    public static final String VLAI_MODEL_FEATURE_SEGMENT_DEEP_BLUR_ARNET = "SEGMENT_DEEP_BLUR_ARNET";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_DEEP_BLUR_IUNET = "SEGMENT_DEEP_BLUR_IUNET";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_DEEP_BLUR_LIGHT_ARNET = "SEGMENT_DEEP_BLUR_LIGHT_ARNET";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_DEEP_BLUR_LIGHT_IUNET = "SEGMENT_DEEP_BLUR_LIGHT_IUNET";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_MIDAS = "SEGMENT_MIDAS";
    /**
     * The V2 ending is part of the value. SEGMENT_SPACE_DEPTH, SEGMENT_MIDAS and this key share
     * nothing but SEGMENT_.
     */
    public static final String VLAI_MODEL_FEATURE_SEGMENT_DEPTH_ANYTHING_V2 = "SEGMENT_DEPTH_ANYTHING_V2";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_SALIENTOBJECTDETECTION = "SEGMENT_SALIENTOBJECTDETECTION";

    /**
     * SEGMENT_ANY_ENCODER and SEGMENT_ANY_DECODER share the prefix SEGMENT_ANY_ and differ only in
     * the two letters that follow it.
     */
    public static final String VLAI_MODEL_FEATURE_SEGMENT_ANY_ENCODER = "SEGMENT_ANY_ENCODER";
    public static final String VLAI_MODEL_FEATURE_SEGMENT_ANY_DECODER = "SEGMENT_ANY_DECODER";

    public static final String VLAI_MODEL_FEATURE_SEGMENT_MUTI = "SEGMENT_MUTI";

    // 人脸解析
    public static final String VLAI_MODEL_FEATURE_FACE_PARSING = "FACE_PARSING";
    /**
     * FACE_PARSING is a prefix of both values below it, so startsWith("FACE_PARSING") matches
     * three keys.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_PARSING_INSTANCE_HEAVY = "FACE_PARSING_INSTANCE_HEAVY";
    public static final String VLAI_MODEL_FEATURE_FACE_PARSING_MAKEUP = "FACE_PARSING_MAKEUP";
    // 图像分类
    public static final String VLAI_MODEL_FEATURE_IMAGE_RECOGNITION_MOBILECLIPS0 = "IMAGE_RECOGNITION_MOBILECLIPS0";
    /**
     * This value begins with OUTFIT_, so startsWith("IMAGE_RECOGNITION_") leaves it out and
     * matches five other keys: FEATURE, MOBILECLIPS0, SCENEBASE, SCENEBASEDETECT and
     * PREGNANTWOMAN.
     */
    public static final String VLAI_MODEL_FEATURE_OUTFIT_RECOGNITION_MOBILENETV3_BEST_MODEL = "OUTFIT_RECOGNITION_MOBILENETV3_BEST_MODEL";

    //  一分一络构造牙齿
    public static final String VLAI_MODEL_FEATURE_RESTORE_TEETH = "RESTORE_TEETH";

    // 一分一络构造牙齿
    public static final String VLAI_MODEL_FEATURE_RESTORE_TEETH_DTU = "RESTORE_TEETH_DTU";

    // 视频美牙
    public static final String VLAI_MODEL_FEATURE_VIDEO_TEETHRETOUCH_GEN = "VIDEO_TEETHRETOUCH_GEN";
    /**
     * VIDEO_TEETHRETOUCH is a prefix of its GEN, SEG, IOS, DTU and DTU_IOS variants, so
     * startsWith("VIDEO_TEETHRETOUCH") matches six keys.
     */
    public static final String VLAI_MODEL_FEATURE_VIDEO_TEETHRETOUCH_SEG = "VIDEO_TEETHRETOUCH_SEG";

    // 视频美牙-iOS
    public static final String VLAI_MODEL_FEATURE_VIDEO_TEETHRETOUCH_IOS = "VIDEO_TEETHRETOUCH_IOS";

    //  牙齿分类
    public static final String VLAI_MODEL_FEATURE_TEETH_CLASSIFY = "TEETH_CLASSIFY";

    // 牙齿美化
    public static final String VLAI_MODEL_FEATURE_TEETH_REFINE = "TEETH_REFINE";

    // 牙齿美化 视频 dtu
    // 视频美牙
    public static final String VLAI_MODEL_FEATURE_VIDEO_TEETHRETOUCH = "VIDEO_TEETHRETOUCH";
    public static final String VLAI_MODEL_FEATURE_VIDEO_TEETHRETOUCH_DTU = "VIDEO_TEETHRETOUCH_DTU";
    /**
     * VIDEO_TEETHRETOUCH_DTU is a prefix of this value, but endsWith("_DTU") is false here. An end
     * test on _DTU picks up the plain DTU variant and misses this one.
     */
    public static final String VLAI_MODEL_FEATURE_VIDEO_TEETHRETOUCH_DTU_IOS = "VIDEO_TEETHRETOUCH_DTU_IOS";

    public static final String VLAI_MODEL_FEATURE_BRUSE_HEALING = "BRUSE_HEALING";
    public static final String VLAI_MODEL_FEATURE_ORNAMENT_DETECT = "ORNAMENT_DETECT";
    /**
     * startsWith("MAKEUP_V2_") selects five keys: face, brow, eye, mouth and cheek.
     * FACE_PARSING_MAKEUP contains MAKEUP but does not begin with it.
     */
    public static final String VLAI_MODEL_FEATURE_MAKEUP_V2_FACE = "MAKEUP_V2_FACE";
    public static final String VLAI_MODEL_FEATURE_MAKEUP_V2_BROW = "MAKEUP_V2_BROW";
    public static final String VLAI_MODEL_FEATURE_MAKEUP_V2_EYE = "MAKEUP_V2_EYE";
    public static final String VLAI_MODEL_FEATURE_MAKEUP_V2_MOUTH = "MAKEUP_V2_MOUTH";
    public static final String VLAI_MODEL_FEATURE_MAKEUP_V2_CHEEK = "MAKEUP_V2_CHEEK";

    /**
     * VIDEO_DENSEHAIR is a prefix of VIDEO_DENSEHAIR_DTU. The DENSE_HAIR_ keys at the end of the
     * class put an underscore inside DENSE_HAIR, so contains("DENSEHAIR") finds these two and none
     * of those three.
     */
    public static final String VLAI_MODEL_FEATURE_VIDEO_DENSEHAIR = "VIDEO_DENSEHAIR";
    public static final String VLAI_MODEL_FEATURE_VIDEO_DENSEHAIR_DTU = "VIDEO_DENSEHAIR_DTU";

    // 图像识别
    public static final String VLAI_MODEL_FEATURE_IMAGE_RECOGNITION_SCENEBASE = "IMAGE_RECOGNITION_SCENEBASE";
    /**
     * IMAGE_RECOGNITION_SCENEBASE is a prefix of IMAGE_RECOGNITION_SCENEBASEDETECT, with no
     * separator between them. The video pair below uses SCENE_BASE and _DTCT instead, so the image
     * and video families need different match text.
     */
    public static final String VLAI_MODEL_FEATURE_IMAGE_RECOGNITION_SCENEBASEDETECT = "IMAGE_RECOGNITION_SCENEBASEDETECT";
    public static final String VLAI_MODEL_FEATURE_IMAGE_RECOGNITION_PREGNANTWOMAN = "IMAGE_RECOGNITION_PREGNANTWOMAN";
    public static final String VLAI_MODEL_FEATURE_VIDEO_RECOGNITION_SCENE_BASE = "VIDEO_RECOGNITION_SCENE_BASE";
    public static final String VLAI_MODEL_FEATURE_VIDEO_RECOGNITION_SCENE_BASE_DTCT = "VIDEO_RECOGNITION_SCENE_BASE_DTCT";
    public static final String VLAI_MODEL_FEATURE_VIDEO_RECOGNITION_PREGNANT = "VIDEO_RECOGNITION_PREGNANT";

    // 头发生长
    public static final String VLAI_MODEL_FEATURE_HAIR_GROUTH = "HAIR_GROUTH";

    /**
     * endsWith("TRACKER") matches HAND_TRACKER and FACE_HUMAN_TRACKER. MATERIAL_TRACKING ends in
     * TRACKING and is not matched.
     */
    public static final String VLAI_MODEL_FEATURE_HAND_TRACKER = "HAND_TRACKER";

    public static final String VLAI_MODEL_FEATURE_FACE_HUMAN_TRACKER = "FACE_HUMAN_TRACKER";

    /**
     * startsWith("INSTANCESEG_") selects nine keys: the A, B and BACKONE detection keys and six
     * MASK_ keys.
     */
    public static final String VLAI_MODEL_FEATURE_INSTANCESEG_B_DETECTION = "INSTANCESEG_B_DETECTION";

    /**
     * INSTANCESEG_B_DETECTION and INSTANCESEG_BACKONE_DETECTION both begin with INSTANCESEG_B, so
     * a test on that shorter text matches both.
     */
    public static final String VLAI_MODEL_FEATURE_INSTANCESEG_BACKONE_DETECTION = "INSTANCESEG_BACKONE_DETECTION";

    public static final String VLAI_MODEL_FEATURE_INSTANCESEG_A_DETECTION = "INSTANCESEG_A_DETECTION";

    public static final String VLAI_MODEL_FEATURE_INSTANCESEG_MASK_EXTRA_DETECTION = "INSTANCESEG_MASK_EXTRA_DETECTION";

    public static final String VLAI_MODEL_FEATURE_INSTANCESEG_MASK_LOGITS_DETECTION = "INSTANCESEG_MASK_LOGITS_DETECTION";

    public static final String VLAI_MODEL_FEATURE_INSTANCESEG_MASK_SHARED_DETECTION = "INSTANCESEG_MASK_SHARED_DETECTION";

    /**
     * INSTANCESEG_MASK_EXTRA_DETECTION is not a prefix of this value, because OTHER_ sits before
     * DETECTION. contains("_OTHER_") picks out the three OTHER keys.
     */
    public static final String VLAI_MODEL_FEATURE_INSTANCESEG_MASK_EXTRA_OTHER_DETECTION = "INSTANCESEG_MASK_EXTRA_OTHER_DETECTION";

    public static final String VLAI_MODEL_FEATURE_INSTANCESEG_MASK_LOGITS_OTHER_DETECTION = "INSTANCESEG_MASK_LOGITS_OTHER_DETECTION";

    public static final String VLAI_MODEL_FEATURE_INSTANCESEG_MASK_SHARED_OTHER_DETECTION = "INSTANCESEG_MASK_SHARED_OTHER_DETECTION";

    public static final String VLAI_MODEL_FEATURE_MATERIAL_TRACKING = "MATERIAL_TRACKING";

    public static final String VLAI_MODEL_FEATURE_INTELLIGENT_FUSION_MASK_FEATHER_EFFECT = "INTELLIGENT_FUSION_MASK_FEATHER_EFFECT";
    public static final String VLAI_MODEL_FEATURE_INTELLIGENT_FUSION_INTELLIGENT_FUSION = "INTELLIGENT_FUSION_INTELLIGENT_FUSION";

    public static final String VLAI_MODEL_FEATURE_FELIX_FELICIS = "FELIX_FELICIS";

    public static final String VLAI_MODEL_FEATURE_HAND_NAIL = "HAND_NAIL";

    public static final String VLAI_MODEL_FEATURE_ANIMAL_IRONMAN_MARK1 = "ANIMAL_IRONMAN_MARK1";
    public static final String VLAI_MODEL_FEATURE_ANIMAL_IRONMAN_MARK2 = "ANIMAL_IRONMAN_MARK2";
    public static final String VLAI_MODEL_FEATURE_ANIMAL_SPIDERMAN_MARK1 = "ANIMAL_SPIDERMAN_MARK1";
    public static final String VLAI_MODEL_FEATURE_ANIMAL_SPIDERMAN_MARK2 = "ANIMAL_SPIDERMAN_MARK2";

    //  人脸识别
    public static final String VLAI_MODEL_FEATURE_FACE_FR = "FACE_FR";

    /**
     * startsWith("AURORA_") matches five keys spread through the class: HYSSOP, EOS,
     * POLYJUICE_POINT, DITTANY and DELUMINATOR.
     */
    public static final String VLAI_MODEL_FEATURE_AURORA_HYSSOP = "AURORA_HYSSOP";

    public static final String VLAI_MODEL_FEATURE_HAND_GESTUREA = "HAND_GESTUREA";
    public static final String VLAI_MODEL_FEATURE_HAND_GESTUREB = "HAND_GESTUREB";

    public static final String VLAI_MODEL_FEATURE_ANCHOR_GENERATION_A = "ANCHOR_GENERATION_A";

    public static final String VLAI_MODEL_FEATURE_ANCHOR_GENERATION_B = "ANCHOR_GENERATION_B";

    // 按步骤规划检测算法框架的全局配置或默认配置
    public static final String VLAI_MODEL_FEATURE_DETECT_FRAMEWORK_ROOT_CONFIG = "DETECT_FRAMEWORK_ROOT_CONFIG";

    public static final String VLAI_MODEL_FEATURE_BODY_POSE = "BODY_POSE";
    public static final String VLAI_MODEL_FEATURE_BODY_POSE_A = "BODY_POSE_A";
    public static final String VLAI_MODEL_FEATURE_BODY_POSE_B = "BODY_POSE_B";

    public static final String VLAI_MODEL_FEATURE_SHOULDER_A = "SHOULDER_A";
    public static final String VLAI_MODEL_FEATURE_SHOULDER_B = "SHOULDER_B";

    public static final String VLAI_MODEL_FEATURE_BODYINONE_BOX_YOLO = "BODYINONE_BOX_YOLO";

    /**
     * BODY_BOUND_A is a prefix of BODY_BOUND_A_OLD, and the same holds for B.
     * startsWith("BODY_BOUND_A") therefore matches two keys, and the _OLD values stay separate
     * under equals.
     */
    public static final String VLAI_MODEL_FEATURE_BODY_BOUND_A = "BODY_BOUND_A";
    public static final String VLAI_MODEL_FEATURE_BODY_BOUND_B = "BODY_BOUND_B";
    public static final String VLAI_MODEL_FEATURE_BODY_BOUND_A_OLD = "BODY_BOUND_A_OLD";
    public static final String VLAI_MODEL_FEATURE_BODY_BOUND_B_OLD = "BODY_BOUND_B_OLD";

    public static final String VLAI_MODEL_FEATURE_DL_BEAUTY_BASE_RAICHU = "DL_BEAUTY_BASE_RAICHU";
    public static final String VLAI_MODEL_FEATURE_DL_BEAUTY_BASE_GLOOM = "DL_BEAUTY_BASE_GLOOM";
    public static final String VLAI_MODEL_FEATURE_COLOR_TONING = "COLOR_TONING";

    // iris
    public static final String VLAI_MODEL_FEATURE_EYE_SEGMENT_BASE = "EYE_SEGMENT_BASE";
    public static final String VLAI_MODEL_FEATURE_SKIN_EYE_SEG = "SKIN_EYE_SEG";
    // 眼皮
    public static final String VLAI_MODEL_FEATURE_EYELID_IMAGE_DTU = "EYELID_IMAGE_DTU";
    /**
     * startsWith("EYELID_RT_") selects four keys: DAN, KAI, OU and PING.
     */
    public static final String VLAI_MODEL_FEATURE_EYELID_RT_DAN = "EYELID_RT_DAN";
    public static final String VLAI_MODEL_FEATURE_EYELID_RT_KAI = "EYELID_RT_KAI";
    public static final String VLAI_MODEL_FEATURE_EYELID_RT_OU = "EYELID_RT_OU";
    public static final String VLAI_MODEL_FEATURE_EYELID_RT_PING = "EYELID_RT_PING";
    // 多身体
    public static final String VLAI_MODEL_FEATURE_BODYINONE_MULTIPERSON = "BODYINONE_MULTIPERSON";

    public static final String VLAI_MODEL_FEATURE_FACE_JAW = "FACE_JAW";
    // 人像精修
    public static final String VLAI_MODEL_FEATURE_PORTRAIT_INPAINTING = "PORTRAIT_INPAINTING";

    // 图像增强
    public static final String VLAI_MODEL_FEATURE_AI_BEAUTY_ZOOTOPIA = "AI_BEAUTY_ZOOTOPIA";
    /**
     * The ZOOTOPIA values nest. AI_BEAUTY_ZOOTOPIA is a prefix of AI_BEAUTY_ZOOTOPIA_SKIN, which
     * is a prefix of AI_BEAUTY_ZOOTOPIA_SKIN_LOW, so startsWith on the first matches three keys
     * and on the second matches two.
     */
    public static final String VLAI_MODEL_FEATURE_AI_BEAUTY_ZOOTOPIA_SKIN = "AI_BEAUTY_ZOOTOPIA_SKIN";
    public static final String VLAI_MODEL_FEATURE_AI_BEAUTY_MAD_MAX = "AI_BEAUTY_MAD_MAX";
    public static final String VLAI_MODEL_FEATURE_AI_BEAUTY_ZOOTOPIA_SKIN_LOW = "AI_BEAUTY_ZOOTOPIA_SKIN_LOW";
    public static final String VLAI_MODEL_FEATURE_REJUVENATION_PIKACHU_BEST = "REJUVENATION_PIKACHU_BEST";
    /**
     * contains("WRINKLE") matches fourteen keys: the six SKIN_WRINKLE_ values,
     * SKIN_USER_WRINKLE_SEG and the seven WRINKLEDETECION_ values.
     */
    public static final String VLAI_MODEL_FEATURE_SKIN_WRINKLE_CROWSFEET = "SKIN_WRINKLE_CROWSFEET";
    public static final String VLAI_MODEL_FEATURE_SKIN_WRINKLE_FOREHEAD = "SKIN_WRINKLE_FOREHEAD";
    public static final String VLAI_MODEL_FEATURE_SKIN_WRINKLE_EYE_BROW_LINE = "SKIN_WRINKLE_EYE_BROW_LINE";
    public static final String VLAI_MODEL_FEATURE_SKIN_WRINKLE_EYE_FRONT = "SKIN_WRINKLE_EYE_FRONT";
    public static final String VLAI_MODEL_FEATURE_SKIN_WRINKLE_MOUTH_CORNER = "SKIN_WRINKLE_MOUTH_CORNER";
    public static final String VLAI_MODEL_FEATURE_SKIN_WRINKLE_NASOLABIAL = "SKIN_WRINKLE_NASOLABIAL";
    // 美体模型
    public static final String VLAI_MODEL_FEATURE_BODYINONE_CONTOUR = "BODYINONE_CONTOUR";
    /**
     * startsWith("BODYINONE_REFINE_") selects three keys: CONTOUR, POSE and BOX.
     */
    public static final String VLAI_MODEL_FEATURE_BODYINONE_REFINE_CONTOUR = "BODYINONE_REFINE_CONTOUR";
    public static final String VLAI_MODEL_FEATURE_BODYINONE_REFINE_POSE = "BODYINONE_REFINE_POSE";
    public static final String VLAI_MODEL_FEATURE_BODYINONE_REFINE_BOX = "BODYINONE_REFINE_BOX";

    public static final String VLAI_MODEL_FEATURE_PHOTOENHANCER = "PHOTOENHANCER";

    // 胡子
    public static final String VLAI_MODEL_FEATURE_FACE_MUSTACHE = "FACE_MUSTACHE";
    public static final String VLAI_MODEL_FEATURE_FACE_PART = "FACE_PART";
    public static final String VLAI_MODEL_FEATURE_AURORA_EOS = "AURORA_EOS";
    public static final String VLAI_MODEL_FEATURE_BIG_MODEL = "BIG_MODEL";
    /**
     * endsWith("_MODEL") matches four keys: BIG_MODEL, SMALL_MODEL, EMOTION_MODEL and
     * OUTFIT_RECOGNITION_MOBILENETV3_BEST_MODEL.
     */
    public static final String VLAI_MODEL_FEATURE_SMALL_MODEL = "SMALL_MODEL";
    /**
     * SKINBALANCE_ values do not begin with SKIN_, because the character after SKIN is B. A SKIN_
     * prefix test therefore skips all six SKINBALANCE_SNOOPY_ keys.
     */
    public static final String VLAI_MODEL_FEATURE_SKINBALANCE_SNOOPY_RT = "SKINBALANCE_SNOOPY_RT";
    public static final String VLAI_MODEL_FEATURE_SKINBALANCE_SNOOPY_RT_WINK = "SKINBALANCE_SNOOPY_RT_WINK";
    public static final String VLAI_MODEL_FEATURE_FACE_SKIN_COLOR = "FACE_SKIN_COLOR";

    public static final String VLAI_MODEL_FEATURE_DOUBLE_CHIN_FIX_DIONYSOS = "DOUBLE_CHIN_FIX_DIONYSOS";
    // 发色
    public static final String VLAI_MODEL_FEATURE_HAIR_TRANSFER_GL_DTU = "HAIR_TRANSFER_GL_DTU";

    public static final String VLAI_MODEL_FEATURE_SKIN_CF = "SKIN_CF";

    // 人脸 耳朵
    public static final String VLAI_MODEL_FEATURE_FACE_EAR = "FACE_EAR";

    public static final String VLAI_MODEL_FEATURE_AURORA_POLYJUICE_POINT = "AURORA_POLYJUICE_POINT";
    public static final String VLAI_MODEL_FEATURE_AURORA_DITTANY = "AURORA_DITTANY";
    public static final String VLAI_MODEL_FEATURE_AURORA_DELUMINATOR = "AURORA_DELUMINATOR";


    public static final String VLAI_MODEL_FEATURE_SKINBALANCE_SNOOPY_FAST = "SKINBALANCE_SNOOPY_FAST";
    /**
     * SKINBALANCE_SNOOPY_BEST is a prefix of SKINBALANCE_SNOOPY_BEST_IOS17, and
     * SKINBALANCE_SNOOPY_RT is a prefix of the RT_WINK value, so each of these pairs needs equals.
     */
    public static final String VLAI_MODEL_FEATURE_SKINBALANCE_SNOOPY_BEST = "SKINBALANCE_SNOOPY_BEST";
    public static final String VLAI_MODEL_FEATURE_SKINBALANCE_SNOOPY_BEST_IOS17 = "SKINBALANCE_SNOOPY_BEST_IOS17";
    public static final String VLAI_MODEL_FEATURE_SKINBALANCE_SNOOPY_PH = "SKINBALANCE_SNOOPY_PH";

    public static final String VLAI_MODEL_FEATURE_SKIN_SKIN_SENS = "SKIN_SKIN_SENS";
    //  行人重识别
    public static final String VLAI_MODEL_FEATURE_HUMAN3D_SEARCH = "HUMAN3D_SEARCH";

    // 头发分类
    public static final String VLAI_MODEL_FEATURE_HAIR_CLASSIFIER_HCLF0 = "HAIR_CLASSIFIER_HCLF0";
    public static final String VLAI_MODEL_FEATURE_HAIR_CLASSIFIER_HCLF1 = "HAIR_CLASSIFIER_HCLF1";
    public static final String VLAI_MODEL_FEATURE_FACE_HEAD = "FACE_HEAD";

    /**
     * Many of the short SKIN_ keys differ by one or two letters, such as SKIN_FFH and SKIN_FFC. A
     * one-letter slip in outside text can still equal another valid key.
     */
    public static final String VLAI_MODEL_FEATURE_SKIN_BCC = "SKIN_BCC";
    public static final String VLAI_MODEL_FEATURE_SKIN_BH3 = "SKIN_BH3";
    public static final String VLAI_MODEL_FEATURE_SKIN_EBS = "SKIN_EBS";
    public static final String VLAI_MODEL_FEATURE_SKIN_EW = "SKIN_EW";
    public static final String VLAI_MODEL_FEATURE_SKIN_TTS = "SKIN_TTS";
    public static final String VLAI_MODEL_FEATURE_SKIN_SC = "SKIN_SC";
    public static final String VLAI_MODEL_FEATURE_SKIN_PAD = "SKIN_PAD";
    public static final String VLAI_MODEL_FEATURE_SKIN_NF = "SKIN_NF";
    public static final String VLAI_MODEL_FEATURE_SKIN_FHW = "SKIN_FHW";
    public static final String VLAI_MODEL_FEATURE_SKIN_FCF = "SKIN_FCF";
    public static final String VLAI_MODEL_FEATURE_SKIN_PSL107 = "SKIN_PSL107";
    /**
     * SKIN_P is a prefix of eleven other values, including PAD, PSL107, PFH, PBB and the PF_, PE,
     * PECFG and PORE keys. startsWith("SKIN_P") therefore matches twelve keys.
     */
    public static final String VLAI_MODEL_FEATURE_SKIN_P = "SKIN_P";
    public static final String VLAI_MODEL_FEATURE_SKIN_GA = "SKIN_GA";

    public static final String VLAI_MODEL_FEATURE_SKIN_USER_WRINKLE_SEG = "SKIN_USER_WRINKLE_SEG";
    public static final String VLAI_MODEL_FEATURE_SKIN_USER_PANDA_EYE = "SKIN_USER_PANDA_EYE";
    public static final String VLAI_MODEL_FEATURE_WRINKLEDETECION_SILKWORM_ESG = "WRINKLEDETECION_SILKWORM_ESG";
    /**
     * WRINKLEDETECION_EYE is a prefix of WRINKLEDETECION_EYE_SEG, and WRINKLEDETECION_NASO is a
     * prefix of WRINKLEDETECION_NASO_SEG, so these pairs need equals.
     */
    public static final String VLAI_MODEL_FEATURE_WRINKLEDETECION_EYE = "WRINKLEDETECION_EYE";
    public static final String VLAI_MODEL_FEATURE_WRINKLEDETECION_EYE_SEG = "WRINKLEDETECION_EYE_SEG";
    public static final String VLAI_MODEL_FEATURE_WRINKLEDETECION_FOREHEAD = "WRINKLEDETECION_FOREHEAD";
    public static final String VLAI_MODEL_FEATURE_WRINKLEDETECION_NASO = "WRINKLEDETECION_NASO";
    public static final String VLAI_MODEL_FEATURE_WRINKLEDETECION_NASO_SEG = "WRINKLEDETECION_NASO_SEG";
    public static final String VLAI_MODEL_FEATURE_WRINKLEDETECION_NECK = "WRINKLEDETECION_NECK";
    public static final String VLAI_MODEL_FEATURE_SKIN_RCN = "SKIN_RCN";

    public static final String VLAI_MODEL_FEATURE_SKIN_RCK = "SKIN_RCK";
    public static final String VLAI_MODEL_FEATURE_SKIN_PF_FHBW = "SKIN_PF_FHBW";
    public static final String VLAI_MODEL_FEATURE_SKIN_PF_C = "SKIN_PF_C";

    public static final String VLAI_MODEL_FEATURE_SKIN_RFH = "SKIN_RFH";
    public static final String VLAI_MODEL_FEATURE_SKIN_PFH = "SKIN_PFH";
    public static final String VLAI_MODEL_FEATURE_SKIN_RNS = "SKIN_RNS";
    public static final String VLAI_MODEL_FEATURE_SKIN_FNS = "SKIN_FNS";
    public static final String VLAI_MODEL_FEATURE_SKIN_FFH = "SKIN_FFH";

    public static final String VLAI_MODEL_FEATURE_SKIN_EFL = "SKIN_EFL";
    public static final String VLAI_MODEL_FEATURE_SKIN_NE = "SKIN_NE";

    public static final String VLAI_MODEL_FEATURE_SKIN_FFC = "SKIN_FFC";

    /**
     * SKIN_EYELID is a prefix of SKIN_EYELIDPUFF, with no separator between them.
     */
    public static final String VLAI_MODEL_FEATURE_SKIN_EYELID = "SKIN_EYELID";
    public static final String VLAI_MODEL_FEATURE_SKIN_EYELIDPUFF = "SKIN_EYELIDPUFF";
    public static final String VLAI_MODEL_FEATURE_SKIN_EYE_STAINV3 = "SKIN_EYE_STAINV3";
    /**
     * SKIN_FRONT_PANDAEYES and SKIN_USER_PANDA_EYE spell the shared word differently.
     * contains("PANDA") matches both, while contains("PANDAEYE") matches only the first.
     */
    public static final String VLAI_MODEL_FEATURE_SKIN_FRONT_PANDAEYES = "SKIN_FRONT_PANDAEYES";
    public static final String VLAI_MODEL_FEATURE_SKIN_FULL_FACE_SEG = "SKIN_FULL_FACE_SEG";

    public static final String VLAI_MODEL_FEATURE_SKIN_USER_SKIN_TYPE = "SKIN_USER_SKIN_TYPE";
    public static final String VLAI_MODEL_FEATURE_SKIN_USER_SENSITIVITY = "SKIN_USER_SENSITIVITY";

    public static final String VLAI_MODEL_FEATURE_SKIN_PEPEC = "SKIN_PEPEC";
    public static final String VLAI_MODEL_FEATURE_SKIN_PECFG = "SKIN_PECFG";
    public static final String VLAI_MODEL_FEATURE_SKIN_PBB = "SKIN_PBB";
    /**
     * startsWith("SKIN_PORE") matches all three pore keys, while startsWith("SKIN_PORES") matches
     * only PORESEG2A and PORES_SEG.
     */
    public static final String VLAI_MODEL_FEATURE_SKIN_PORESEG2A = "SKIN_PORESEG2A";
    public static final String VLAI_MODEL_FEATURE_SKIN_PORES_SEG = "SKIN_PORES_SEG";
    public static final String VLAI_MODEL_FEATURE_SKIN_PORE_BLACKHEAD_SEG = "SKIN_PORE_BLACKHEAD_SEG";
    public static final String VLAI_MODEL_FEATURE_SKIN_FD2 = "SKIN_FD2";

    /**
     * startsWith("COLOR_EW_") matches eight keys, startsWith("COLOR_TRANSFER_") four and
     * startsWith("COLOR_AC_") two. COLOR_TONING matches only the bare COLOR_ prefix.
     */
    public static final String VLAI_MODEL_FEATURE_COLOR_EW_TEST = "COLOR_EW_TEST";
    public static final String VLAI_MODEL_FEATURE_COLOR_EW_UNICORN = "COLOR_EW_UNICORN";

    public static final String VLAI_MODEL_FEATURE_COLOR_TRANSFER_WEEDLE = "COLOR_TRANSFER_WEEDLE";
    public static final String VLAI_MODEL_FEATURE_COLOR_TRANSFER_METAPOD = "COLOR_TRANSFER_METAPOD";
    public static final String VLAI_MODEL_FEATURE_COLOR_AC_NIDOQUEEN = "COLOR_AC_NIDOQUEEN";

    public static final String VLAI_MODEL_FEATURE_COLOR_EW_EVA_P_CC = "COLOR_EW_EVA_P_CC";
    public static final String VLAI_MODEL_FEATURE_COLOR_TRANSFER_HIPPOPOTAS = "COLOR_TRANSFER_HIPPOPOTAS";
    public static final String VLAI_MODEL_FEATURE_COLOR_AC_GOLDUCK = "COLOR_AC_GOLDUCK";

    /**
     * COLOR_TRANSFER_WEEDLE is a prefix of COLOR_TRANSFER_WEEDLEV3, and the two ULTRAMAN values
     * differ only in their last character.
     */
    public static final String VLAI_MODEL_FEATURE_COLOR_TRANSFER_WEEDLEV3 = "COLOR_TRANSFER_WEEDLEV3";
    public static final String VLAI_MODEL_FEATURE_COLOR_EW_ULTRAMAN_P = "COLOR_EW_ULTRAMAN_P";
    public static final String VLAI_MODEL_FEATURE_COLOR_EW_ULTRAMAN_N = "COLOR_EW_ULTRAMAN_N";
    public static final String VLAI_MODEL_FEATURE_COLOR_EW_PSYDUCK = "COLOR_EW_PSYDUCK";
    public static final String VLAI_MODEL_FEATURE_COLOR_EW_PNGN = "COLOR_EW_PNGN";
    public static final String VLAI_MODEL_FEATURE_COLOR_EW_PONYTA = "COLOR_EW_PONYTA";

    public static final String VLAI_MODEL_FEATURE_SKIN_ACNE_FLECK_MINI = "SKIN_ACNE_FLECK_MINI";
    public static final String VLAI_MODEL_FEATURE_SKIN_ACNE_V1 = "SKIN_ACNE_V1";

    public static final String VLAI_MODEL_FEATURE_FACE_EMOTION = "FACE_EMOTION";

    public static final String VLAI_MODEL_FEATURE_EMOTION_MODEL = "EMOTION_MODEL";

    // 美发发型渲染模型
    public static final String VLAI_MODEL_FEATURE_HAIR_STRAIGHT_GL_DTU = "HAIR_STRAIGHT_GL_DTU";
    public static final String VLAI_MODEL_FEATURE_HAIR_CURLY_GL_DTU = "HAIR_CURLY_GL_DTU";
    public static final String VLAI_MODEL_FEATURE_HAIR_FLUFFY_DTU = "HAIR_FLUFFY_DTU";

    /**
     * contains("STAIN") matches this key and SKIN_EYE_STAINV3. The version text is V1 after an
     * underscore here and V3 with no underscore there.
     */
    public static final String VLAI_MODEL_FEATURE_SKIN_STAIN_V1 = "SKIN_STAIN_V1";

    // 脖子
    public static final String VLAI_MODEL_FEATURE_FACE_NECK = "FACE_NECK";

    /**
     * FACE_NECK is a prefix of FACE_NECK_CONFIG. contains("NECK") also matches BODYINONE_NECK and
     * WRINKLEDETECION_NECK, four keys in all.
     */
    public static final String VLAI_MODEL_FEATURE_FACE_NECK_CONFIG= "FACE_NECK_CONFIG";
    public static final String VLAI_MODEL_FEATURE_FACE3D_CONTOURVERTEX = "FACE3D_CONTOURVERTEX";
    public static final String VLAI_MODEL_FEATURE_FACE3D_LANMARK = "FACE3D_LANMARK";
    public static final String VLAI_MODEL_FEATURE_FACE3D_MODELCORE = "FACE3D_MODELCORE";
    public static final String VLAI_MODEL_FEATURE_FACE3D_EXPRESSMAT_INITPARAM = "FACE3D_EXPRESSMAT_INITPARAM";
    public static final String VLAI_MODEL_FEATURE_FACE3D_UVMAP = "FACE3D_UVMAP";
    /**
     * startsWith("FACE3D_") matches eight keys, and startsWith("FACE3D_DL3D_") matches NET, MESH
     * and RIGGING. contains("DL3D") adds FACE_DL3D and FACE_DL3D_DENSE for five in all.
     */
    public static final String VLAI_MODEL_FEATURE_FACE3D_DL3D_NET = "FACE3D_DL3D_NET";
    public static final String VLAI_MODEL_FEATURE_FACE3D_DL3D_MESH = "FACE3D_DL3D_MESH";
    public static final String VLAI_MODEL_FEATURE_FACE3D_DL3D_RIGGING = "FACE3D_DL3D_RIGGING";

    /**
     * startsWith("DENSE_HAIR_") selects three keys: DIVID, FASTSCNNV2_14EPOCH and DISTILLATION.
     * The digits are plain text in the value.
     */
    public static final String VLAI_MODEL_FEATURE_DENSE_HAIR_DIVID = "DENSE_HAIR_DIVID";
    public static final String VLAI_MODEL_FEATURE_DENSE_HAIR_FASTSCNNV2_14EPOCH = "DENSE_HAIR_FASTSCNNV2_14EPOCH";
    public static final String VLAI_MODEL_FEATURE_DENSE_HAIR_DISTILLATION = "DENSE_HAIR_DISTILLATION";

}
