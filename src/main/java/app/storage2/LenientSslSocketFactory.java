/*
 * SSLSocketFactory subclass holding only DEFAULT_MODE, set to 0 in a static initializer.
 */
package app.storage2;

import javax.net.ssl.SSLSocketFactory;

public final class LenientSslSocketFactory extends SSLSocketFactory {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
