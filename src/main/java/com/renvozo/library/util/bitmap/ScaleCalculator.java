package com.renvozo.library.util.bitmap;

/**
 * How an image is scaled into a target size (AccountBitmapUtils.computeSampleSize): FIT to the
 * smaller ratio, INSIDE the same but never up, CROP to the larger ratio (fills, then crops).
 */
public final class ScaleCalculator {

    public enum Mode {
        FIT,
        INSIDE,
        CROP
    }

    private ScaleCalculator() {
    }
}
