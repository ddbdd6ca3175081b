/*
 * Runs one of two tasks chosen by taskId, and casts target and the two extras to types that depend
 * on the task. Task 0 sets the initial position and offset of a centering layout manager from the
 * adapter's selected product. Every other id runs text recognition on a bitmap with a completion
 * callback.
 */
package com.renvozo.library.mtsubxml.ui;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition;
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter;
import com.renvozo.mtimagekit.filters.specialFilters.scanEdit.MTIKTextRecognitionUtil;
import com.renvozo.mtimagekit.listener.MTIKComplete;

import com.renvozo.library.mtsubxml.util.DensityUtils;

public final class MultiTaskRunnable implements Runnable {
    public final Object extra;
    public final Object extra2;
    public final Object target;
    /**
     * Chooses the branch in run: 0 is the product scroll setup, and any other value is text
     * recognition.
     */
    public final int taskId;

    public MultiTaskRunnable(Object obj, int i, Object obj2, Object obj3) {
        this.taskId = i;
        this.target = obj;
        this.extra = obj2;
        this.extra2 = obj3;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
            {
                LanveBexProductAdapter lanveBexProductAdapter = (LanveBexProductAdapter) this.target;
                RecyclerView recyclerView = (RecyclerView) this.extra;
                CenterLayoutManagerWithInitPosition centerLayoutManagerWithInitPosition = (CenterLayoutManagerWithInitPosition) this.extra2;
                float f2 = lanveBexProductAdapter.containerWidth;
                int width = recyclerView.getWidth();
                int size = lanveBexProductAdapter.products.size();
                int indexOfProduct = lanveBexProductAdapter.indexOfProduct(lanveBexProductAdapter.selectedProductId);
                // Nothing is set when the selected product is missing (-1) or is the first item,
                // so the manager's initial values stay untouched.
                if (indexOfProduct != -1 && indexOfProduct > 0) {
                    // size becomes the last index, which is used to detect the last item.
                    size--;
                    // the last item is aligned to the end, any other one is centered
                    centerLayoutManagerWithInitPosition.initOffset = (int) (indexOfProduct == size ? ((float) width) - f2 - ((float) DensityUtils.dpToPx(10)) : ((float) (width - f2)) / 2.0f);
                    // Example: with a width of 1080, a containerWidth of 300 and 10dp as 30px, a
                    // middle item gets an offset of 390 and the last item gets 750.
                    centerLayoutManagerWithInitPosition.initPosition = indexOfProduct;
                    return;
                }
                return;
            }
            default:
                // For this branch, target must be the recognizer, extra the Bitmap and extra2 the
                // completion callback, or the casts throw ClassCastException.
                MTIKTextRecognitionUtil.recognizeText(
                        (MTIKTextRecognitionUtil) this.target,
                        (Bitmap) this.extra,
                        (MTIKComplete.completeWith) this.extra2
                );
        }
    }
}
