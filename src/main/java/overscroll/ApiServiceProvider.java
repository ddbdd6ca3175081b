package overscroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import overscrolladapter.RecyclerViewHost;

/**
 * Horizontal bounce over-scroll: once the host list is at its start (or end) and the finger drags
 * on past it, the list follows at half the drag distance, and springs back when the finger lifts.
 * Made by construction; it takes over the view's touch listener.
 */
public class ApiServiceProvider implements View.OnTouchListener {
    private static final float DRAG_RATIO = 0.5f;
    private static final long BOUNCE_BACK_MS = 200L;

    private final RecyclerViewHost host;
    private float startX;
    private boolean overScrolling;

    @SuppressLint("ClickableViewAccessibility")
    public ApiServiceProvider(RecyclerViewHost host) {
        this.host = host;
        host.getView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                overScrolling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - startX;
                if (!overScrolling) {
                    overScrolling = (dx > 0 && host.isInAbsoluteStart()) || (dx < 0 && host.isInAbsoluteEnd());
                    if (!overScrolling) {
                        startX = event.getX();
                        return false;
                    }
                }
                if ((dx > 0 && !host.isInAbsoluteStart()) || (dx < 0 && !host.isInAbsoluteEnd())) {
                    overScrolling = false;
                    v.setTranslationX(0f);
                    return false;
                }
                v.setTranslationX(dx * DRAG_RATIO);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overScrolling) {
                    overScrolling = false;
                    v.animate().translationX(0f).setDuration(BOUNCE_BACK_MS).start();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
