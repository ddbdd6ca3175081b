/*
 * Records a CoordinatorLayout's styled attribute data with a zero default style attribute and the
 * caller's style resource.
 */
package app.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorAttributeSaver {
    public static void saveAttributes(CoordinatorLayout layout, Context context, int[] attrs,
                                      AttributeSet attributeSet, TypedArray typedArray, int defStyleRes) {
        // Argument five is the default style attribute, fixed at 0; argument six carries
        // defStyleRes.
        layout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 0, defStyleRes);
    }
}
