/*
 * Loads one native library whose name is stored as an int array and turned into a string by c_2.a,
 * choosing the loader by whether SigEntity.getContext returns a context.
 */
package app.loader;

import android.content.Context;

import androidx.collection.c_2;

import app.library.LibraryLoader;

import com.renvozo.secret.SigEntity;

/**
 * 加载 SO 库
 */
public final class NativeLibLoader {

    /**
     * 编码的库名
     */
    public static final int[] encodedLibName = new int[]{109, 122, 103, 114, 101, 118, 117, 117};

    /**
     * 解码并加载（Context为null时用System.loadLibrary，否则用LibraryLoader）
     */
    public static void load() {
        Context context = SigEntity.getContext();
        if (context == null) {
            System.loadLibrary(c_2.a(encodedLibName));
        } else {
            LibraryLoader.loadLibrary(context, c_2.a(encodedLibName));
        }
    }
}
