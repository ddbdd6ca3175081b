package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;


/**
 * A set of filter models that the cooperation manager hands on.
 */
@Keep
public class MTIKFilterSetModel {
}
