/*
 * Holds a shared 62-character alphabet of digits and both letter cases as bytes, plus one shared
 * Random.
 */
package app.crypto2;

import java.util.Random;

public final class AlphabetHolder {

    public static final byte[] alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".getBytes();

    public static final Random random = new Random();
}
