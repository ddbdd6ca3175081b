/*
 * Handles a change in the display view's surface size on the engine side. With a manager attached
 * and both sizes positive, it reapplies the puzzle manager's current splice show-full setting and
 * forces one render to the view. If the view asked for surface-change events, it then notifies the
 * view's listener.
 */
package com.renvozo.mtimagekit.inOut;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKPuzzleManager;

class DisplayViewSurfaceChangedTask extends MTIKRunnable {
    final MTIKDisplayView displayView;
    /**
     * The sizes only gate whether run() does anything; they are not passed on.
     */
    final int width;
    final int height;

    public DisplayViewSurfaceChangedTask(MTIKDisplayView displayView, int width, int height) {
        super();
        this.displayView = displayView;
        this.width = width;
        this.height = height;
    }

    // The splice result is not needed here.
    public static void onSpliceComplete(int result) {
    }

    @Override
    public void run() {
        MTIKManager manager = displayView.mManager;
        // A zero or negative size skips everything, including the listener call.
        if (manager != null && width > 0 && height > 0) {
            MTIKPuzzleManager puzzleManager = manager.getPuzzleManager();
            if (puzzleManager != null && puzzleManager.use()) {
                // Passing back the current value leaves the setting as it was but makes the puzzle
                // manager apply it again.
                puzzleManager.setSpliceShowFull(puzzleManager.getSpliceShowFull(), false, new SpliceCompleteCallback());
            }
            // Force one render to the view, then restore the previous setting
            boolean enableRenderToView = displayView.mManager.getEnableRenderToView();
            displayView.mManager.enableRenderToView(true, false);
            displayView.mManager.processEffect(false);
            displayView.mManager.enableRenderToView(enableRenderToView, false);
            // The listener is called only when the view has set mNeedReceiveSurfaceChangedEvent
            // and has a listener.
            if (displayView.mNeedReceiveSurfaceChangedEvent && displayView.mViewListener != null) {
                displayView.mViewListener.onDisplayViewSurfaceChanged(displayView);
            }
        }
    }
}
