/*
 * Encoder variant fed through an input surface: configure calls createInputSurface here once the
 * codec is configured, so frames drawn to that surface become encoder input until
 * signalEndOfInputStream ends it.
 */
package com.renvozo.PVGVideoCodec.encoder;

import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;

@Keep
public class AndroidMediaEncoder extends AndroidEncoder {
    private static final String TAG = "PVGVideoCodec_" + AndroidMediaEncoder.class.getSimpleName();

    public AndroidMediaEncoder() {
        super();
    }

    /**
     * Returns null if no codec exists yet, and configure stores that result as the surface.
     */
    @Override
    public Surface createInputSurface() {
        if (null != mCodec)
        {
            return mCodec.createInputSurface();
        }
        return null;
    }

    @Override
    public int signalEndOfInputStream() {
        if (!mCodecOpened)
        {
            Log.e(TAG, "AndroidMediaEncoder::signalEndOfInputStream---no open:");
            return -4004;
        }

        try {
            mCodec.signalEndOfInputStream();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Encoder.signalEndOfInputStream(" + mMediaFormat.toString() + "):->:" + ex.toString() + ":->:" + ex.getMessage());
            return -1313558101;
        }

        return 0;
    }

}
