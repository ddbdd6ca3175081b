/*
 * Stateless helpers for uploads. They stream a CRC32 checksum from a content Uri through the
 * context held by AppContextHolder, Base64-encode a UTF-8 string for URLs, join a string array
 * with a separator, and strip every character outside printable ASCII.
 */
package app.upload;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import appcontext.AppContextHolder;

public final class MiscUtils {
    /**
     * Reads through a 64 KB buffer into CRC32. A null uri, a failed open or a null descriptor
     * returns 0, the CRC of no bytes. A read error mid-stream returns the checksum of the bytes
     * read before it. Stream and descriptor are closed in nested finally blocks.
     */
    public static long computeCrc32(Uri uri) {
        CRC32 crc32 = new CRC32();
        if (uri != null) {
            InputStream inputStream = null;
            try {
                ContentResolver contentResolver = AppContextHolder.context.getContentResolver();
                ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {
                    inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                }
                if (inputStream != null) {
                    try {
                        byte[] b = new byte[1024 * 64];
                        int cnt;
                        while ((cnt = inputStream.read(b)) != -1) {
                            crc32.update(b, 0, cnt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } finally {
                            parcelFileDescriptor.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return crc32.getValue();
    }

    /**
     * 字符串Base64编码
     */
    public static String base64Encode(String encString) {
        try {
            byte[] bytes = encString.getBytes("utf-8");
            // URL_SAFE writes '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line
            // breaks.
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将 list 数据，拼接成用 separator 分的字符串
     * 类似guava中的Joiner
     */
    public static String joinWithSeparator(String[] list, String separator) {
        int index = 0;
        final int size = list.length;
        boolean separatorNotEmpty = !separator.equals("");
        int separatorLen = separatorNotEmpty ? separator.length() : 0;

        int initSize = 0;
        if (size != 0) {
            // Capacity guess is the first item's length (16 if null) plus the separator, times the
            // count. For example, {"ab","c","d"} with "," gives (1+2)*3 = 9, exactly the length of
            // "ab,c,d".
            initSize = (separatorLen + (list[0] == null ? 16 : list[0].length())) * size;
        }
        StringBuilder buf = new StringBuilder(initSize);

        while (index < size) {
            if (index > 0) {
                buf.append(separator);
            }
            String item = list[index];
            // A null item adds no text, but its separators are still written, so {null,"x"} with
            // "-" gives "-x".
            if (item != null) {
                buf.append(item);
            }
            index++;
        }
        return buf.toString();
    }

    public static String stripControlChars(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = 0, length = input.length(); i < length; i++) {
            char ch = input.charAt(i);
            if (ch > 0x1F && ch < 0x7F) {
                result.append(ch);
            }
        }
        return result.toString();
    }
}
