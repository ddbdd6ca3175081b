package com.renvozo.library.account.camera.library.component;

/*
 * STAND-IN for the camera SDK's SurfaceView preview part (no camera device here): a component
 * the virtual MTCamera accepts; it draws nothing.
 */

import com.renvozo.library.account.camera.library.MTCamera;

public class MTSurfaceViewAgent implements MTCamera.CameraComponent {
}
