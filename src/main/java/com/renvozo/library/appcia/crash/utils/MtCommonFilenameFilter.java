/*
 * FilenameFilter that passes each directory and name to MtCommonUtil.acceptDigitsName and returns
 * its verdict.
 */
package com.renvozo.library.appcia.crash.utils;

import java.io.File;
import java.io.FilenameFilter;

public final class MtCommonFilenameFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        return MtCommonUtil.acceptDigitsName(file, name);
    }
}
