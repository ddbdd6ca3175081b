package com.renvozo.mtimagekit;

import androidx.annotation.Keep;


/**
 * Runs the AIGC requests of MTIKAIGC; the app registers its implementation by class name.
 */
@Keep
public interface MTIKAIGCDelegate {

    void executeImageTask(MTIKAIGC aigcInstance, String strJsonParam);

    void cancel();

    void cancelAll();
}
