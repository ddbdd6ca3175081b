/*
 * Hosts the camera fragment for one card action read from the intent, forwards the camera's open
 * and preview callbacks to it, and turns hardware keys into a capture. A permission request from
 * the camera shows the base class's permission dialog, and the list it passes is not read. When a
 * screen started for REQUEST_PICTURE_CROP returns RESULT_OK, this activity also finishes with
 * RESULT_OK, passing that success back to its own caller.
 */
package com.renvozo.library.account.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.renvozo.library.account.R;
import com.renvozo.library.account.camera.fragment.AccountSdkBaseCameraFragment;
import com.renvozo.library.account.camera.fragment.AccountSdkCameraFragment;
import com.renvozo.library.account.camera.library.MTCamera;

import java.util.List;

public class AccountSdkCameraActivity extends AccountSdkBaseCameraActivity implements AccountSdkBaseCameraFragment.OnFragmentInteractionListener {
    /**
     * Intent extra key for the action, shared with the confirm screen; the values 1 to 5 below
     * select ID card front or back, passport, hand-held card or face.
     */
    public static final String ACCOUNT_CARD_ACTION = "ACCOUNT_CARD_ACTION";
    public static final int REQUEST_PICTURE_CROP = 1;
    public static final int ACCOUNT_ACTION_IDCARD_FRONT = 1;
    public static final int ACCOUNT_ACTION_IDCARD_BACK = 2;
    public static final int ACCOUNT_ACTION_PASSPORT = 3;
    public static final int ACCOUNT_ACTION_HAND_HELD = 4;
    public static final int ACCOUNT_ACTION_FACE = 5;

    private boolean mCameraOpened = false;
    private AccountSdkCameraFragment mCameraFragment;

    /**
     * A requestCode above 0 starts the camera for a result; 0 or less starts it without one.
     */
    public static void start(Activity activity, int type, int requestCode) {
        Intent i = new Intent(activity, AccountSdkCameraActivity.class);
        i.putExtra(AccountSdkCameraActivity.ACCOUNT_CARD_ACTION, type);
        if (requestCode > 0) {
            activity.startActivityForResult(i, requestCode);
        } else {
            activity.startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_camera_activity);

        // Defaults to ID card front when the intent has no action extra.
        int action = getIntent().getIntExtra(AccountSdkCameraActivity.ACCOUNT_CARD_ACTION, AccountSdkCameraActivity.ACCOUNT_ACTION_IDCARD_FRONT);
        // The fragment is added only on a first create. After recreation the fragment manager
        // restores it and it is looked up again; the callbacks below still check it for null.
        if (null == savedInstanceState) {
            mCameraFragment = AccountSdkCameraFragment.newInstance(action);
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_camera_demo_common, mCameraFragment);
            transaction.commitAllowingStateLoss();
            // Runs the replace at once, so the fragment is attached before onCreate returns.
            fragmentManager.executePendingTransactions();
        } else {
            androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_camera_demo_common);
            if (fragment instanceof AccountSdkCameraFragment) {
                mCameraFragment = (AccountSdkCameraFragment) fragment;
            }
        }
    }

    @Override
    public void beforeCameraTakePicture() {

    }

    @Override
    public void afterCameraTakePicture() {

    }

    @Override
    public void afterCameraStartPreview() {
        if (null != mCameraFragment) {
            mCameraFragment.onCameraPreview();
        }
    }

    @Override
    public void onCameraOpened(MTCamera.CameraInfo cameraInfo) {
        mCameraOpened = true;
        if (null != mCameraFragment) {
            mCameraFragment.onCameraOpened();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this screen open.
        if (requestCode == REQUEST_PICTURE_CROP && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onShowPermission(List<MTCamera.SecurityProgram> list) {
        showPermissionDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Volume, headset, camera, enter and D-pad center keys act as a shutter. Both down and up
        // events are consumed, so the volume keys do not change the volume, and the capture runs
        // only on the up event and is skipped while isProcessing(500) returns true.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
            || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
            || keyCode == KeyEvent.KEYCODE_HEADSETHOOK
            || keyCode == KeyEvent.KEYCODE_CAMERA
            || keyCode == KeyEvent.KEYCODE_ENTER
            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_UP) {
                if (isProcessing(500)) {
                    return true;
                }
                if (null != mCameraFragment) {
                    mCameraFragment.cameraCapture();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
