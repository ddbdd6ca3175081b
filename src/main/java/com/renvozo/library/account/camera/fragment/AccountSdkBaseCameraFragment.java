/*
 * Hosts a camera preview inside a fragment and relays camera events to the activity it is attached
 * to. onCreate builds the MTCamera with this fragment's listeners, a surface view agent and a
 * touch-focus manager, then every later lifecycle callback is forwarded to it. The attached
 * activity must implement OnFragmentInteractionListener; open, preview, capture and permission
 * events are passed to it, while the finished JPEG goes to the abstract afterSavePicture.
 * mCameraOpenSuccess and mOpenedCameraInfo, set when the camera opens, gate takePicture and
 * toggleTorch. Subclasses must set mCameraFacing before calling super.onCreate, because the camera
 * is built there.
 */
package com.renvozo.library.account.camera.fragment;

import app.main.MainApplication;
import ui.display.DisplayUtils;
import androidx.core.content.PermissionChecker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.component.MTCameraZoomer;
import com.renvozo.library.account.camera.library.component.MTSurfaceViewAgent;
import com.renvozo.library.account.camera.library.focusmanager.MTCameraFocusManager;
import com.renvozo.library.account.camera.util.AccountSdkCameraConfig;
import com.renvozo.library.account.fragment.AccountPermissionBean;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.fragment.RequestPermissionDialogFragment;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.util.AccountSdkAppUtils;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.ArrayList;
import java.util.List;

public abstract class AccountSdkBaseCameraFragment extends AccountSdkBaseFragment {

    public static final String TAG = "com.renvozo.library.account.camera.fragment.AccountSdkBaseCameraFragment";
    /**
     * Created in onCreate; every lifecycle override after that dereferences it, so none of them
     * may run before onCreate.
     */
    private MTCamera mCamera;
    /**
     * Set true only when the camera reports a successful open and never reset in this class, so it
     * stays true for the fragment's lifetime.
     */
    private boolean   mCameraOpenSuccess = false;
    /**
     * The attached activity, cast in onAttach and cleared in onDetach; every callback null-checks
     * it because it is null outside that window.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Info of the opened camera; null until the first successful open, which makes toggleTorch
     * return false.
     */
    private MTCamera.CameraInfo           mOpenedCameraInfo;
    /**
     * Read only when createCamera builds the config in onCreate, so a subclass has to change it
     * before calling super.onCreate.
     */
    public  int                           mCameraFacing  = 1;

    private void closeTorch() {
        mCamera.setFlashMode(MTCamera.FlashMode.OFF);
    }

    /**
     * Assembles the camera with every listener of this class, the facing from mCameraFacing, a
     * surface view agent and a focus manager tied to the account_camera_layout and
     * account_camera_focus_view ids. Called only from onCreate.
     */
    private MTCamera createCamera() {
        MTCamera.Builder builder = new MTCamera.Builder(this, SurfaceHolder.class, R.id.account_camera_layout);
        builder.setOnCameraStateChangedListener(mOnCameraStateChangedListener);
        builder.setOnTakeJpegPictureListener(mOnTakeJpegPictureListener);
        builder.setOnPreviewFrameListener(mOnPreviewFrameListener);
        builder.setOnGestureDetectedListener(mOnGestureDetectedListener);
        builder.setOnCameraPermissionDeniedListener(mOnCameraPermissionDeniedListener);
        builder.setCameraConfig(new AccountSdkCameraConfig(mCameraFacing));
        builder.setLogEnabled(true);
        builder.addCameraComponent(new MTSurfaceViewAgent());
        // The focus area is a square of 80dp converted to pixels for the current display density.
        int size = DisplayUtils.dpToPx(MainApplication.instance, 80.0F);
        // When the preview is ready the manager only focuses; on touch it both focuses and meters.
        MTCameraFocusManager.Builder cameraFocusManagerBuilder = new MTCameraFocusManager.Builder(size, size).setFocusView(R.id.account_camera_focus_view)
                                                                                                             .setOnPreviewReadyAction(MTCameraFocusManager.Action.FOCUS_ONLY, false)
                                                                                                             .setOnTouchAction(MTCameraFocusManager.Action.FOCUS_AND_METERING, true);
        builder.addCameraComponent(cameraFocusManagerBuilder.build());
        return builder.build();
    }

    /**
     * 摄像头状态变化回调
     */
    private MTCamera.OnCameraStateChangedListener mOnCameraStateChangedListener = new MTCamera.OnCameraStateChangedListener() {
        @Override
        public void beforeCameraStartPreview(MTCamera mtCamera, MTCamera.CameraInfo cameraInfo) {
            if (mListener != null) {
                mListener.afterCameraStartPreview();
            }
        }

        @Override
        public void onCameraOpenSuccess(MTCamera mtCamera, MTCamera.CameraInfo cameraInfo) {
            // Info and the success flag are stored before the listener is notified, so
            // getOpenedCameraInfo and toggleTorch already work from inside onCameraOpened.
            mOpenedCameraInfo = cameraInfo;
            mCameraOpenSuccess = true;
            if (mListener != null) {
                mListener.onCameraOpened(cameraInfo);
            }
        }
    };

    /**
     * 放大缩小摄像头回调
     */
    private MTCameraZoomer.OnPinchZoomListener mOnPinchZoomListener = new MTCameraZoomer.OnPinchZoomListener() {
        @Override
        public void onPinchZoomBegin() {
        }

        @Override
        public void onPinchZoomEnd() {
        }

        @Override
        public void onPinchZoom(int zoom) {
        }
    };

    /**
     * 摄像头照相调用回调
     */
    private MTCamera.OnTakeJpegPictureListener mOnTakeJpegPictureListener = new MTCamera.OnTakeJpegPictureListener() {
        @Override
        public void beforeTakePicture(MTCamera mtCamera, MTCamera.CameraInfo cameraInfo) {
            if (mListener != null) {
                mListener.beforeCameraTakePicture();
            }
        }

        @Override
        public void afterTakePicture(MTCamera mtCamera, MTCamera.CameraInfo cameraInfo) {
            if (mListener != null) {
                mListener.afterCameraTakePicture();
            }
        }

        @Override
        public void onJpegPictureTaken(final MTCamera mtCamera, MTCamera.CameraInfo cameraInfo, MTCamera.PictureInfo pictureInfo) {
            // The finished JPEG is handed to the subclass; capture is started from takePicture.
            afterSavePicture(cameraInfo, pictureInfo);
        }
    };

    /**
     * Preview回调
     */
    private MTCamera.OnPreviewFrameListener mOnPreviewFrameListener = new MTCamera.OnPreviewFrameListener() {
        @Override
        public void onPreviewFrame(MTCamera mtCamera, MTCamera.CameraInfo cameraInfo, byte[] bytes) {
        }
    };

    /**
     * 摄像头手势监听回调
     */
    private MTCamera.OnGestureDetectedListener mOnGestureDetectedListener = new MTCamera.OnGestureDetectedListener() {
        // Every handler here only logs the event; the ones with a boolean result always return
        // false.
        @Override
        public boolean onDown(MotionEvent event) {
            AccountSdkLog.d("onDown");
            return false;
        }

        @Override
        public boolean onMajorFingerDown(MotionEvent event) {
            AccountSdkLog.d("onMajorFingerDown");
            return false;
        }

        @Override
        public boolean onMajorFingerUp(MotionEvent event) {
            AccountSdkLog.d("onMajorFingerUp");
            return false;
        }

        @Override
        public void onSingleTap(MotionEvent e, MotionEvent lastUp, boolean inDisplayArea) {
            AccountSdkLog.d("onSingleTap: inDisplayArea=" + inDisplayArea);
        }

        @Override
        public boolean onTap(MotionEvent e, MotionEvent lastUp) {
            AccountSdkLog.d("onTap");
            return false;
        }

        @Override
        public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            AccountSdkLog.d("onFlingFromLeftToRight");
            return false;
        }

        @Override
        public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            AccountSdkLog.d("onFlingFromRightToLeft");
            return false;
        }

    };

    private MTCamera.OnCameraPermissionDeniedListener mOnCameraPermissionDeniedListener = new MTCamera.OnCameraPermissionDeniedListener() {
        // Both denial paths pass null rather than the list of security programs, so the listener
        // never receives program details.
        @Override
        public void onCameraPermissionDeniedBySecurityPrograms(List<MTCamera.SecurityProgram> list) {
            if (mListener != null) {
                mListener.onShowPermission(null);
            }
        }

        @Override
        public void onCameraPermissionDeniedByUnknownSecurityPrograms() {
            if (mListener != null) {
                mListener.onShowPermission(null);
            }
        }
    };

    public MTCamera.CameraInfo getOpenedCameraInfo() {
        return mOpenedCameraInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other context throws, so a non-null listener is guaranteed between
        // onAttach and onDetach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                                               + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera is created and given onCreate before the permission check, so the dialog
        // callback below can forward the result to it.
        mCamera = createCamera();
        mCamera.onCreate(savedInstanceState);

        final FragmentActivity activity = getActivity();
        // The dialog is shown only when the permission is currently denied; if it is already
        // granted no request is made here.
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            List<AccountPermissionBean> permissionBeans = new ArrayList<>();
            permissionBeans.add(new AccountPermissionBean(Manifest.permission.CAMERA,
                                                          getString(R.string.account_camera_permission_title),
                                                          getString(R.string.account_camera_permission_desc, AccountSdkAppUtils.getAppName(activity))));

            RequestPermissionDialogFragment requestPermissionDialogFragment = new RequestPermissionDialogFragment(permissionBeans, (permissions, grantResults) -> {
                // The listener is told only when a result exists and its first entry is not
                // granted; an empty result array skips the prompt but is still forwarded below.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (mListener != null) {
                        mListener.onShowPermission(null);
                    }
                }
                // The result is always passed to the camera with request code 1 and the CAMERA
                // permission, whichever way the user answered.
                mCamera.onRequestPermissionResult(1, new String[]{Manifest.permission.CAMERA}, grantResults);
            }, MTAccount.isShowRequestPermissionDialog());
            requestPermissionDialogFragment.show(activity.getSupportFragmentManager(), "RequestPermissionDialogFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accountsdk_camera_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCamera.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each lifecycle override from here on calls super first and then forwards the same event to
     * mCamera.
     */
    @Override
    public void onStart() {
        super.onStart();
        mCamera.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCamera.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCamera.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mCamera.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCamera.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCamera.onSaveInstanceState(outState);
    }

    /**
     * 该接口必须实现
     */
    public interface OnFragmentInteractionListener {
        /**
         * 打开摄像头回调
         *
         * @param cameraInfo : 摄像头信息
         */
        void onCameraOpened(MTCamera.CameraInfo cameraInfo);

        /**
         * 打开摄像头PreView预览之后调用回调
         */
        void afterCameraStartPreview();

        /**
         * 摄像头照相前事件回调
         */
        void beforeCameraTakePicture();

        /**
         * 摄像头照相事件结束后回调
         */
        void afterCameraTakePicture();

        /**
         * 显示权限提示回调
         *
         * @param securityPrograms ：安全程序列表
         */
        void onShowPermission(List<MTCamera.SecurityProgram> securityPrograms);
    }

    /**
     * Called from onJpegPictureTaken once a JPEG is ready, together with the camera info of that
     * capture; the subclass decides what to do with it.
     */
    public abstract void afterSavePicture(MTCamera.CameraInfo cameraInfo, MTCamera.PictureInfo pictureInfo);

    /**
     * Ignored while the camera is already processing a capture. If the camera never opened
     * successfully the listener is asked to show the permission prompt instead; isCrop is passed
     * straight to takeJpegPicture.
     */
    public void takePicture(boolean isCrop) {
        if (!mCamera.isCameraProcessing()) {
            if (mCameraOpenSuccess) {
                mCamera.takeJpegPicture(isCrop);
            } else if (mListener != null) {
                //相机打开失败提示没有权限
                mListener.onShowPermission(null);
            }
        }
    }

    /**
     * torch 状态取反
     */
    public boolean toggleTorch() {
        // Returns false without touching the flash when no camera has opened yet or the opened
        // camera has no flash.
        if (mOpenedCameraInfo == null || !mOpenedCameraInfo.isFlashSupported() || !mCameraOpenSuccess) {
            return false;
        }
        MTCamera.FlashMode flashMode = mOpenedCameraInfo.getCurrentFlashMode();
        // Example: mode TORCH turns the torch off and returns false; OFF or any other mode turns
        // it on and returns true, so the result is the requested torch state.
        if (MTCamera.FlashMode.TORCH.equals(flashMode)) {
            closeTorch();
            return false;
        } else {
            openTorch();
            return true;
        }
    }

    /**
     * 打开 torch
     */
    public void openTorch() {
        // Unlike toggleTorch, this checks neither flash support nor open state; mCamera must
        // already exist.
        mCamera.setFlashMode(MTCamera.FlashMode.TORCH);
    }
}
