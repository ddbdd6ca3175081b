/*
 * Declares two private native methods, one reading and one writing, each given long handles and a
 * string key.
 */
package com.renvozo.vldptools;

public class DataUtils
{

    private static native void native_readPersistence(long graphicsContext, String persistenceKey, long data);

    private static native void native_writePersistence(long graphicsContext, String persistenceKey, int protected_Read, long data);

}
