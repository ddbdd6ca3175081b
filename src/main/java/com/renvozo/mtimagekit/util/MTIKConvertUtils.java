// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.util;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKPuzzleText;

import java.io.ByteArrayOutputStream;

@Keep
public class MTIKConvertUtils extends NativeBaseClass{

    private static void nBoolean2Cpp(boolean b, long cppLayoutParam) { }
    /**
     * Each *2cpp wrapper passes its value and target handle unchanged to the matching private n*
     * method. Nothing here checks the handle, so a 0 handle is passed through as is.
     */
    public static void bool2cpp(final boolean b, final long cppLayoutParam){
        nBoolean2Cpp(b, cppLayoutParam);
    }

    private static void nInt2Cpp(int num, long cppLayoutParam) { }
    public static void int2cpp(final int num, final long cppLayoutParam){
        nInt2Cpp(num, cppLayoutParam);
    }

    private static void nFloat2Cpp(float num, long cppLayoutParam) { }
    public static void float2cpp(final float num, final long cppLayoutParam){
        nFloat2Cpp(num, cppLayoutParam);
    }

    private static void nString2Cpp(String str, long cppLayoutParam) { }
    public static void string2cpp(final String str, final long cppLayoutParam){
        nString2Cpp(str, cppLayoutParam);
    }

    private static String nCpp2String(long cppLayoutParam) { return null; }
    public static String cpp2string(final long cppLayoutParam){
        return nCpp2String(cppLayoutParam);
    }

    private static void nCpp2Color(long cppLayoutParam, MTIKColor mtikColor) { }
    /**
     * A new MTIKColor is allocated first and nCpp2Color fills it in place. The caller therefore
     * always gets a non-null object, left at its defaults if nothing is written.
     */
    public static MTIKColor cpp2Color(final long cppLayoutParam){
        MTIKColor color = new MTIKColor();
        nCpp2Color(cppLayoutParam, color);
        return color;
    }

    private static void nCpp2PuzzleText(long cppLayoutParam, MTIKPuzzleText mtikPuzzleText) { }
    public static MTIKPuzzleText cpp2PuzzleText(final long cppLayoutParam){
        // Same fill-in-place pattern as cpp2Color: the returned MTIKPuzzleText is never null.
        MTIKPuzzleText puzzleText = new MTIKPuzzleText();
        nCpp2PuzzleText(cppLayoutParam, puzzleText);
        return puzzleText;
    }

    private static void nLong2Cpp(long addr, long cppLayoutParam) { }
    public static void long2cpp(final long addr, final long cppLayoutParam){
        nLong2Cpp(addr, cppLayoutParam);
    }

    /**
     *  bitmap转base64字符串  JPEG质量95
     *
     *  @param bitmap 原图
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);

        // NO_WRAP gives a single line of Base64 with no newline characters inside it.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     *  bitmap转base64字符串
     *
     *  @param quality JPEG质量(0-100)
     *  @param bitmap 原图
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // quality goes straight to Bitmap.compress, which throws IllegalArgumentException outside
        // 0 to 100. JPEG output also drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
