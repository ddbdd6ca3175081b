/*
 * Plain result holder that pairs one recognized category index with its score.
 */
package com.renvozo.mtlab.MTAiInterface.MTImageRecognitionModule;

public class MTImageRecognition {

    public float score;
    public int category;
}
