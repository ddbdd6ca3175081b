package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Time one filter took to render, as measured by the engine.
 */
@Keep
public class MTIKFilterEffectInfo {
}
