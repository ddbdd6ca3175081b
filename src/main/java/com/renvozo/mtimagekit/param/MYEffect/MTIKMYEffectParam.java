package com.renvozo.mtimagekit.param.MYEffect;

import androidx.annotation.Keep;
import java.util.HashMap;


/**
 * Effect values by MTIKMYEffectType slider code.
 */
@Keep
public class MTIKMYEffectParam {
    private final HashMap<Integer, Float> mEffectMap = new HashMap<>();

    public HashMap<Integer, Float> getEffectMap() {
        return mEffectMap;
    }
}
