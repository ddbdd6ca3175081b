package com.renvozo.PVGVideoCodec.platform;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Range;

/**
 * Looks up the device's media codecs through MediaCodecList.
 */
public final class AndroidCodecInfo {

    private AndroidCodecInfo() {
    }

    /** Name of a codec that handles the format, or null when none does. */
    public static String findCodecForFormat(MediaFormat format, boolean encoder) {
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        return encoder ? list.findEncoderForFormat(format) : list.findDecoderForFormat(format);
    }

    public static Range<Integer> getSupportedWidths(String mimeType, boolean encoder) {
        MediaCodecInfo.VideoCapabilities caps = videoCapabilities(mimeType, encoder);
        return caps == null ? null : caps.getSupportedWidths();
    }

    public static Range<Integer> getSupportedHeights(String mimeType, boolean encoder) {
        MediaCodecInfo.VideoCapabilities caps = videoCapabilities(mimeType, encoder);
        return caps == null ? null : caps.getSupportedHeights();
    }

    private static MediaCodecInfo.VideoCapabilities videoCapabilities(String mimeType, boolean encoder) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (caps != null) {
                        return caps;
                    }
                }
            }
        }
        return null;
    }
}
