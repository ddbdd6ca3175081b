/*
 * Plain data holder for a detailed face analysis: top-level scores and measurements plus nested
 * groups for chin, cheek, face, eyes, eyebrows, eye bags, eyelids, nose, lips, risorius and
 * temple, most of which pair a type code with a scores array. The class never sets its fields
 * itself and has no initializers, so arrays and nested objects stay null and numbers stay zero
 * until other code assigns them directly. @Keep is on the class and on every nested class, so the
 * shrinker keeps their names, which matters to any code that looks the fields up by name.
 */
package com.renvozo.mtimagekit.ai;

import androidx.annotation.Keep;

/**
 * 人脸精准分析结果
 */
@Keep
public class MTIKFaceAnalysisResult {

    public Chin chin;
    public Cheek cheek;
    public Face face;
    /**
     * This top-level face_shape is a separate field from face.face_shape in the nested Face group,
     * and nothing here keeps the two in step.
     */
    public int face_shape;
    public float[] face_three_parts;
    public float[] face_five_eyes;

    public float eye_score_left;
    public float eye_score_right;

    public float eyebrow_score_left;
    public float eyebrow_score_right;

    public float nose_score;
    public float lip_score;

    public float face_empty_ratio;
    public float face_height;
    public float face_cheekbone_width;
    public float face_mandible_width;
    public float face_tempus_width;
    public float face_mandible_angle;
    public float face_golden_triangle;
    public float face_score;

    public Eye eye;
    public Eyebrow eyebrow;
    /**
     * Eye bags and eyelids get one object per side, while eye and eyebrow hold their left and
     * right values side by side in a single object.
     */
    public Eyebag eyebag_left;
    public Eyebag eyebag_right;
    public Eyelid eyelid_left;
    public Eyelid eyelid_right;

    public Nose nose;

    public Lip lip;
    public Risorius risorius;
    public Temple temple;

    @Keep
    public static class Temple {
        public float[] scores;
        public int temple_type;
    }

    @Keep
    public static class Risorius {
        public float[] scores;
        public int risorius;
    }

    @Keep
    public static class Lip {
        public int lip_type;
        public int lip_peak;
    }

    @Keep
    public static class Nose {
        public int nose_type;
    }

    @Keep
    public static class Eye {
        public int eye_space;
        public int eye_type_left;
        public int eye_type_right;
        public int eye_angle_left;
        public int eye_angle_right;
    }

    @Keep
    public static class Eyelid {
        public float[] scores;
        public int eyelid_type;
    }

    @Keep
    public static class Eyebrow {
        public int eyebrow_eye_space_left;
        public int eyebrow_eye_space_right;
        public int eyebrow_thickness_left;
        public int eyebrow_thickness_right;
        public int eyebrow_width_left;
        public int eyebrow_width_right;
        public int eyebrow_distribution_left;
        public int eyebrow_distribution_right;
        public int eyebrow_space;
        public int eyebrow_type_left;
        public int eyebrow_type_right;
    }

    @Keep
    public static class Eyebag {
        public float[] scores;
        public int eyebag;
    }

    @Keep
    public static class Face {
        public float[] scores;
        public int face_shape;
    }

    @Keep
    public static class Chin {
        public float[] scores;
        public int chin_type;
    }

    @Keep
    public static class Cheek {
        public float[] scores;
        public int cheek_type;
    }
}
