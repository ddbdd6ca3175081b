/*
 * Draws a dimmed overlay with a rounded window sized to a card's aspect ratio, a white outline, an
 * optional guide bitmap inside the window and a centered tip line below it. setAction picks the
 * card dimensions, tip text and guide bitmap for an action code. onSizeChanged fits the card into
 * the view and builds the clip path, and onDraw paints from those fields, so the rectangle only
 * reflects a new action after the next size change. When mIsShowCard is false it instead shows a
 * preview bitmap scaled to the view width under the overlay, and getCropBitmap cuts the window
 * region out of that same scaled preview.
 */
package com.renvozo.library.account.camera.widget;

import ui.display.DisplayUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.account.R;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.bitmap.AccountBitmapUtils;

/**
 * 实人校验-身份校验卡片视图。
 */
public class AccountSdkCardView extends View {
    /**
     * 标题距离两边边距
     */
    private float mPadding;

    /**
     * 文字大小
     */
    private int mTextSize;
    /**
     * Vertical gap between the card's bottom edge and the top of the tip text.
     */
    private float mTextPaddingTop;
    private TextPaint mTextPaint;

    /**
     * Each layout is built on the first draw of its branch and reused on every later draw.
     */
    private StaticLayout mStaticFaceLayout;
    private StaticLayout mStaticBackLayout;

    /**
     * 身份证正面身份信息，背面地址信息距离左边边框距离
     */
    private float mBackPaddingLeft;

    /**
     * 身份证正面身份信息，背面地址信息距离上边边框距离
     */
    private float mBackPaddingTop;

    /**
     * 身份证背景距离右边边框距离
     */
    private float mBackPaddingRight;

    /**
     * 遮盖层颜色
     */
    private int mBackColor;
    /**
     * Used both as the stroke paint for the card outline and as the paint for every bitmap drawn
     * here.
     */
    private Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Both are recomputed in onSizeChanged; the path is the same rounded rectangle and is used to
     * clip the overlay.
     */
    private RectF mCardRectF = new RectF();
    private Path mCardPath = new Path();

    /**
     * 卡片绘制宽度
     */
    public float cardWidth = IDCARD_CARDWIDTH;
    /**
     * 卡片绘制高度
     */
    public float cardHeight = IDCARD_CARDHEIGHT;

    /**
     * Corner radius shared by the clip path and the outline; onSizeChanged sets it to 0 for action
     * 4 and it stays 0 afterwards.
     */
    private float mRadius;

    /**
     * 默认身份证卡片
     */
    public static final float IDCARD_CARDWIDTH = 674f;
    public static final float IDCARD_CARDHEIGHT = 425f;

    /**
     * 默认护照长方形卡片高度
     */
    public static final float PASSPORT_CARDHEIGHT = 474f;

    /**
     * 手持身份证长宽
     */
    public static final float IDCARD_HAND_HELD_WIDTH = 559f;
    public static final float IDCARD_HAND_HELD_HEIGHT = 668f;

    private float mCropMarginBottom;
    /**
     * Card size and left edge in view pixels from the last onSizeChanged, exposed through the
     * getters below.
     */
    private float mScaledBmpWidth, mScaledBmpHeight;
    private float mCropPadding;
    private int mViewWidth, mViewHeight;
    /**
     * Preview bitmap and the matrix that scales it to the view width; the matrix stays null until
     * both the bitmap and a nonzero view size are known.
     */
    private Bitmap mPreBitmap;
    private Matrix mPreMatrix;

    /**
     * 背景
     */
    private Bitmap mCardAttachBitmap;

    /**
     * 提示文案
     */
    private String mActionTips;

    /**
     * 卡片是否显示
     */
    private boolean mIsShowCard = true;

    /**
     * 用户需要拍摄的图片
     */
    private int mAction = 0;

    /**
     * 位置偏移
     */
    private int mCardOffset = 0;

    /**
     * 线条宽度
     */
    private int mPathWidth;

    public AccountSdkCardView(Context context) {
        super(context);
        init(context, null);
    }

    public AccountSdkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AccountSdkCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // XML attributes are read only when inflated with attributes; otherwise the card is shown
        // and the offset is 0.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccountSdkCardView);
            mIsShowCard = ta.getBoolean(R.styleable.AccountSdkCardView_account_card_show, true);
            mCardOffset = ta.getDimensionPixelOffset(R.styleable.AccountSdkCardView_account_card_offset, 0);
            ta.recycle();
        }
        mBackColor = Color.parseColor("#75000000");
        int frameColor = Color.parseColor("#FFFFFF");
        mPathWidth = DisplayUtils.dpToPx(getContext(), 1.5f);
        mPaintFill.setColor(frameColor);
        mPaintFill.setStrokeWidth(mPathWidth);
        mPaintFill.setStyle(Paint.Style.STROKE);

        mPadding = DisplayUtils.dpToPxFloat(getContext(), 15);
        mRadius = DisplayUtils.dpToPxFloat(getContext(), 18);

        mBackPaddingLeft = DisplayUtils.dpToPxFloat(getContext(), 18);
        mBackPaddingTop = DisplayUtils.dpToPxFloat(getContext(), 21);
        mBackPaddingRight = DisplayUtils.dpToPxFloat(getContext(), 23);
        mTextPaddingTop = DisplayUtils.dpToPxFloat(getContext(), 10);
        mTextSize = DisplayUtils.dpToPx(getContext(), 13);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(frameColor);
        mTextPaint.setTextSize(mTextSize);

        // A software layer lets clipPath with DIFFERENCE render on older devices without hardware
        // support for it; an exception here is only logged and setup continues.
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            AccountSdkLog.e(e.toString(), e);
        }
    }

    private void initPreBitmap() {
        // Called from both setPreBitmap and onSizeChanged, so whichever of the two happens last
        // builds the matrix.
        if (mViewHeight != 0 && mViewWidth != 0 && AccountBitmapUtils.isAvailableBitmap(mPreBitmap)) {
            if (mPreMatrix == null) {
                mPreMatrix = new Matrix();
            }
            mPreMatrix.reset();
            // Uniform scale to fit the view width: a 720-wide bitmap in a 1080-wide view gives 1.5
            // on both axes, so the height follows the bitmap's own ratio.
            float preW = mViewWidth * 1.0f / mPreBitmap.getWidth() * 1.0f;
            mPreMatrix.postScale(preW, preW);
        }
    }

    public void setPreBitmap(Bitmap bitmap) {
        if (AccountBitmapUtils.isAvailableBitmap(bitmap)) {
            mPreBitmap = bitmap;
            initPreBitmap();
        }
    }

    /**
     * Returns null without a usable preview. Otherwise it creates a bitmap the size of the card
     * window (truncated to whole pixels), applies the preview scale, and shifts by the window's
     * top-left, so a window at (45, 642) maps that point to the new bitmap's origin.
     */
    public Bitmap getCropBitmap() {
        if (!AccountBitmapUtils.isAvailableBitmap(mPreBitmap)) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) mCardRectF.width(), (int) mCardRectF.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        float preW = mViewWidth * 1f / mPreBitmap.getWidth() * 1.0f;
        matrix.postScale(preW, preW);
        matrix.postTranslate(-mCardRectF.left, -mCardRectF.top);
        canvas.drawBitmap(mPreBitmap, matrix, null);
        return bitmap;
    }

    /**
     * Releases only the preview bitmap; the guide bitmap is not touched.
     */
    public void onDestroy() {
        AccountBitmapUtils.release(mPreBitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Preview mode: preview image, then overlay, then outline, with no guide bitmap or tip
        // text.
        if (!mIsShowCard) {
            if (AccountBitmapUtils.isAvailableBitmap(mPreBitmap) && mPreMatrix != null) {
                canvas.drawBitmap(mPreBitmap, mPreMatrix, mPaintFill);
            }
            //擦除圆角外的部分
            canvas.save();
            // DIFFERENCE excludes the card path, so drawColor dims only outside the window;
            // restore drops the clip before the outline is stroked.
            canvas.clipPath(mCardPath, Region.Op.DIFFERENCE);
            canvas.drawColor(mBackColor);
            canvas.restore();

            //画卡片
            canvas.drawRoundRect(mCardRectF, mRadius, mRadius, mPaintFill);
            return;
        }

        //擦除圆角外的部分
        canvas.save();
        canvas.clipPath(mCardPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mBackColor);
        canvas.restore();

        //画卡片
        canvas.drawRoundRect(mCardRectF, mRadius, mRadius, mPaintFill);

        //画背景
        if (mAction == 1) {
            if (AccountBitmapUtils.isAvailableBitmap(mCardAttachBitmap)) {
                canvas.drawBitmap(mCardAttachBitmap,
                        mCardRectF.right - mBackPaddingRight - mCardAttachBitmap.getWidth(),
                        mCardRectF.centerY() - mCardAttachBitmap.getHeight() / 2f,
                        mPaintFill);
            }

            canvas.save();
            if (mStaticFaceLayout == null) {
                // The text is wrapped to the canvas width minus mPadding on each side, then
                // translated to start mTextPaddingTop below the card.
                mStaticFaceLayout = new StaticLayout(mActionTips, mTextPaint, (int) (canvas.getWidth() - mPadding * 2), Layout.Alignment.ALIGN_CENTER, 1, 0.0f, false);
            }
            canvas.translate(mPadding, mCardRectF.bottom + mTextPaddingTop);
            mStaticFaceLayout.draw(canvas);
            canvas.restore();
        } else {
            if (AccountBitmapUtils.isAvailableBitmap(mCardAttachBitmap)) {
                canvas.drawBitmap(mCardAttachBitmap, mCardRectF.left + mBackPaddingLeft,
                        mCardRectF.top +
                                mBackPaddingTop, mPaintFill);
            }
            canvas.save();
            if (mStaticBackLayout == null) {
                mStaticBackLayout = new StaticLayout(mActionTips, mTextPaint, (int) (canvas.getWidth() - mPadding * 2), Layout.Alignment.ALIGN_CENTER, 1, 0.0f, false);
            }
            canvas.translate(mPadding, mCardRectF.bottom + mTextPaddingTop);
            mStaticBackLayout.draw(canvas);
            canvas.restore();
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        initPreBitmap();

        // Fits the card into the view minus side padding and stroke: with w=1080, h=1920,
        // mPadding=45 and mPathWidth=5, drawWidth=990 and drawHeight=1910, ratio=min(990/674,
        // 1910/425)=1.469, so the card is 990×624.3, left=45 and top is about 642.8.
        float drawWidth = w - mPadding * 2;
        float drawHeight = h - mPathWidth * 2;
        float ratio = Math.min(drawWidth / cardWidth, drawHeight / cardHeight);
        mScaledBmpWidth = cardWidth * ratio;
        mScaledBmpHeight = cardHeight * ratio;
        float top = drawHeight / 2 - mScaledBmpHeight / 2;
        float left = mPadding + (drawWidth / 2 - mScaledBmpWidth / 2);

        mCropPadding = left;
        // The window is moved up by mCardOffset and down by one stroke width.
        mCardRectF.set(left, top - mCardOffset + mPathWidth, left + mScaledBmpWidth, top + mScaledBmpHeight - mCardOffset + mPathWidth);

        mCardPath.reset();
        if (mAction == 4) {
            mRadius = 0f;
        }

        mCardPath.addRoundRect(mCardRectF, mRadius, mRadius, Path.Direction.CCW);

    }

    /**
     * Only acts when the code changes. Passport (3) uses the taller height; 4 and 5 use the
     * portrait hand-held size; 1 and 2 also decode a guide bitmap. Only fields are set here:
     * nothing is invalidated, and the card rectangle is recomputed on the next onSizeChanged.
     */
    public void setAction(int action) {
        if (mAction != action) {
            mAction = action;
            if (action == 3) {
                cardHeight = PASSPORT_CARDHEIGHT;
            } else {
                cardHeight = IDCARD_CARDHEIGHT;
            }
            if (action == 1) {
                mActionTips = getResources().getString(R.string.accountsdk_camera_face_tips);
                mCardAttachBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.accountsdk_card_face_ic);
                cardWidth = IDCARD_CARDWIDTH;
            } else if (action == 2) {
                mActionTips = getResources().getString(R.string.accountsdk_camera_back_tips);
                cardWidth = IDCARD_CARDWIDTH;
                mCardAttachBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.accountsdk_card_back_ic);
            } else if (action == 4) {
                mActionTips = getResources().getString(R.string.accountsdk_camera_hand_held_tips);
                cardWidth = IDCARD_HAND_HELD_WIDTH;
                cardHeight = IDCARD_HAND_HELD_HEIGHT;
            } else if (action == 3) {
                mActionTips = getResources().getString(R.string.accountsdk_camera_passport_tips);
                cardWidth = IDCARD_CARDWIDTH;
            } else if (action == 5) {
                mActionTips = "";
                cardWidth = IDCARD_HAND_HELD_WIDTH;
                cardHeight = IDCARD_HAND_HELD_HEIGHT;
            }
        }
    }

    /**
     * Zero until the first onSizeChanged.
     */
    public float getScaleBmpHeight() {
        return mScaledBmpHeight;
    }

    public float getScaledBmpWidth() {
        return mScaledBmpWidth;
    }

    public float getCropPadding() {
        return mCropPadding;
    }

    public float getCropMarginBottom() {
        return mCropMarginBottom;
    }
}
