/*
 * Null-tolerant helpers for reading MediaFormat values: an integer with a default, a video MIME
 * check, and an HDR transfer check.
 */
package media.util;

import android.media.MediaFormat;
import android.os.Build;

public final class MediaFormatUtils {

  public static int getIntegerOrDefault(MediaFormat format, String name, int defaultValue) {
    // API 29 and later have a getInteger with a default. Older levels check containsKey first, so
    // a missing key yields defaultValue on every level.
    if (Build.VERSION.SDK_INT >= 29) {
      return format.getInteger(name, defaultValue);
    } else {
      if (!format.containsKey(name)) {
        return defaultValue;
      }
      return format.getInteger(name);
    }
  }

  public static boolean isVideo(MediaFormat format) {
    // False for a null format or a missing MIME. For example, "video/avc" gives true and
    // "audio/mp4a-latm" gives false.
    return format != null && format.getString(MediaFormat.KEY_MIME) != null && format.getString(MediaFormat.KEY_MIME).startsWith("video/");
  }

  public static boolean isHdr(MediaFormat format) {
    // A missing key yields -1, so only a transfer value of 6 (PQ) or 7 (HLG) returns true.
    int transfer = getIntegerOrDefault(format, MediaFormat.KEY_COLOR_TRANSFER, -1);
    return transfer == MediaFormat.COLOR_TRANSFER_ST2084 || transfer == 7;
  }
}
