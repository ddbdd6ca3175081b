/*
 * Encoder variant fed through byte buffers instead of a surface. Each frame takes three calls in
 * order: dequeueInputBuffer claims a codec input buffer, setInputBuffer copies the frame in and
 * records offset, size, timestamp and flags, and queueInputBuffer submits it. The mInput* fields
 * carry that state between the calls, while draining uses the inherited output methods.
 */
package com.renvozo.PVGVideoCodec.encoder;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public class AndroidPixelEncoder extends AndroidEncoder {
    private static final String TAG = "PVGVideoCodec_" + AndroidPixelEncoder.class.getSimpleName();

    protected static final long DEQUEUQ_INPUT_TIMEOUT_US = 10_000; // us

    protected int mInputBufferId = -1;
    protected ByteBuffer mInputBuffer = null;
    protected int mInputBufferOffset = 0;
    protected int mInputBufferSize = 0;
    protected long mInputBufferTimeUs = 0;
    protected int mInputBufferFlags = 0;

    public AndroidPixelEncoder() {
        super();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int dequeueInputBuffer() {
        if (!mCodecOpened)
        {
            return -4004;
        }
        try {
            mInputBufferId = mCodec.dequeueInputBuffer(DEQUEUQ_INPUT_TIMEOUT_US);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Encoder.dequeueInputBuffer(" + mMediaFormat.toString() + "):->:" + ex.toString() + ":->:" + ex.getMessage());
            return -1313558101;
        }
        if (mInputBufferId < 0)
        {
            Log.v(TAG, "dequeueInputBuffer failed:" + mInputBufferId);
            mInputBuffer = null;
            return -11;
        }
        mInputBuffer = mCodec.getInputBuffer(mInputBufferId);
        if (mInputBuffer != null)
        {
            mInputBuffer.clear();
            return 0;
        }

        return -1313558101;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int queueInputBuffer() {
        if (!mCodecOpened)
        {
            return -4004;
        }
        if (mInputBufferId >= 0) {
            try {
                mCodec.queueInputBuffer(mInputBufferId, mInputBufferOffset, mInputBufferSize, mInputBufferTimeUs, mInputBufferFlags);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "Encoder.queueInputBuffer(" + mMediaFormat.toString() + "):->:" + ex.toString() + ":->:" + ex.getMessage());
                return -1313558101;
            }
        }
        mInputBufferId = -1;
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int setInputBuffer(ByteBuffer input, int srcOffset, int srcLength, long presentationTimeUs, int flags)
    {
        if (!mCodecOpened)
        {
            return -4004;
        }
        mInputBuffer.clear();
        mInputBuffer.put(input);
        mInputBufferOffset = srcOffset;
        mInputBufferSize = srcLength;
        mInputBufferTimeUs = presentationTimeUs;
        mInputBufferFlags = flags;
        return 0;
    }
}
