package com.renvozo.library.account.camera.util;

import com.renvozo.library.account.camera.library.MTCamera;

/**
 * The ID-card camera's configuration: which camera opens. Facing 0 is the front camera (the face
 * photo, action 5); any other value the back camera (the default 1).
 */
public class AccountSdkCameraConfig extends MTCamera.CameraConfig {

    private final int facing;

    public AccountSdkCameraConfig(int facing) {
        this.facing = facing;
    }

    @Override
    public MTCamera.Facing getDefaultFacing() {
        return facing == 0 ? MTCamera.Facing.FRONT : MTCamera.Facing.BACK;
    }
}
