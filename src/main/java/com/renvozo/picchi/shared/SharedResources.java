/*
 * Has no members, and its private constructor prevents any instances from being created.
 */
package com.renvozo.picchi.shared;

public final class SharedResources {
    private SharedResources() {
    }
}
