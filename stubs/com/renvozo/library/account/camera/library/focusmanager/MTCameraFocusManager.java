package com.renvozo.library.account.camera.library.focusmanager;

/*
 * STAND-IN for the camera SDK's focus manager (no camera device here): keeps the focus view id
 * and the actions its builder is given; the virtual camera has nothing to focus.
 */

import com.renvozo.library.account.camera.library.MTCamera;

public class MTCameraFocusManager implements MTCamera.CameraComponent {

    /** A view that shows the focus state (the stand-in never focuses, so it is never called). */
    public interface FocusView {
        void onAutoFocusStart(android.graphics.Rect sensorArea);

        void onAutoFocusSuccess(android.graphics.Rect sensorArea);

        void onAutoFocusFailed(android.graphics.Rect sensorArea);

        void onAutoFocusCanceled();
    }

    public enum Action {
        NONE, FOCUS_ONLY, METERING_ONLY, FOCUS_AND_METERING
    }

    private final int width;
    private final int height;
    private final int focusViewId;
    private final Action previewReadyAction;
    private final Action touchAction;

    private MTCameraFocusManager(Builder builder) {
        width = builder.width;
        height = builder.height;
        focusViewId = builder.focusViewId;
        previewReadyAction = builder.previewReadyAction;
        touchAction = builder.touchAction;
    }

    public static class Builder {
        private final int width;
        private final int height;
        private int focusViewId;
        private Action previewReadyAction = Action.NONE;
        private Action touchAction = Action.NONE;

        public Builder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Builder setFocusView(int viewId) {
            focusViewId = viewId;
            return this;
        }

        public Builder setOnPreviewReadyAction(Action action, boolean showFocusView) {
            previewReadyAction = action;
            return this;
        }

        public Builder setOnTouchAction(Action action, boolean showFocusView) {
            touchAction = action;
            return this;
        }

        public MTCameraFocusManager build() {
            return new MTCameraFocusManager(this);
        }
    }
}
