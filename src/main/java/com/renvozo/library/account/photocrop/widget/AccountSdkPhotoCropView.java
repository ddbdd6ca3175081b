package com.renvozo.library.account.photocrop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture under a clip box (width = view width - 2 x padding, height = width / ratio,
 * centred) with the outside dimmed; the picture can be moved and pinch-zoomed but always covers
 * the box. getCropRect / getBitmapMatrix / getBitmapScale tell the caller which part of the
 * picture lies in the box.
 */
public class AccountSdkPhotoCropView extends View {

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF clipBox = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final ScaleGestureDetector scaleDetector;

    private float clipBoxRatio = 1.5858823f;
    private float clipBoxRadius = 0f;
    private int clipBoxPadding;
    private float lastX;
    private float lastY;
    private boolean fitted;

    public AccountSdkPhotoCropView(Context context) {
        this(context, null);
    }

    public AccountSdkPhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipBoxPadding = (int) (15 * getResources().getDisplayMetrics().density);
        maskPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepBoxCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitted = false;
        requestLayout();
        invalidate();
    }

    public void setClipBoxRatio(float ratio) {
        if (ratio > 0) {
            clipBoxRatio = ratio;
            fitted = false;
            invalidate();
        }
    }

    public void setClipBoxRadius(float radius) {
        clipBoxRadius = radius;
        invalidate();
    }

    public void setClipBoxPadding(int padding) {
        clipBoxPadding = padding;
        fitted = false;
        invalidate();
    }

    public void setClipBoxWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /** The clip box in view coordinates. */
    public RectF getCropRect() {
        return new RectF(clipBox);
    }

    /** Maps picture pixels to view coordinates. */
    public Matrix getBitmapMatrix() {
        return new Matrix(matrix);
    }

    public float getBitmapScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private void layoutClipBox() {
        int w = getWidth();
        int h = getHeight();
        float boxWidth = Math.max(1, w - 2f * clipBoxPadding);
        float boxHeight = boxWidth / clipBoxRatio;
        if (boxHeight > h) {
            boxHeight = h;
            boxWidth = boxHeight * clipBoxRatio;
        }
        float left = (w - boxWidth) / 2f;
        float top = (h - boxHeight) / 2f;
        clipBox.set(left, top, left + boxWidth, top + boxHeight);
        if (bitmap != null && !bitmap.isRecycled()) {
            float scale = Math.max(boxWidth / bitmap.getWidth(), boxHeight / bitmap.getHeight());
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(clipBox.centerX() - bitmap.getWidth() * scale / 2f,
                    clipBox.centerY() - bitmap.getHeight() * scale / 2f);
        }
        fitted = true;
    }

    /** Scales up and moves back so that the picture still covers the clip box. */
    private void keepBoxCovered() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        float minScale = Math.max(clipBox.width() / shown.width(), clipBox.height() / shown.height());
        if (minScale > 1f) {
            matrix.postScale(minScale, minScale, clipBox.centerX(), clipBox.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        float dx = 0;
        float dy = 0;
        if (shown.left > clipBox.left) {
            dx = clipBox.left - shown.left;
        } else if (shown.right < clipBox.right) {
            dx = clipBox.right - shown.right;
        }
        if (shown.top > clipBox.top) {
            dy = clipBox.top - shown.top;
        } else if (shown.bottom < clipBox.bottom) {
            dy = clipBox.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!fitted) {
            layoutClipBox();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addRoundRect(clipBox, clipBoxRadius, clipBoxRadius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawRoundRect(clipBox, clipBoxRadius, clipBoxRadius, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepBoxCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                return true;
            default:
                return true;
        }
    }
}
