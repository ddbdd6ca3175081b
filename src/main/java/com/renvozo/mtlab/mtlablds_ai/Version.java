package com.renvozo.mtlab.mtlablds_ai;

/**
 * Compile-time string constants; javac inlines them, so callers must be rebuilt to see a change.
 */
public class Version {
    public static final String vlaiVersion = "1.1.0.2010.0.0.30";
    public static final String ManisVersion = "5.0.5.2";
}
