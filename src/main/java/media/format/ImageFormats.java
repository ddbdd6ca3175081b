/*
 * Holds three JPEG extension spellings: lowercase jpeg and jpg, plus uppercase JPEG.
 */
package media.format;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ImageFormats {
    public static final ArrayList<String> jpegExtensions = CollectionsKt.arrayListOf("jpeg", "jpg", "JPEG");
}
