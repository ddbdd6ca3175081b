package com.renvozo.library.account.photocrop.util;

import java.io.File;

import app.main.MainApplication;

/**
 * Where the account pages keep the pictures they crop: the photo crop screen's output and the ID
 * card camera's output, in the app's cache folder; deletePhoto removes both.
 */
public final class AccountSdkBitmapCropUtil {

    private static final String DIR = "account_crop";

    private AccountSdkBitmapCropUtil() {
    }

    private static String path(String name) {
        File dir = new File(MainApplication.instance.getCacheDir(), DIR);
        return new File(dir, name).getAbsolutePath();
    }

    public static String getPhotoCropPath() {
        return path("photo_crop.jpg");
    }

    public static String getCameraCropPath() {
        return path("camera_crop.jpg");
    }

    public static void deletePhoto() {
        new File(getPhotoCropPath()).delete();
        new File(getCameraCropPath()).delete();
    }
}
