/*
 * Wraps an Android MediaCodec video encoder in a configure, open, drain and close lifecycle that
 * reports failures as integer status codes. configure picks a codec for the given format, retrying
 * with other sizes, profile, operating rate and bitrate mode when none matches, then configures it
 * for encoding and asks createInputSurface for an input surface. codecOpen starts the codec.
 * dequeueOutputBuffer fills the mOutputBuffer* fields with one encoded buffer, which the caller
 * reads and hands back through releaseOutputBuffer. codecClose stops and frees the codec and then
 * calls release.
 */
package com.renvozo.PVGVideoCodec.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import androidx.annotation.Keep;

import com.renvozo.PVGVideoCodec.platform.AndroidCodecInfo;

import java.nio.ByteBuffer;

@Keep
public class AndroidEncoder {
    private static final String TAG = "PVGVideoCodec_" + AndroidEncoder.class.getSimpleName();
    protected static final boolean VERBOSE = true;

    /**
     * Wait used by the first dequeueOutputBuffer call, and restored after an empty poll or an
     * empty or final buffer; any other result leaves mDequeueTimeOut at zero, so the next call
     * returns at once when nothing is ready.
     */
    protected static final long DEQUEUE_OUTPUT_TIMEOUT_US = 1000000;   //1s
    protected long mDequeueTimeOut = DEQUEUE_OUTPUT_TIMEOUT_US;

    /**
     * Marks that no output buffer is held; releaseOutputBuffer skips the codec call while
     * mOutputBufferId has this value.
     */
    protected final static int INVALID_VALUE = -1000;

    protected String mCodecName;
    /**
     * Set by a successful codecOpen and cleared by codecClose; the end-of-stream and output
     * methods return -4004 while it is false.
     */
    protected boolean mCodecOpened = false;
    /**
     * Latched when a dequeued buffer carries the end-of-stream flag and reset only by codecOpen;
     * it decides whether an unusable buffer counts as end of output or as failure.
     */
    protected boolean mbEndOfStream = false;

    protected MediaFormat mMediaFormat = null;
    protected MediaCodec mCodec = null;
    protected Surface mSurface = null;
    protected MediaCodec.BufferInfo mBufferInfo = null;

    /**
     * These fields describe the buffer from the last successful dequeueOutputBuffer: codec index,
     * flags, data view, start offset, byte count and timestamp in microseconds. They hold only
     * until releaseOutputBuffer returns the index to the codec.
     */
    protected int mOutputBufferId = INVALID_VALUE;
    protected int mBufFlags = 0; //output buffer's flag
    protected ByteBuffer mOutputBuffer = null;
    protected int mOutputBufferPos = 0;
    protected int mOutputBufferSize = 0;
    protected long mOutputBufferPts = 0;

    /**
     * Byte counts of csd-0 and csd-1 from the last output format change; a missing buffer leaves
     * its old value.
     */
    protected int mCSD0BufferSize = 0;
    protected int mCSD1BufferSize = 0;

    protected int mOutputMediaFormatWidth = 0;
    protected int mOutputMediaFormatHeight = 0;

    /**
     * When true, configure also tries a 16:9 size of the same width for a 4:3 landscape size that
     * no codec accepts; set it before configure.
     */
    protected boolean mEnableHWCodecLooseCheck = false;

    public AndroidEncoder() {
    }

    /**
     * Returns 0 once a codec is created, configured and given its input surface; every failure
     * returns -1313558101. The passed format is changed in place, so the caller's object keeps the
     * CBR mode and any fallback edits.
     */
    public int configure(MediaFormat mediaFormat) {
        int sdkVersion = Build.VERSION.SDK_INT;

        if (null == mediaFormat)
        {
            return -1313558101;
        }
        if (VERBOSE) Log.v(TAG, "configure");

        mMediaFormat = mediaFormat;

        String mimeType = mMediaFormat.getString(MediaFormat.KEY_MIME);
        if (null == mimeType)
        {
            Log.e(TAG, "configure get MediaFormat's mimeType failed");
            return -1313558101;
        }

        mMediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);

        // A null name starts the chain of fallbacks below, and each fallback keeps the edits of
        // the ones before it.
        String codecName = AndroidCodecInfo.findCodecForFormat(mMediaFormat, true);
        if(null == codecName)
        {
            String errMsg = "Encoder(" +  mMediaFormat.toString() + "):isn't supported";
            Log.w(TAG, errMsg);
            // try again with swapped width and height
            int originalWidth = mMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
            int originalHeight = mMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

            int swappedWidth, swappedHeight;
            // swappedWidth and swappedHeight hold the size in landscape order, e.g. 1080x1920
            // gives 1920x1080; the later fallbacks and the 3840x2160 limit use this order.
            swappedWidth = Math.max(originalWidth, originalHeight);
            swappedHeight = Math.min(originalWidth, originalHeight);

            mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, originalHeight);
            mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, originalWidth);
            codecName = AndroidCodecInfo.findCodecForFormat(mMediaFormat, true);
            // The landscape 4:3 test passes for 1440x1080, since 1440*3 == 1080*4 == 4320.
            if (codecName == null && mEnableHWCodecLooseCheck && swappedWidth * 3 == swappedHeight * 4) {
                // 16:9 height for the same width, rounded down to an even value
                int original16by9Height = (int) Math.round(swappedWidth * 9.0 / 16.0) >> 1 << 1;
                Log.w(TAG, "4:3 resolution out of range, trying 16:9 logic: " + swappedWidth + "x" + swappedHeight + " -> " + swappedWidth + "x" + original16by9Height);
                mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, swappedWidth);
                mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, original16by9Height);
                codecName = AndroidCodecInfo.findCodecForFormat(mMediaFormat, true);
            }
            // Whatever the retries above set, the remaining fallbacks run at the landscape size;
            // the requested size is restored before this branch ends, so a codec found here is
            // still configured with the original width and height.
            mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, swappedWidth);
            mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, swappedHeight);

            if(null == codecName && mMediaFormat.containsKey(MediaFormat.KEY_PROFILE)) {
                // try again without the requested profile
                errMsg = "Encoder(" + mMediaFormat.toString() + "):isn't supported";
                Log.w(TAG, errMsg);
                // MediaFormat.removeKey exists only from API 29, so newer systems drop profile and
                // level to match any; older ones set profile and level value 1 for AVC and HEVC,
                // and other types are retried unchanged.
                if (sdkVersion >= Build.VERSION_CODES.Q)
                {
                    mMediaFormat.removeKey(MediaFormat.KEY_PROFILE);

                    if(mMediaFormat.containsKey(MediaFormat.KEY_LEVEL))
                    {
                        mMediaFormat.removeKey(MediaFormat.KEY_LEVEL);
                    }
                }
                else {
                    if(mimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        mMediaFormat.setInteger(MediaFormat.KEY_PROFILE, 1);
                        if(mMediaFormat.containsKey(MediaFormat.KEY_LEVEL)) {
                            mMediaFormat.setInteger(MediaFormat.KEY_LEVEL, 1);
                        }
                    } else if(mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        mMediaFormat.setInteger(MediaFormat.KEY_PROFILE, 1);
                        if(mMediaFormat.containsKey(MediaFormat.KEY_LEVEL)) {
                            mMediaFormat.setInteger(MediaFormat.KEY_LEVEL, 1);
                        }
                    }
                }

                codecName = AndroidCodecInfo.findCodecForFormat(mMediaFormat, true);
            }

            if(null == codecName && mMediaFormat.containsKey(MediaFormat.KEY_OPERATING_RATE)){
                errMsg = "Encoder(" + mMediaFormat.toString() + "):isn't supported";
                Log.w(TAG, errMsg);
                if (sdkVersion >= Build.VERSION_CODES.Q) {
                    mMediaFormat.removeKey(MediaFormat.KEY_OPERATING_RATE);
                } else {
                    mMediaFormat.setInteger(MediaFormat.KEY_OPERATING_RATE, 0);
                }

                codecName = AndroidCodecInfo.findCodecForFormat(mMediaFormat, true);
            }

            // Because configure always sets a bitrate mode first, this step runs whenever no codec
            // has been found yet; it drops the mode or, before API 29, switches to variable
            // bitrate.
            if(null == codecName && mMediaFormat.containsKey(MediaFormat.KEY_BITRATE_MODE)){
                errMsg = "Encoder(" + mMediaFormat.toString() + "):isn't supported";
                Log.w(TAG, errMsg);
                if (sdkVersion >= Build.VERSION_CODES.Q) {
                    mMediaFormat.removeKey(MediaFormat.KEY_BITRATE_MODE);
                } else {
                    mMediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                }

                codecName = AndroidCodecInfo.findCodecForFormat(mMediaFormat, true);
            }

            // Sizes beyond 3840x2160 in landscape order get no further retry; e.g. 4096x2160 fails
            // here.
            if(null == codecName && (swappedWidth > 3840 || swappedHeight > 2160))
            {
                Log.e(TAG,"Encoder(" +  mMediaFormat.toString() + "):->:" + errMsg);
                return -1313558101;
            }

            // Last fallback: if the requested size lies inside the supported ranges for the MIME
            // type, try the largest width and height; e.g. ranges 64-1920 and 64-1088 with a
            // 1280x720 request try 1920x1088.
            if(null == codecName) {
                Range<Integer> widths = AndroidCodecInfo.getSupportedWidths(mimeType, true);
                Range<Integer> heights = AndroidCodecInfo.getSupportedHeights(mimeType, true);
                if (widths == null || heights == null) {
                    Log.e(TAG, "widths or heights is null");
                    return -1313558101;
                }
                // This check uses the requested order, not the landscape one, so 720x1280 against
                // a 64-1088 height range fails.
                if (!widths.contains(originalWidth) || !heights.contains(originalHeight)) {
                    Log.e(TAG, "widths " + widths.toString() + " or heights " + heights.toString() + " not contains " + originalWidth + "x" + originalHeight);
                    return -1313558101;
                }
                Integer currentWidth = widths.getUpper();
                Integer currentHeight = heights.getUpper();
                if (currentWidth == null || currentHeight == null) {
                    Log.e(TAG, "widthUpper or heightUpper is null");
                    return -1313558101;
                }

                mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, currentWidth);
                mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, currentHeight);
                codecName = AndroidCodecInfo.findCodecForFormat(mMediaFormat, true);

                if(null == codecName)
                {
                    Log.e(TAG,"try again Encoder(" +  mMediaFormat.toString() + "):isn't supported");
                    return -1313558101;
                }
            }

            // swap back
            mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, originalWidth);
            mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, originalHeight);
        }

        // create encoder
        try {
            mCodec = MediaCodec.createByCodecName(codecName);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Encoder.createEncoderByType(" + mimeType + "):->:" + ex.toString() + ":->:" + ex.getMessage());
            return -1313558101;
        }

        // config encoder
        try {
            // No surface and no crypto are passed; on failure the codec is freed and release
            // clears the stored format and buffer info.
            mCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, "Encoder.configure(" + mMediaFormat.toString() + "):->:" + ex.toString() + ":->:" + ex.getMessage());
            mCodec.release();
            mCodec = null;
            release();
            return -1313558101;
        }

        // create Input Surface
        try {
            // MediaCodec allows an input surface only after configure and before start, so it is
            // made here; the base class returns null, which AndroidPixelEncoder inherits for its
            // byte-buffer input.
            mSurface = createInputSurface();
        }catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, "Encoder.createInputSurface(" + mMediaFormat.toString() + "):->:" + ex.toString() + ":->:" + ex.getMessage());
            mCodec.release();
            mCodec = null;
            return -1313558101;
        }

        // create BufferInfo
        mBufferInfo = new MediaCodec.BufferInfo();

        mCodecName = mCodec.getName();
        if (VERBOSE)
        {
            Log.v(TAG,  "configure end:" + mCodecName);
        }

        return 0;
    }

    /**
     * Frees only the input surface and drops the format and buffer info; the codec itself is freed
     * by codecClose or by the failure paths.
     */
    public void release() {
        if (null != mSurface) {
            mSurface.release();
            mSurface = null;
        }

        mMediaFormat = null;
        mBufferInfo = null;
    }

    /**
     * Closing an encoder that is not open returns 0 without touching the codec. If flush, stop or
     * release throws, the codec is released again and set to null, and the finally block marks it
     * closed and calls release either way.
     */
    public int codecClose() {
        int ret = 0;
        if (VERBOSE) Log.v(TAG, "codecClose");

        if (!mCodecOpened)
        {
            if (VERBOSE) Log.d(TAG, "AndroidEncoder::codecClose---did't opened");
            return ret;
        }

        if (null == mCodec)
        {
            Log.e(TAG, "AndroidEncoder::codecClose---no open:");
            return -4004;
        }

        try {
            mCodec.flush();
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, "Encoder.flush.stop.release(" + mMediaFormat.toString() + "):->:" + ex.toString() + ":->:" + ex.getMessage());
            if (null != mCodec) {
                try {
                    mCodec.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                mCodec = null;
            }
            return -1313558101;
        } finally {
            mCodecOpened = false;
            release();
        }

        if (VERBOSE) Log.v(TAG, "AndroidEncoder::codecClose---END");
        return ret;
    }

    /**
     * Calling it on an open encoder returns 0 at once. It needs a configured mCodec; a start
     * failure frees the codec, so configure must run again before another open.
     */
    public int codecOpen() {
        int ret = 0;
        if (VERBOSE) Log.v(TAG, "codecOpen");

        if (mCodecOpened)
        {
            if (VERBOSE) Log.d(TAG, "AndroidEncoder::codecOpen---has opened");
            return ret;
        }

        if (null == mCodec)
        {
            Log.e(TAG, "AndroidEncoder::codecOpen---no configure:");
            return -4004;
        }

        try {
            mCodec.start();
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, "Encoder.start(" + mMediaFormat.toString() + "):->:" + ex.toString() + ":->:" + ex.getMessage());
            mCodec.release();
            mCodec = null;
            mCodecOpened = false;
            release();
            return -1313558101;
        }

        mCodecOpened = true;
        mbEndOfStream = false;

        if (VERBOSE) Log.v(TAG, "codecOpen end");
        return ret;
    }

    public Surface createInputSurface() {
        return null;
    }

    /**
     * Tells the codec that no more input follows; the end of output then shows up as the
     * end-of-stream flag on a dequeued buffer.
     */
    public int signalEndOfInputStream() {
        if (!mCodecOpened)
        {
            Log.e(TAG, "AndroidEncoder::signalEndOfInputStream---no open:");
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

    /**
     * Returns 0 for a data buffer, -100005 for a codec-config buffer (both fill the mOutputBuffer*
     * fields and need releaseOutputBuffer), -11 when nothing usable is ready, -100004 on a format
     * change carrying csd data, -541478725 at end of stream and -1313558101 on failure.
     */
    public int dequeueOutputBuffer() {
        if (!mCodecOpened)
        {
            Log.e(TAG, "AndroidEncoder::dequeueOutputBuffer---no open:");
            return -4004;
        }

        try {
            // Cleared first so flags from the previous buffer cannot leak into results that do not
            // fill them in.
            mBufferInfo.flags = 0;
            int index = mCodec.dequeueOutputBuffer(mBufferInfo, mDequeueTimeOut);
            mDequeueTimeOut = 0;

            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                mDequeueTimeOut = DEQUEUE_OUTPUT_TIMEOUT_US;
                return -11;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                int ret = -1313558101;
                MediaFormat outputMediaFormat = mCodec.getOutputFormat();
                // The two csd checks are independent, so csd-1 alone also yields -100004.
                ByteBuffer csd0Buf = outputMediaFormat.getByteBuffer("csd-0");
                if (csd0Buf != null)
                {
                    mCSD0BufferSize = csd0Buf.remaining();
                    ret = -100004;
                }
                else {
                    Log.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED:csd0Buf = null");
                }
                ByteBuffer csd1Buf = outputMediaFormat.getByteBuffer("csd-1");
                if (csd1Buf != null)
                {
                    mCSD1BufferSize = csd1Buf.remaining();
                    ret = -100004;
                }
                mOutputMediaFormatWidth = outputMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                mOutputMediaFormatHeight = outputMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                return ret;
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                return -11;
            }

            // This is checked before the size test, so an empty final buffer still latches end of
            // stream.
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                mbEndOfStream = true;
            }

            // Only buffers with data reach the caller; an index with size 0 falls to the else
            // branch and is released there at once.
            if (index >= 0 && mBufferInfo.size > 0)
            {
                mBufFlags = mBufferInfo.flags;
                mOutputBuffer = mCodec.getOutputBuffer(index);

                if(mOutputBuffer == null) {
                    Log.e(TAG, "Android Encoder get buffer is null");
                    return -11;
                }

                mOutputBufferId = index;
                mOutputBufferPos = mBufferInfo.offset;
                mOutputBufferSize = mBufferInfo.size;
                mOutputBufferPts = mBufferInfo.presentationTimeUs;

                // Codec-config buffers hold codec-specific data rather than a frame, so the caller
                // gets a distinct code; the buffer is still held and needs releaseOutputBuffer.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                {
                    return -100005;
                }
            }
            else {
                if (!mbEndOfStream)
                {
                    Log.e(TAG, "Encoder.dequeueOutputBuffer(" + mMediaFormat.toString() + "):->:" + index);
                }
                if (index >= 0) {
                    mCodec.releaseOutputBuffer(index, false);
                }
                int ret = mbEndOfStream ? -541478725 : -1313558101;
                mDequeueTimeOut = DEQUEUE_OUTPUT_TIMEOUT_US;
                return ret;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Encoder.dequeueOutputBuffer(" + mMediaFormat.toString() + "):->:" + ex.toString() + ":->:" + ex.getMessage());
            return -1313558101;
        }

        return 0;
    }

    /**
     * Returns the held buffer to the codec without rendering; the finally block clears the id even
     * if the call throws, so a second call returns 0 without touching the codec.
     */
    public int releaseOutputBuffer() {
        if (!mCodecOpened)
        {
            Log.e(TAG, "AndroidEncoder::releaseOutputBuffer---no open:");
            return -4004;
        }

        if (mOutputBufferId != INVALID_VALUE) {
            try {
                mCodec.releaseOutputBuffer(mOutputBufferId, false);
                return 0;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "Encoder.releaseOutputBuffer(" + mMediaFormat.toString() + "):->:" + ex.toString() + ":->:" + ex.getMessage());
                return -1313558101;
            } finally {
                mOutputBufferId = INVALID_VALUE;
            }
        }

        return 0;
    }

    public void setHWCodecLooseCheck(boolean enable) {
        mEnableHWCodecLooseCheck = enable;
    }
}
