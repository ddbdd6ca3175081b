package com.renvozo.library.anticrack;

/**
 * Holds no members and cannot be instantiated.
 */
public final class AntiCrackResources {

    private AntiCrackResources() {
    }
}
