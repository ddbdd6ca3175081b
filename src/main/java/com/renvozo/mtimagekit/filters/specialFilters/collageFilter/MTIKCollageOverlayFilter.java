// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.collageFilter;

import android.graphics.RectF;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Collage overlay filter that registers clickable button stickers with the engine and sets the
 * width of the lines between canvases. Button callbacks are released in dispose, or when
 * setButtons replaces them.
 */
public class MTIKCollageOverlayFilter extends MTIKFilter {

    private static final String TAG = "MTIKCollageOverlayFilter";

    private MTIKStickerFilter mAddButtonFilter;
    private MTIKStickerFilter mDelButtonFilter;

    public MTIKCollageOverlayFilter() {
        mNativeInstance = nCreate();
    }

    @Override
    public void dispose() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The release happens only if both handles are non-zero when the queued task runs.
                // super.dispose() does not wait for it.
                if (mNativeInstance != 0 && nativeHandle() != 0) {
                    nDestroyCallbackObjects(nativeHandle());
                }
            }
        }, getManagerContext());
        super.dispose();
    }

    /**
     * 设置按钮，替换之前设置的按钮回调
     * @param buttons : 按钮滤镜及其点击回调
     */
    public void setButtons(final Map<MTIKStickerFilter, MTIKComplete.completeWithVoid> buttons) {
        // Runs synchronously, in a fixed order: previously registered callback objects are
        // released first, then each sticker handle is added with its click callback, then the
        // callback hookup is installed. This order is what replaces earlier buttons rather than
        // adding to them.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nDestroyCallbackObjects(nativeHandle());

                // Buttons are added in the map's iteration order. A null map, a null key or a key
                // whose handle is read as usual all go through here, and a null map or null key
                // throws.
                for (Map.Entry<MTIKStickerFilter, MTIKComplete.completeWithVoid> entry : buttons.entrySet()) {
                    nAddButton(nativeHandle(), entry.getKey().nativeHandle(), entry.getValue());
                }

                // Called once after the loop, even when the map is empty.
                nSetButtonsCallback(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 设置画布分割线的宽度
     * @param width ：宽度
     */
    public void setCanvasSegmentLineWidth(final int width) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The width goes to the engine synchronously, so it is set before this method
                // returns.
                nSetCanvasSegmentLineWidth(nativeHandle(), width);
            }
        }, getManagerContext());

    }

    /**
     * 获取画布分割区域
     * @return : 各画布区域，滤镜无效时为null
     */
    public RectF[] getCanvasRect() {
        // The AtomicReference carries the array out of the runnable. It stays null when either
        // handle is 0, and because it is declared without a type, the value is cast back to
        // RectF[] on return.
        final AtomicReference resultRef = new AtomicReference();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (mNativeInstance != 0 && nativeHandle() != 0) {
                    resultRef.set(nGetCanvasRectArray(nativeHandle()));
                }
            }
        }, getManagerContext());
        return (RectF[]) resultRef.get();
    }

    /**
     * Wraps an existing engine instance instead of creating one with nCreate.
     */
    public MTIKCollageOverlayFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Private engine entry points. Each one takes this filter's handle as its first argument.
     */
    private void nAddButton(final long nativeInstance, final long stickerNativeInstance, final MTIKComplete.completeWithVoid clickComplete) { }

    private void nSetButtonsCallback(long nativeInstance) { }

    private long nCreate() { return 0; }

    private RectF[] nGetCanvasRectArray(final long nativeInstance) { return null; }

    private void nSetCanvasSegmentLineWidth(final long nativeInstance, final int layout) { }

    private void nDestroyCallbackObjects(long nativeInstance) { }
}
