/*
 * A Toast subclass that forwards every overridden call to a separate delegate Toast. This covers
 * showing, cancelling, text, view, duration, gravity, margins and offsets, so ToastManager can
 * handle the delegate through the wrapper. Its static initializer runs on the first use of the
 * class. It uses reflection to make Toast's private mTN field, and the mHandler field on that
 * field's type, accessible. Any failure is printed and otherwise ignored.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

@SuppressLint("DiscouragedPrivateApi")
public final class WrappedToast extends Toast {

    public static final int DEFAULT_DURATION;

    /**
     * The toast that is actually displayed; the base instance made in the constructor is never
     * shown by these overrides.
     */
    public final Toast delegate;

    static {
        try {
            // getDeclaredField throws when the platform Toast lacks the field, and the catch below
            // absorbs it.
            Field declaredField = Toast.class.getDeclaredField("mTN");
            declaredField.setAccessible(true);
            declaredField.getType().getDeclaredField("mHandler").setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is assigned outside the try, so the constant is 0 even when the reflection fails.
        DEFAULT_DURATION = 0;
    }

    public WrappedToast(Context context, Toast toast) {
        // The base Toast only satisfies the superclass constructor; the state lives in delegate.
        super(context);
        this.delegate = toast;
    }

    @Override
    public final void cancel() {
        this.delegate.cancel();
    }

    @Override
    public final int getDuration() {
        // ToastManager reads this to pick its 2000 ms or 3500 ms duplicate window.
        return this.delegate.getDuration();
    }

    @Override
    public final int getGravity() {
        return this.delegate.getGravity();
    }

    @Override
    public final float getHorizontalMargin() {
        return this.delegate.getHorizontalMargin();
    }

    @Override
    public final float getVerticalMargin() {
        return this.delegate.getVerticalMargin();
    }

    @Override
    public final View getView() {
        return this.delegate.getView();
    }

    @Override
    public final int getXOffset() {
        return this.delegate.getXOffset();
    }

    @Override
    public final int getYOffset() {
        return this.delegate.getYOffset();
    }

    @Override
    public final void setDuration(int duration) {
        this.delegate.setDuration(duration);
    }

    @Override
    public final void setGravity(int gravity, int xOffset, int yOffset) {
        this.delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public final void setMargin(float f, float f1) {
        this.delegate.setMargin(f, f1);
    }

    @Override
    public final void setText(int i) {
        this.delegate.setText(i);
    }

    @Override
    public final void setView(View view) {
        this.delegate.setView(view);
    }

    @Override
    public final void show() {
        this.delegate.show();
    }

    @Override
    public final void setText(CharSequence charSequence) {
        this.delegate.setText(charSequence);
    }
}
