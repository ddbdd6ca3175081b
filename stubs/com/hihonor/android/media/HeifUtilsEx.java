package com.hihonor.android.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Honor device's HEIF converter (a system library of those phones, not served):
 * decodes the HEIF file with BitmapFactory and writes it as JPEG. Returns 0 on success, -1 on
 * failure.
 */
public final class HeifUtilsEx {
    private HeifUtilsEx() {
    }

    public static int convertHeifToJpg(String heifPath, String jpegPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(heifPath);
        if (bitmap == null) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(jpegPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            bitmap.recycle();
        }
    }
}
