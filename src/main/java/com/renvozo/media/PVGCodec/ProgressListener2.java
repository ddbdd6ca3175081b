/*
 * Callbacks for a task's start, progress time, stop and changed start-end range.
 */
package com.renvozo.media.PVGCodec;

public interface ProgressListener2 {
	public void onStart();
	public void onProgress(double time);
	public void onStop();
	public void onRangeChanged(double start, double end);
}
