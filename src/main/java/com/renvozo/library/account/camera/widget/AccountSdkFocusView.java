/*
 * Shows camera focus feedback as two concentric circles around the focus area passed in by the
 * focus callbacks. Start stores the area, sets the in-progress color and pulses the paint alpha
 * indefinitely. Success, failure and cancel stop the pulse and fade the alpha from 255 to 0, and
 * success and failure also switch the color. Each animator frame sets the shared paint's alpha and
 * invalidates, so onDraw always uses the latest value.
 */
package com.renvozo.library.account.camera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.account.R;
import com.renvozo.library.account.camera.library.focusmanager.MTCameraFocusManager;

/**
 * 默认实人对焦样式。
 */
public class AccountSdkFocusView extends View implements MTCameraFocusManager.FocusView {

    private static final String TAG = "AccountSdkFocusView";

    private static final int FOCUS_SIZE = 80; // 默认的对焦框大小
    private static final int ANIMATION_DURATION = 300; // 动画时长
    /**
     * Applied in raw pixels, not converted from dp.
     */
    private static final int STROKE_WIDTH = 5; // 框线的宽度

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mFocusingAnimator = ValueAnimator.ofInt(0, 255); // 聚焦表示动画
    private ValueAnimator mDismissAnimator = ValueAnimator.ofInt(255, 0); // 取消聚焦点动画
    private Rect mFocusArea = new Rect();

    public AccountSdkFocusView(Context context) {
        this(context, null);
        init();
    }

    public AccountSdkFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public AccountSdkFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * dp 转换为 px
     */
    private int dpToPx(float dp) {
        final float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void init() {
        // 设置画笔样式
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(STROKE_WIDTH);  // 设置画笔宽度

        // 设置聚焦中动画样式,一明一暗
        mFocusingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mFocusingAnimator.setRepeatMode(ValueAnimator.REVERSE);
        //设置Animator执行的时间长度，当Animator.start()方法调用之后，Animator就会经过此方法设置的时间长度缓慢执行。此方法的时间长度以毫秒为单位
        mFocusingAnimator.setDuration(ANIMATION_DURATION);
        mFocusingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast is safe.
                int alpha = (int) animation.getAnimatedValue();
                mPaint.setAlpha(alpha);
                invalidate();
            }
        });

        // 设置取消动画
        mDismissAnimator.setDuration(ANIMATION_DURATION);
        mDismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                mPaint.setAlpha(alpha);
                invalidate();
            }
        });
    }

    @Override
    public void onAutoFocusCanceled() {
        // Cancel keeps the current color and area and only fades them out.
        mFocusingAnimator.cancel();
        mDismissAnimator.start();
    }

    @Override
    public void onAutoFocusFailed(Rect sensorArea) {
        mPaint.setColor(getResources().getColor(R.color.account_camera_focus_fail));
        mFocusingAnimator.cancel();
        mDismissAnimator.start();
    }

    @Override
    public void onAutoFocusStart(Rect sensorArea) {
        // The dismiss fade is cancelled first so its updates do not overwrite the alpha that the
        // pulse sets.
        mFocusArea.set(sensorArea);
        mPaint.setColor(getResources().getColor(R.color.account_camera_focus_ing));
        mDismissAnimator.cancel();
        mFocusingAnimator.start();
    }

    @Override
    public void onAutoFocusSuccess(Rect sensorArea) {
        mFocusArea.set(sensorArea);
        mPaint.setColor(getResources().getColor(R.color.account_camera_focus_success));
        mFocusingAnimator.cancel();
        mDismissAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The area starts empty, so nothing is drawn before the first start callback; after a fade
        // the area remains but is drawn at alpha 0. The radius comes from the width only, and the
        // inner ring is one third of it.
        if(!mFocusArea.isEmpty()){
            int radius = mFocusArea.width()/2;

            canvas.drawCircle(mFocusArea.centerX(), mFocusArea.centerY(), radius, mPaint);
            canvas.drawCircle(mFocusArea.centerX(), mFocusArea.centerY(), radius/3, mPaint);

        }
    }

}
