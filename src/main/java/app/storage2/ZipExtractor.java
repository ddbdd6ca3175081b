/*
 * Extracts every entry of a zip file under a destination directory, creating folders for directory
 * entries and copying file entries through a 1024-byte buffer. Entries are read one at a time from
 * a ZipInputStream that the outer finally always closes. Any entry name containing "../" aborts
 * the whole run with an exception, and files already written stay in place.
 */
package app.storage2;

import android.util.Log;

import androidx.activity.StringConcatUtil;

import app.component.Substrings;
import app.logging.StringBuilderUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 资源包解压工具
 */
public final class ZipExtractor {
    public static void unzip(String zip, String unzipLocation) throws Exception {
        if (unzipLocation.endsWith("/")) {
            // Runs only when the destination ends in "/", before File.separator is added to build
            // each path.
            unzipLocation = Substrings.slice(1, 0, unzipLocation);
        }

        final FileInputStream fis = new FileInputStream(zip);
        final ZipInputStream zis = new ZipInputStream(fis);
        try {
        ZipEntry zipEntry;
        while ((zipEntry = zis.getNextEntry()) != null) {
            final String fileOrDirName = zipEntry.getName();
            // Checked before any path is built, so the offending entry writes nothing.
            if (fileOrDirName.contains("../")) {
                //過濾..
                throw new Exception("unsecured zipFile!");
            }
            if (zipEntry.isDirectory()) {
                final String name = Substrings.slice(1, 0, fileOrDirName);
                // Directory entries only create folders and skip the byte copy.
                new File(StringBuilderUtils.appendStrings(File.separator, name, new StringBuilder(unzipLocation))).mkdirs();
                continue;
            }
            Log.i("AIDispatchLog:ZIP", unzipLocation + File.separator + fileOrDirName);

            final String path = StringConcatUtil.concat(unzipLocation, File.separator, fileOrDirName);
            File unzipFile = new File(path);
            // Parents are created here because a file entry can appear before, or without, its
            // directory entry.
            if (!unzipFile.exists()) {
                Log.i("AIDispatchLog:ZIP", "Create the file:" + unzipLocation + File.separator + fileOrDirName);
                unzipFile.getParentFile().mkdirs();
                unzipFile.createNewFile();
            }
            // An existing file is overwritten from the start, since FileOutputStream truncates by
            // default.
            final FileOutputStream fout = new FileOutputStream(unzipFile);
            int count;
            final byte[] buffer = new byte[1024];
            try {
            // zis.read returns -1 at the end of the current entry, so each loop copies exactly one
            // entry.
            while ((count = zis.read(buffer)) != -1) {
                fout.write(buffer, 0, count);
                fout.flush();
            }
            } finally {
            // Closing each output in its own finally frees the file handle even when a write
            // fails.
            fout.close();
            }
        }
        } finally {

        zis.close();
        }
    }
}
