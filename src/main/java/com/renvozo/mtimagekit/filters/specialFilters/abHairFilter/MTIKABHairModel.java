/*
 * Holds one history step as returned by getAllStep. Its defaults are empty strings, -1 for type
 * and face, and 0 for intensity and shine.
 */
package com.renvozo.mtimagekit.filters.specialFilters.abHairFilter;

import androidx.annotation.Keep;

@Keep
public class  MTIKABHairModel  {
    public String materialPath = "";
    public String materialID = "";
    public int materialType = -1;
    public int faceID = -1;
    public float intensity = 0;
    public float shine = 0;

    public MTIKABHairModel() {

    }
}
