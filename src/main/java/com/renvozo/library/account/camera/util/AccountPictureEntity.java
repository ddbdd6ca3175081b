package com.renvozo.library.account.camera.util;

import android.graphics.Bitmap;

/**
 * Hands the picture just taken from the camera screen to the confirm screen
 * (AccountCameraConfirmActivity), which releases it when it closes.
 */
public class AccountPictureEntity {

    private static final AccountPictureEntity INSTANCE = new AccountPictureEntity();

    private volatile Bitmap mPreviewBmp;

    private AccountPictureEntity() {
    }

    public static AccountPictureEntity getInstance() {
        return INSTANCE;
    }

    public Bitmap getmPreviewBmp() {
        return mPreviewBmp;
    }

    public void setmPreviewBmp(Bitmap previewBmp) {
        this.mPreviewBmp = previewBmp;
    }
}
