package com.renvozo.mtlablds_ai_model;

/**
 * Has no members; the private constructor keeps this final class from being instantiated.
 */
public final class AppResources {
    private AppResources() {}
}
