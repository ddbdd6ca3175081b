/*
 * Holds the output of one recognition run: recognition arrays at the second and third label
 * levels, a float embedding vector and a separate pregnantWoman array. The label lookups return an
 * empty string for any input. The index lookups return labelIndex unchanged, so 17 maps to 17 at
 * every level.
 */
package com.renvozo.mtlab.MTAiInterface.MTImageRecognitionModule;

public class MTImageRecognitionResult {

    public MTImageRecognition[] secondLevelRecognitions;
    public MTImageRecognition[] thirdLevelRecognitions;
    public float[] embeding;
    public MTImageRecognition[] pregnantWoman;

    public static String GetImageRecognitionLabel(int requiredLevel, int labelIndex, boolean simple_label) {
        return "";
    }

    public static String GetImageRecognitionLabelForFeatureExtractor(int requiredLevel, int labelIndex, boolean simple_label) {
        return "";
    }

    public static int GetFirstLevelIndex(int labelIndex) {
        return labelIndex;
    }
    public static int GetFirstLevelIndexForFeatureExtractor(int labelIndex) {
        return labelIndex;
    }
    public static int GetSecondLevelIndex(int labelIndex) {
        return labelIndex;
    }
    public static int GetSecondLevelIndexForFeatureExtractor(int labelIndex) {
        return labelIndex;
    }




}
