/*
 * Non-instantiable holder with no members; the private constructor blocks instances.
 */
package com.renvozo.library.livephoto;

public final class LivePhotoResources {
    private LivePhotoResources() {}
}
