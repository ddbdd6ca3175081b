/*
 * Integer codes for image color spaces (unknown, sRGB and ITU-R BT.2100 HLG), plus a
 * source-retention marker annotation.
 */
package com.renvozo.mtee.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MTEEColorSpace {
    public static final int kColorSpaceUnknown = 0;
    public static final int kColorSpaceSRGB = 1;
    public static final int kColorSpaceITUR_2100_HLG = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ConstantEnum {
    }
}
