/*
 * Engine that performs no recognition: both detect methods return a newly constructed
 * MTIKImageRecognitionData whatever the input, init reports false, and unregisterModule does
 * nothing, as the class holds no state.
 */
package com.renvozo.mtimagekit.business.imageCore;

public class MTIKImageRecognitionEngineMTAI implements MTIKImageRecognitionEngine
{
    @Override
    public MTIKImageRecognitionData detect(Object source, boolean autoTest, boolean isCheckStatus) {
        return new MTIKImageRecognitionData();
    }

    @Override
    public MTIKImageRecognitionData detectByNewModel(Object source, boolean facedetect) {
        return new MTIKImageRecognitionData();
    }

    @Override
    public boolean init(String modelPath, boolean useNCNN) {
        return false;
    }

    @Override
    public void unregisterModule() {

    }
}
