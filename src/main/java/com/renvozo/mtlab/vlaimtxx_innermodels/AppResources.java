package com.renvozo.mtlab.vlaimtxx_innermodels;

/**
 * Has no members; the private constructor keeps this final class from being instantiated.
 */
public final class AppResources {
    private AppResources() {}
}
