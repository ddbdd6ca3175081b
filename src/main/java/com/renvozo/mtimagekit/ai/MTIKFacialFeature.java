package com.renvozo.mtimagekit.ai;

import androidx.annotation.Keep;


/**
 * Facial feature scores of a face: whether only part of the face shows, and scores of the
 * eyebrows and eyes (left/right), the nose and the lips.
 */
@Keep
public class MTIKFacialFeature {
    public boolean isPartialFace;
    public EyebrowScore eyebrowScore = new EyebrowScore();
    public EyeScore eyeScore = new EyeScore();
    public float noseScore;
    public float lipScore;

    @Keep
    public static class EyebrowScore {
        public float left;
        public float right;
    }

    @Keep
    public static class EyeScore {
        public float left;
        public float right;
    }
}
