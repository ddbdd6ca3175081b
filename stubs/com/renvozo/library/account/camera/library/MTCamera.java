package com.renvozo.library.account.camera.library;

/*
 * STAND-IN for the camera SDK's MTCamera (a device camera engine, not available here): a plain
 * virtual camera with the members the account SDK's ID-card camera (AccountSdkBaseCameraFragment)
 * calls. It has no device: once the host's view exists and the camera permission is granted it
 * "opens" a back or front camera without flash, and takeJpegPicture hands over a JPEG of one plain
 * grey frame (720 x 1280). A denied permission is reported to OnCameraPermissionDeniedListener.
 */

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MTCamera {

    public enum FlashMode {
        OFF, ON, AUTO, TORCH
    }

    public enum Facing {
        FRONT, BACK
    }

    /** A security program that blocked the camera (the stand-in never names one). */
    public static class SecurityProgram {
    }

    /** What the host may configure: the facing to open (back by default). */
    public static class CameraConfig {
        public Facing getDefaultFacing() {
            return Facing.BACK;
        }
    }

    public static class CameraInfo {
        private final Facing facing;
        private FlashMode flashMode = FlashMode.OFF;

        CameraInfo(Facing facing) {
            this.facing = facing;
        }

        public Facing getFacing() {
            return facing;
        }

        public boolean isFlashSupported() {
            return false;
        }

        public FlashMode getCurrentFlashMode() {
            return flashMode;
        }

        /** Degrees the sensor's picture is turned against the screen; the stand-in's are upright. */
        public int getCurrentPictureRotation() {
            return 90;
        }
    }

    public static class PictureInfo {
        public byte[] data;
        public int exifRotation;
        public boolean needMirror;
        /** The part of the picture to keep, relative (0..1); null keeps it all. */
        public RectF cropRect;
    }

    public abstract static class OnCameraStateChangedListener {
        public void beforeCameraStartPreview(MTCamera camera, CameraInfo cameraInfo) {
        }

        public void onCameraOpenSuccess(MTCamera camera, CameraInfo cameraInfo) {
        }
    }

    public abstract static class OnTakeJpegPictureListener {
        public void beforeTakePicture(MTCamera camera, CameraInfo cameraInfo) {
        }

        public void afterTakePicture(MTCamera camera, CameraInfo cameraInfo) {
        }

        public void onJpegPictureTaken(MTCamera camera, CameraInfo cameraInfo, PictureInfo pictureInfo) {
        }
    }

    public abstract static class OnPreviewFrameListener {
        public void onPreviewFrame(MTCamera camera, CameraInfo cameraInfo, byte[] data) {
        }
    }

    public abstract static class OnGestureDetectedListener {
        public boolean onDown(MotionEvent event) {
            return false;
        }

        public boolean onMajorFingerDown(MotionEvent event) {
            return false;
        }

        public boolean onMajorFingerUp(MotionEvent event) {
            return false;
        }

        public void onSingleTap(MotionEvent e, MotionEvent lastUp, boolean inDisplayArea) {
        }

        public boolean onTap(MotionEvent e, MotionEvent lastUp) {
            return false;
        }

        public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    public abstract static class OnCameraPermissionDeniedListener {
        public void onCameraPermissionDeniedBySecurityPrograms(List<SecurityProgram> list) {
        }

        public void onCameraPermissionDeniedByUnknownSecurityPrograms() {
        }
    }

    /** A part added to the camera (preview surface, focus manager ...). */
    public interface CameraComponent {
    }

    public static class Builder {
        private final Object host;
        private OnCameraStateChangedListener stateListener;
        private OnTakeJpegPictureListener pictureListener;
        private OnPreviewFrameListener previewListener;
        private OnGestureDetectedListener gestureListener;
        private OnCameraPermissionDeniedListener permissionListener;
        private CameraConfig config = new CameraConfig();
        private final List<CameraComponent> components = new ArrayList<>();

        public Builder(Object host, Class<?> surfaceClass, int previewLayoutId) {
            this.host = host;
        }

        public Builder setOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
            stateListener = listener;
            return this;
        }

        public Builder setOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
            pictureListener = listener;
            return this;
        }

        public Builder setOnPreviewFrameListener(OnPreviewFrameListener listener) {
            previewListener = listener;
            return this;
        }

        public Builder setOnGestureDetectedListener(OnGestureDetectedListener listener) {
            gestureListener = listener;
            return this;
        }

        public Builder setOnCameraPermissionDeniedListener(OnCameraPermissionDeniedListener listener) {
            permissionListener = listener;
            return this;
        }

        public Builder setCameraConfig(CameraConfig config) {
            if (config != null) {
                this.config = config;
            }
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            return this;
        }

        public Builder addCameraComponent(CameraComponent component) {
            components.add(component);
            return this;
        }

        public MTCamera build() {
            return new MTCamera(this);
        }
    }

    private static final int FRAME_WIDTH = 720;
    private static final int FRAME_HEIGHT = 1280;

    private final Builder builder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraInfo openedCamera;
    private boolean viewCreated;
    private boolean started;
    private boolean processing;

    private MTCamera(Builder builder) {
        this.builder = builder;
    }

    private Context context() {
        if (builder.host instanceof Fragment) {
            return ((Fragment) builder.host).getContext();
        }
        return builder.host instanceof Context ? (Context) builder.host : null;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
    }

    public void onStart() {
        started = true;
        openIfAllowed();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        started = false;
        openedCamera = null;
    }

    public void onDestroy() {
        openedCamera = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openIfAllowed();
        } else if (builder.permissionListener != null) {
            builder.permissionListener.onCameraPermissionDeniedByUnknownSecurityPrograms();
        }
    }

    private void openIfAllowed() {
        Context context = context();
        if (openedCamera != null || !started || !viewCreated || context == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        openedCamera = new CameraInfo(builder.config.getDefaultFacing());
        if (builder.stateListener != null) {
            builder.stateListener.onCameraOpenSuccess(this, openedCamera);
            builder.stateListener.beforeCameraStartPreview(this, openedCamera);
        }
    }

    public void setFlashMode(FlashMode flashMode) {
        if (openedCamera != null && openedCamera.isFlashSupported()) {
            openedCamera.flashMode = flashMode;
        }
    }

    public boolean isCameraProcessing() {
        return processing;
    }

    /** Takes one picture of the plain grey frame; isCrop is the caller's wish to crop later. */
    public void takeJpegPicture(boolean isCrop) {
        final CameraInfo camera = openedCamera;
        if (camera == null || processing) {
            return;
        }
        processing = true;
        OnTakeJpegPictureListener listener = builder.pictureListener;
        if (listener != null) {
            listener.beforeTakePicture(this, camera);
        }
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        final PictureInfo picture = new PictureInfo();
        picture.data = out.toByteArray();
        picture.exifRotation = 0;
        picture.needMirror = camera.getFacing() == Facing.FRONT;
        main.post(() -> {
            processing = false;
            if (listener != null) {
                listener.afterTakePicture(this, camera);
                listener.onJpegPictureTaken(this, camera, picture);
            }
        });
    }
}
