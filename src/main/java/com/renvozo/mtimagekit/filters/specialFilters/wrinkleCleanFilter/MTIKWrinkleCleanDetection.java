/*
 * Plain holder for one face's wrinkle detection result: seven public flags that the filter's
 * detection methods fill from native boolean arrays in the order face, any wrinkle, forehead, eye,
 * naso, neck, lip, with toString printing every flag for logging.
 */
package com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter;

import androidx.annotation.Keep;

@Keep
public class MTIKWrinkleCleanDetection {
    public boolean hasFace;
    public boolean hasWrinkle;
    public boolean hasForeheadWrinkle;
    public boolean hasEyeWrinkle;
    public boolean hasNasoWrinkle;
    public boolean hasNeckWrinkle;
    public boolean hasLipWrinkle;

    @Override
    public String toString() {
        return "MTIKWrinkleCleanDetection{" +
                "hasFace=" + hasFace +
                ", hasWrinkle=" + hasWrinkle +
                ", hasForeheadWrinkle=" + hasForeheadWrinkle +
                ", hasEyeWrinkle=" + hasEyeWrinkle +
                ", hasNasoWrinkle=" + hasNasoWrinkle +
                ", hasNeckWrinkle=" + hasNeckWrinkle +
                ", hasLipWrinkle=" + hasLipWrinkle +
                '}';
    }
}
