package com.renvozo.vldp.native_data.other_data;

/**
 * Stand-in for one scene classification of the vision data library (libvldp, not available
 * here): its category (when set) and score.
 */
public class NativeImageRecognition {
    private final Integer mCategory;
    private final float mScore;

    public NativeImageRecognition(Integer category, float score) {
        mCategory = category;
        mScore = score;
    }

    public boolean getHasCategory() {
        return mCategory != null;
    }

    public int getCategory() {
        return mCategory;
    }

    public float getScore() {
        return mScore;
    }
}
