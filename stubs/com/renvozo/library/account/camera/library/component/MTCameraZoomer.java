package com.renvozo.library.account.camera.library.component;

/*
 * STAND-IN for the camera SDK's pinch zoom part (no camera device here): only its listener type,
 * which the account camera fragment declares.
 */

import com.renvozo.library.account.camera.library.MTCamera;

public class MTCameraZoomer implements MTCamera.CameraComponent {

    public interface OnPinchZoomListener {
        void onPinchZoomBegin();

        void onPinchZoomEnd();

        void onPinchZoom(int zoom);
    }
}
