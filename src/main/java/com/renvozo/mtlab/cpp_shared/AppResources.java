package com.renvozo.mtlab.cpp_shared;

/**
 * Has no members; the private constructor keeps this final class from being instantiated.
 */
public final class AppResources {
    private AppResources() {}
}
