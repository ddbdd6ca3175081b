/*
 * FileFilter that accepts exactly the files RuntimeProfileCache.isCacheFile reports as cache
 * files.
 */
package com.renvozo.library.appcia.crash.runtime;

import java.io.File;
import java.io.FileFilter;

public final class RuntimeProfileFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return RuntimeProfileCache.isCacheFile(file);
    }
}
