/*
 * Shows the camera preview picture held in the shared AccountPictureEntity inside a crop view,
 * lets the user confirm it, and writes the boxed region to the camera crop path as a JPEG. start
 * packs the card height, action and crop box sizes into the intent, and onCreate reads them back;
 * initLayout then picks the crop box shape for the action and hands the preview bitmap to the
 * view. Tapping complete copies the view's crop rect, bitmap scale and matrix into a
 * SaveBitmapTask, which draws and saves on a pool thread while the loading dialog shows. The task
 * finishes the screen, setting RESULT_OK only when the save succeeds. The preview bitmap is
 * released in onDestroy or, when a save is still running, in the task's onCancelled.
 */
package com.renvozo.library.account.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.storage.FileUtils;

import com.renvozo.library.account.R;
import com.renvozo.library.account.camera.util.AccountPictureEntity;
import com.renvozo.library.account.photocrop.util.AccountSdkBitmapCropUtil;
import com.renvozo.library.account.photocrop.widget.AccountSdkPhotoCropView;
import com.renvozo.library.account.util.bitmap.AccountBitmapUtils;
import com.renvozo.library.account.widget.AccountSdkLoginLoadingDialog;

/**
 * 裁剪二代证正反面或者手持二代证界面<br>
 */

public class AccountCameraConfirmActivity extends AccountSdkBaseCameraActivity implements View.OnClickListener {

    /**
     * Upper bound in pixels for the saved crop width; a wider crop rect is scaled down
     * proportionally, so the output is at most 720 pixels wide.
     */
    public static final int ACCOUNT_MAX_BITMAP_WIDTH = 720;
    private static final String ACCOUNT_CARD_HEIGHT = "ACCOUNT_CARD_HEIGHT";

    private AccountSdkPhotoCropView mAccountCardView;
    private AccountPictureEntity mAccountEntity;
    private AccountSdkLoginLoadingDialog mLoadingDialog;
    /**
     * Task for the current save; onDestroy checks its status to decide whether the preview bitmap
     * can be released right away.
     */
    private SaveBitmapTask saveBitmapTask;

    //需要裁剪的长宽以及上下间距
    private float mCropWidth;
    private float mCropHeight;
    private float mCropPadding;

    /**
     * Layout height in pixels for the crop view; 0, which is also the value when the extra is
     * missing, keeps the height from the layout file.
     */
    private int mCardHeight = 0;
    private static final String ACCOUNT_CROP_WIDTH = "ACCOUNT_CROP_WIDTH";
    private static final String ACCOUNT_CROP_HEIGHT = "ACCOUNT_CROP_HEIGHT";
    private static final String ACCOUNT_CROP_PADDING = "ACCOUNT_CROP_PADDING";
    //裁剪的位置距离底部的间距
    private static final String ACCOUNT_CROP_MARGIN_BOTTOM = "ACCOUNT_CROP_MARGIN_BOTTOM";

    /**
     * One of the AccountSdkCameraActivity ACCOUNT_ACTION_* values; it selects the title and the
     * crop box shape in initLayout.
     */
    private int mAction;

    /**
     * A requestCode above 0 starts the screen for a result, so the caller can react to RESULT_OK;
     * 0 or less starts it without one.
     */
    public static void start(Activity activity, int height, int action, float cropWidth,float cropHeight,float cropPadding, float bottomMargin, int requestCode) {
        Intent intent = new Intent(activity, AccountCameraConfirmActivity.class);
        intent.putExtra(ACCOUNT_CARD_HEIGHT, height);
        intent.putExtra(ACCOUNT_CROP_WIDTH, cropWidth);
        intent.putExtra(ACCOUNT_CROP_HEIGHT, cropHeight);
        intent.putExtra(ACCOUNT_CROP_PADDING, cropPadding);
        intent.putExtra(ACCOUNT_CROP_MARGIN_BOTTOM, bottomMargin);
        intent.putExtra(AccountSdkCameraActivity.ACCOUNT_CARD_ACTION, action);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (isProcessing(500)) {
            return;
        }

        int id = v.getId();

        if (id == R.id.account_camera_back_iv) {
            finish();
        } else if (id == R.id.accountsdk_camera_confirm_back) {
            finish();
        } else if (id == R.id.accountsdk_camera_confirm_complete) {
            if (mAccountCardView != null) {
                // The crop rect, bitmap scale and matrix are read here on the main thread, so the
                // task works from the view's state at the moment of the tap; each tap that passes
                // the isProcessing check builds a new task and overwrites saveBitmapTask.
                saveBitmapTask = new SaveBitmapTask(mAccountCardView.getCropRect(), mAccountCardView.getBitmapScale(),
                        mAccountCardView.getBitmapMatrix());
                // Runs on the shared thread pool rather than the default serial executor, so it
                // does not queue behind other AsyncTasks in the process.
                saveBitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_camera_confirm_activity);
        applySystemBarInset(findViewById(R.id.account_camera_top_rl), true, false, getClass().getSimpleName() + "_top");
        applyNavigationBarInset(findViewById(R.id.accountsdk_camera_after_rl), getClass().getSimpleName() + "_bottom");
        // Missing extras fall back to 0, which initLayout and the card height check treat as not
        // set.
        mCardHeight = getIntent().getIntExtra(ACCOUNT_CARD_HEIGHT, 0);
        mCropWidth = getIntent().getFloatExtra(ACCOUNT_CROP_WIDTH,0f);
        mCropHeight = getIntent().getFloatExtra(ACCOUNT_CROP_HEIGHT,0f);
        mCropPadding = getIntent().getFloatExtra(ACCOUNT_CROP_PADDING,0f);
        //获取当前界面需要展示的类型,默认为身份证
        mAction = getIntent().getIntExtra(AccountSdkCameraActivity.ACCOUNT_CARD_ACTION,
                AccountSdkCameraActivity.ACCOUNT_ACTION_IDCARD_FRONT);

        initLayout();
    }

    private void initLayout() {
        ((ImageView) findViewById(R.id.account_camera_back_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.accountsdk_camera_confirm_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.accountsdk_camera_confirm_complete)).setOnClickListener(this);
        TextView mTitleTv = (TextView) findViewById(R.id.tv_title);

        mAccountCardView = (AccountSdkPhotoCropView) findViewById(R.id.account_camera_confirm_card_v);
        mAccountEntity = AccountPictureEntity.getInstance();
        // Passport uses a fixed box ratio. The hand-held and face screens drop the corner radius
        // and take the ratio from the crop width and height when both are nonzero, else from a
        // default. Any other action, such as either ID card side, keeps the view's own box
        // settings.
        if (AccountSdkCameraActivity.ACCOUNT_ACTION_PASSPORT == mAction) {
            mTitleTv.setText(R.string.accountsdk_camera_passport);
            mAccountCardView.setClipBoxRatio(1.4219409f);
        } else if (AccountSdkCameraActivity.ACCOUNT_ACTION_HAND_HELD == mAction) {
            mAccountCardView.setClipBoxRadius(0);
            if(0 != mCropWidth && 0 != mCropHeight) {
                // Width over height; for example, 300 by 400 gives a ratio of 0.75.
                mAccountCardView.setClipBoxRatio(mCropWidth / mCropHeight);
            }else {
                mAccountCardView.setClipBoxRatio(0.8368263f);
            }
            if(0 != mCropPadding) {
                // The float padding is truncated, so 12.7 becomes 12.
                mAccountCardView.setClipBoxPadding((int) mCropPadding);
            }
        } else if (AccountSdkCameraActivity.ACCOUNT_ACTION_FACE == mAction) {
            mAccountCardView.setClipBoxRadius(0);
            if(0 != mCropWidth && 0 != mCropHeight) {
                mAccountCardView.setClipBoxRatio(mCropWidth / mCropHeight);
            }else {
                mAccountCardView.setClipBoxRatio(0.8368263f);
            }
            if(0 != mCropPadding) {
                mAccountCardView.setClipBoxPadding((int) mCropPadding);
            }
        }
        // The view gets the bitmap only if the shared entity still holds a usable one; without it,
        // a later save finds no bitmap and returns false.
        if (AccountBitmapUtils.isAvailableBitmap(mAccountEntity.getmPreviewBmp())) {
            mAccountCardView.setBitmap(mAccountEntity.getmPreviewBmp());
        }
        if (mCardHeight > 0) {
            // The cast requires the crop view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAccountCardView.getLayoutParams();
            params.height = mCardHeight;
            mAccountCardView.setLayoutParams(params);
        }

        // One dialog is built here and reused by the save task; touches outside it do not cancel
        // it.
        mLoadingDialog = new AccountSdkLoginLoadingDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setCanceleAble(true)
                .create();
    }

    /**
     * Inner class, so it reaches the activity's dialog, the shared entity and getCropCardBitmap.
     * onPreExecute and the result callbacks run on the main thread, and doInBackground runs on the
     * pool thread.
     */
    public class SaveBitmapTask extends AsyncTask<String, Integer, Boolean> {

        private RectF mCropRect;
        private Matrix mMatrix;
        private float mScale;

        public SaveBitmapTask(RectF cropRect, float scale, Matrix matrix) {
            this.mCropRect = cropRect;
            this.mMatrix = matrix;
            this.mScale = scale;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            boolean result = false;

            // Without a crop rect, a matrix or a usable preview, nothing is drawn and the result
            // stays false.
            if (mCropRect != null && mMatrix != null && AccountBitmapUtils.isAvailableBitmap(mAccountEntity.getmPreviewBmp())) {
                //强制压缩到720宽
                int bw = (int) mCropRect.width();
                int bh = (int) mCropRect.height();
                float scale;
                // For example, a 900 by 600 crop rect gives scale 0.8, bw 720 and bh (int)(480 +
                // 0.5) = 480; a rect 720 or less wide keeps its truncated size.
                if (bw > ACCOUNT_MAX_BITMAP_WIDTH) {
                    scale = (float) ACCOUNT_MAX_BITMAP_WIDTH / mCropRect.width();
                    bw = ACCOUNT_MAX_BITMAP_WIDTH;
                    bh = (int) ((mCropRect.height() * scale) + 0.5f);
                }

                Bitmap cropBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cropBitmap);
                Matrix matrix = new Matrix();
                matrix.reset();

                // 平移到截图框的位置
                matrix.postScale(mScale, mScale);
                // Mapping an empty rect at the origin through the view's matrix yields the screen
                // position of the bitmap's top left corner.
                RectF topLeft = new RectF();
                mMatrix.mapRect(topLeft);
                // Shifting by that corner minus the crop rect's corner puts the crop rect's top
                // left at the canvas origin, so only the boxed region lands inside the bw by bh
                // bitmap.
                matrix.postTranslate(topLeft.left - mCropRect.left, topLeft.top - mCropRect.top);

                // The same factor as above is applied after the shift, so the whole cropped image
                // shrinks to fit the 720 wide canvas.
                if (mCropRect.width() > ACCOUNT_MAX_BITMAP_WIDTH) {
                    scale = (float) ACCOUNT_MAX_BITMAP_WIDTH / mCropRect.width();
                    matrix.postScale(scale, scale);
                }

                canvas.drawBitmap(mAccountEntity.getmPreviewBmp(), matrix, null);

                result = getCropCardBitmap(cropBitmap);
            }

            return result;
        }

        /**
         * AsyncTask calls this on the main thread in place of onPostExecute once the task has been
         * cancelled, which onDestroy does.
         */
        @Override
        public void onCancelled(Boolean result) {
            super.onCancelled(result);
            // The draw has ended, so the shared preview can now be released.
            if (null != mAccountEntity) {
                AccountBitmapUtils.release(mAccountEntity.getmPreviewBmp());
                mAccountEntity.setmPreviewBmp(null);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();

            // Both branches finish, but only success sets RESULT_OK, so after a failed save the
            // caller gets the default RESULT_CANCELED.
            if (result) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * 保存裁剪后的图片
     *
     * @param bitmap 待保存的bitmap
     */
    private boolean getCropCardBitmap(Bitmap bitmap) {
        // Returns false for an unusable bitmap; otherwise it returns whatever saveBitmap2SD
        // reports.
        if (AccountBitmapUtils.isAvailableBitmap(bitmap)) {
            String filePath = AccountSdkBitmapCropUtil.getCameraCropPath();

            //删除老的存储文件
            if (new java.io.File(filePath).exists()) {
                FileUtils.deleteByPath(filePath);
            }

            FileUtils.createFileIfAbsent(filePath);
            return AccountBitmapUtils.saveBitmap2SD(bitmap, filePath, Bitmap.CompressFormat.JPEG);
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The preview bitmap lives in a shared entity, so it is released and cleared here, or once
        // a still running save task ends, to stop it outliving this screen.
        if (null != mAccountEntity && (null == saveBitmapTask
                || saveBitmapTask.getStatus() == AsyncTask.Status.FINISHED)) {
            AccountBitmapUtils.release(mAccountEntity.getmPreviewBmp());
            mAccountEntity.setmPreviewBmp(null);
        }

        // cancel(true) makes a running task end through onCancelled rather than onPostExecute, and
        // in that case onCancelled releases the preview.
        if (null != saveBitmapTask) {
            saveBitmapTask.cancel(true);
            saveBitmapTask = null;
        }

        // Dismissed here as well, because a cancelled task never reaches onPostExecute.
        if(null != mLoadingDialog){
            mLoadingDialog.dismiss();
        }
    }
}
