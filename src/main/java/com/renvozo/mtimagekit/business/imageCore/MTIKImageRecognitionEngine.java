/*
 * Contract for recognition engines; MTIKImageRecognitionDetect calls init from its constructor,
 * forwards detections, and calls unregisterModule once on release.
 */
package com.renvozo.mtimagekit.business.imageCore;

public interface MTIKImageRecognitionEngine
{
    /**
     * 识别图像
     */
    public MTIKImageRecognitionData detect(Object source, boolean autoTest, boolean isCheckStatus);

    public MTIKImageRecognitionData detectByNewModel(Object source, boolean facedetect);

    public boolean init(final String modelPath, boolean useNCNN);

    public void unregisterModule();
}
