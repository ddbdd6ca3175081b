/*
 * Loads the codec's native libraries in a fixed order under a class-wide lock; a link failure is
 * logged and rethrown to the caller.
 */
package com.renvozo.media.PVGCodec;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.media.PVGCodec.utils.Logger;

public final class NativeLoader {
	public static synchronized void loadLibraries() {
		String cpuAbi = Build.CPU_ABI;
		try {
			// Libraries load in this listed order, and any failure stops the sequence, leaving
			// later libraries unloaded.
			System.loadLibrary("c++_shared");
			System.loadLibrary("ffmpeg");
			System.loadLibrary("ffmpegfilter");
			System.loadLibrary("PVGVideoCodec");
			System.loadLibrary("PVGImageCodec");
			System.loadLibrary("PVGColorFunctions");
			System.loadLibrary("PVGCodec");
		} catch (UnsatisfiedLinkError e) {
			if(Logger.level.isSameOrLessThan(Logger.LoggerLevel.ERROR))
				Log.e("PVGCodecJava", "System.loadLibrary failed");
			e.printStackTrace();
			throw e;
		}
	}

	@Keep
	@FunctionalInterface
	public interface LoadLibraryDelegate {
		void loadLibrary(String libraryName);
	}
}
