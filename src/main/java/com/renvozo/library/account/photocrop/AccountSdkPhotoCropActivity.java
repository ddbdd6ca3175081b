package com.renvozo.library.account.photocrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.photocrop.util.AccountSdkBitmapCropUtil;
import com.renvozo.library.account.photocrop.widget.AccountSdkPhotoCropView;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.bitmap.AccountBitmapUtils;

import java.io.File;

/**
 * Crops a picture (a file path or a content/file Uri) to the clip box of an AccountSdkPhotoCropView
 * and saves it as JPEG, at most 720 px wide, to the output path (by default
 * AccountSdkBitmapCropUtil.getPhotoCropPath()); the result is RESULT_OK once saved. The account H5
 * pages (avatar, ID card) and MTAccount.goCropPhoto start it.
 */
public class AccountSdkPhotoCropActivity extends BaseAccountSdkActivity {

    private static final String EXTRA_INPUT = "account_crop_input";
    private static final String EXTRA_OUTPUT = "account_crop_output";
    private static final String EXTRA_CROP = "account_crop_extra";
    private static final int MAX_WIDTH = 720;

    private AccountSdkPhotoCropView mCropView;
    private Bitmap mBitmap;

    public static void start(Activity activity, String input, int requestCode) {
        start(activity, input, null, null, requestCode);
    }

    public static void start(Activity activity, String input, String outputPath, int requestCode) {
        start(activity, input, outputPath, null, requestCode);
    }

    public static void start(Activity activity, String input, AccountSdkCropExtra cropExtra, int requestCode) {
        start(activity, input, null, cropExtra, requestCode);
    }

    private static void start(Activity activity, String input, String outputPath, AccountSdkCropExtra cropExtra, int requestCode) {
        if (activity == null || TextUtils.isEmpty(input)) {
            return;
        }
        Intent intent = new Intent(activity, AccountSdkPhotoCropActivity.class);
        intent.putExtra(EXTRA_INPUT, input);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(EXTRA_CROP, cropExtra);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String input = getIntent().getStringExtra(EXTRA_INPUT);
        mBitmap = loadInput(input);
        if (!AccountBitmapUtils.isAvailableBitmap(mBitmap)) {
            AccountSdkLog.w("AccountSdkPhotoCropActivity: can't read " + input);
            finish();
            return;
        }

        mCropView = new AccountSdkPhotoCropView(this);
        AccountSdkCropExtra cropExtra = (AccountSdkCropExtra) getIntent().getSerializableExtra(EXTRA_CROP);
        if (cropExtra != null) {
            if (cropExtra.mClipBoxRatio > 0) {
                mCropView.setClipBoxRatio(cropExtra.mClipBoxRatio);
            }
            mCropView.setClipBoxRadius(cropExtra.mClipBoxRadius);
            if (cropExtra.mClipBoxPadding > 0) {
                mCropView.setClipBoxPadding(cropExtra.mClipBoxPadding);
            }
            if (cropExtra.mClipBoxWidth > 0) {
                mCropView.setClipBoxWidth(cropExtra.mClipBoxWidth);
            }
        }
        mCropView.setBitmap(mBitmap);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.addView(mCropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        FrameLayout bar = new FrameLayout(this);
        bar.addView(button(R.string.accountsdk_cancel, v -> finish()),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START));
        bar.addView(button(R.string.accountsdk_login_phone_dialog_confirm, v -> saveAndFinish()),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private TextView button(int text, android.view.View.OnClickListener listener) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(listener);
        return view;
    }

    private Bitmap loadInput(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        Uri uri = Uri.parse(input);
        if (uri.getScheme() != null) {
            return AccountBitmapUtils.loadFromUri(this, uri, 1080, 1080 * 1920);
        }
        return AccountBitmapUtils.loadFromFile(input, 1080, 1080 * 1920);
    }

    private void saveAndFinish() {
        if (isProcessing(500)) {
            return;
        }
        String output = getIntent().getStringExtra(EXTRA_OUTPUT);
        if (TextUtils.isEmpty(output)) {
            output = AccountSdkBitmapCropUtil.getPhotoCropPath();
        }
        Bitmap cropped = crop(mCropView.getCropRect(), mCropView.getBitmapMatrix(), mCropView.getBitmapScale());
        boolean saved = false;
        if (cropped != null) {
            File parent = new File(output).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            saved = AccountBitmapUtils.saveBitmap2SD(cropped, output, Bitmap.CompressFormat.JPEG);
            AccountBitmapUtils.release(cropped);
        }
        if (saved) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /** Draws the part of the picture under the clip box into a new bitmap (at most 720 wide). */
    private Bitmap crop(RectF cropRect, Matrix viewMatrix, float scale) {
        if (cropRect.width() < 1 || cropRect.height() < 1 || !AccountBitmapUtils.isAvailableBitmap(mBitmap)) {
            return null;
        }
        float outScale = cropRect.width() > MAX_WIDTH ? MAX_WIDTH / cropRect.width() : 1f;
        int width = Math.max(1, (int) (cropRect.width() * outScale));
        int height = Math.max(1, (int) (cropRect.height() * outScale + 0.5f));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        RectF origin = new RectF();
        viewMatrix.mapRect(origin);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(origin.left - cropRect.left, origin.top - cropRect.top);
        matrix.postScale(outScale, outScale);
        new Canvas(out).drawBitmap(mBitmap, matrix, null);
        return out;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountBitmapUtils.release(mBitmap);
        mBitmap = null;
    }
}
