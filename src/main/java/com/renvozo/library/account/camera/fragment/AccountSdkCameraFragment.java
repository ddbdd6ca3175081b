/*
 * Turns the base camera fragment into a capture screen whose behaviour follows an action code read
 * from the fragment arguments. The action picks the camera facing, the title text, the card
 * overlay mode and the rotation applied to the captured image. After capture, afterSavePicture
 * runs SaveImageTask on a thread pool: the JPEG is decoded, cropped and rotated in the background
 * and stored in AccountPictureEntity, then the confirm screen is opened on success or the activity
 * finished on failure. Window insets push the top bar and shutter button clear of the system bars.
 */
package com.renvozo.library.account.camera.fragment;

import android.graphics.Bitmap;
import android.graphics.Insets;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.camera.activity.AccountCameraConfirmActivity;
import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.MTCameraUtils;
import com.renvozo.library.account.camera.util.AccountPictureEntity;
import com.renvozo.library.account.camera.widget.AccountSdkCardView;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.bitmap.AccountBitmapUtils;

/**
 * Account SDK自定义扫描相机
 */
public class AccountSdkCameraFragment extends AccountSdkBaseCameraFragment implements View.OnClickListener {

    /**
     * Kept so onDestroy can cancel a save that is still running; replaced on each capture.
     */
    private SaveImageTask saveImageTask;
    /**
     * Action code from the arguments; stays 0 when the fragment has no arguments.
     */
    protected int           mAction;
    /**
     * Becomes false when onCameraOpened runs before the card view exists, so onViewCreated shows
     * the card later.
     */
    private boolean mViewInit = true;

    private AccountSdkCardView mCardView;

    /**
     * 实例化 Fragment 并将数据初始化，并传递到 Fragment 的 arguments 中
     *
     * @param action 扫描类型
     * @return AccountSdkCameraFragment
     */
    public static AccountSdkCameraFragment newInstance(int action) {
        AccountSdkCameraFragment fragment = new AccountSdkCameraFragment();

        Bundle args = new Bundle();
        args.putInt("ACCOUNT_CARD_ACTION", action);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 根据系统的bar info动态调整view的paddingTop/bottomMargin
     *
     * @param rootView 当前页面根view
     */
    private void applySystemBarInset(final View rootView) {
        final View topView = rootView.findViewById(R.id.account_camera_top_rl);
        final View takeView = rootView.findViewById(R.id.account_camera_take_iv);
        // The original padding and margin are captured once, so each inset dispatch adds to the
        // layout values rather than to an already adjusted one. Example: 16px top padding with a
        // 60px status bar gives 76px, and a second dispatch still gives 76px.
        final int topPaddingPx = topView.getPaddingTop();
        final ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) takeView.getLayoutParams();
        final int bottomMarginPx = bottomLayoutParams.bottomMargin;
        rootView.setOnApplyWindowInsetsListener((v, insets) -> {
            int top;
            int bottom;
            // API 30 and later read status bar and navigation bar insets separately; older
            // versions use the combined system window insets.
            if (Build.VERSION.SDK_INT >= 30) {
                Insets topInsets = insets.getInsets(WindowInsets.Type.statusBars());
                Insets bottomInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                top = topInsets.top;
                bottom = bottomInsets.bottom;
            } else {
                top = insets.getSystemWindowInsetTop();
                bottom = insets.getSystemWindowInsetBottom();
            }

            topView.setPadding(
                    topView.getPaddingLeft(),
                    topPaddingPx + top,
                    topView.getPaddingRight(),
                    topView.getPaddingBottom());

            bottomLayoutParams.bottomMargin = bottomMarginPx + bottom;
            takeView.setLayoutParams(bottomLayoutParams);
            return insets;
        });
        // Requests a dispatch right away so the adjustment applies even if insets were delivered
        // before the listener was set.
        rootView.requestApplyInsets();
    }

    private void startPictureConfirmActivity() {
        if (getActivity() != null) {
            float horizontalMargin = 0f;
            float verticalMargin = 0f;
            // Without a card view both crop margins stay 0.
            if (mCardView != null) {
                horizontalMargin = mCardView.getCropPadding();
                verticalMargin = mCardView.getCropMarginBottom();
            }
            AccountCameraConfirmActivity.start(getActivity(), 0, mAction, 0f, 0f, horizontalMargin, verticalMargin, 1);
        }
    }

    @Override
    public void afterSavePicture(MTCamera.CameraInfo cameraInfo, MTCamera.PictureInfo pictureInfo) {
        //保存图片
        saveImageTask = new SaveImageTask(pictureInfo, cameraInfo);
        // Runs on the shared thread pool instead of the serial default executor, so it is not
        // queued behind other AsyncTasks.
        saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 拍照操作
     */
    public void cameraCapture() {
        takePicture(true);
    }

    /**
     * Shows the card overlay now if the view exists; otherwise records that it must be shown when
     * the view is created.
     */
    public void onCameraOpened() {
        if (mCardView != null) {
            mCardView.setVisibility(View.VISIBLE);
        } else {
            mViewInit = false;
        }
    }

    public void onCameraPreview() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_camera_take_iv) {
            cameraCapture();
        } else if (v.getId() == R.id.account_camera_back_iv) {
            finishActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Defaults to 1 when the key is absent.
            mAction = getArguments().getInt("ACCOUNT_CARD_ACTION", 1);
        }
        // Action 5 switches mCameraFacing before super.onCreate, which builds the camera from it.
        if (mAction == 5) {
            mCameraFacing = 0;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveImageTask != null) {
            // Cancelling an AsyncTask keeps onPostExecute from running, so no activity is started
            // or finished after destroy.
            saveImageTask.cancel(true);
            saveImageTask = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView take = view.findViewById(R.id.account_camera_take_iv);
        take.setOnClickListener(this);
        View torchImage = view.findViewById(R.id.account_camera_torch_tv);
        // The toggle result is ignored; no icon state is updated here.
        torchImage.setOnClickListener(v -> toggleTorch());

        ImageView back = view.findViewById(R.id.account_camera_back_iv);
        back.setOnClickListener(this);

        TextView titleTv = view.findViewById(R.id.tv_title);
        // Actions 3 and 5 replace the layout's default title; other actions keep it.
        if (mAction == 3) {
            titleTv.setText(R.string.accountsdk_camera_passport);
        }
        mCardView = view.findViewById(R.id.account_camera_card_v);
        mCardView.setAction(mAction);
        if (!mViewInit) {
            mCardView.setVisibility(View.VISIBLE);
        }
        if (mAction == 5) {
            titleTv.setText(R.string.accountsdk_camera_face);
        }
        //适配刘海屏
        applySystemBarInset(view);
    }

    public class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
        private final MTCamera.PictureInfo pictureInfo;
        private final MTCamera.CameraInfo  cameraInfo;

        private SaveImageTask(MTCamera.PictureInfo pictureInfo, MTCamera.CameraInfo cameraInfo) {
            this.pictureInfo = pictureInfo;
            this.cameraInfo = cameraInfo;
        }

        /**
         * 本操作放在UI线程中处理，请不要在操作前处理耗时任务。用于一些AsyncTask执行前的准备工作
         */
        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                // Decodes the JPEG bytes, passing 720 and 1280 as the size arguments.
                Bitmap   loadBitmap = AccountBitmapUtils.loadBitmapFromByte(pictureInfo.data, 720,
                                                                            1280);
                float rotationDegrees;
                // Action 5 starts from 270 degrees and every other action from 90, minus the
                // picture rotation. Example: a picture rotation of 90 gives 180 for action 5 and 0
                // otherwise.
                if (mAction == 5) {
                    rotationDegrees = 270 - cameraInfo.getCurrentPictureRotation();
                } else {
                    rotationDegrees = 90 - cameraInfo.getCurrentPictureRotation();
                }
                // Exif rotation, mirroring and the crop rectangle are applied first; the extra
                // rotation follows on that result.
                bitmap = MTCameraUtils.processBitmap(loadBitmap,
                                                     pictureInfo.exifRotation,
                                                     pictureInfo.needMirror,
                                                     pictureInfo.cropRect, true);
                bitmap = MTCameraUtils.rotateBitmap(bitmap, rotationDegrees, true);
                AccountPictureEntity.getInstance().setmPreviewBmp(bitmap);

            } catch (Exception | OutOfMemoryError e) {
                AccountSdkLog.e(e.toString(), e);
            }

            // The result decides in onPostExecute between opening the confirm screen and finishing
            // the activity.
            return AccountBitmapUtils.isAvailableBitmap(bitmap);
        }

        /**
         * 保存成功或失败响应
         *
         * @param isCreateSingleBitmapSuccess AsyncTask的返回值，在这里传给result
         */
        @Override
        public void onPostExecute(Boolean isCreateSingleBitmapSuccess) {
            if (isCreateSingleBitmapSuccess) {
                startPictureConfirmActivity();
            } else {
                finishActivity();
            }
        }
    }
}
