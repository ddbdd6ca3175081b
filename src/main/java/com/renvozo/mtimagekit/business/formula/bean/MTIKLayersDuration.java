package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;


/**
 * Render times of a filter's layers, as measured by the engine.
 */
@Keep
public class MTIKLayersDuration {
}
