package com.renvozo.onelinker.internal;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Pair;

import archive.SinkBuffer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers library paths already seen. A lookup matches by exact path, by inode for plain files,
 * or by archive inode plus entry path for names of the form archive!/entry, so another path to the
 * same file still counts.
 */
public final class ArchiveEntryCache {

    public final ConcurrentHashMap cachedPaths = new ConcurrentHashMap<>();
    public final ConcurrentHashMap cachedNames = new ConcurrentHashMap<>();
    public final ConcurrentHashMap inodeIndex = new ConcurrentHashMap<>();
    public final ConcurrentHashMap zipEntryIndex = new ConcurrentHashMap<>();

    /**
     * Returns null on any stat failure, such as a missing file, instead of throwing.
     */
    public static Long getInode(String path) {
        try {
            return Os.stat(path).st_ino;
        } catch (Throwable ignore) {
            return null;
        }
    }

    public final void add(String absoluteArchiveName, String justLibraryName) {
        if (justLibraryName != null) {
            cachedNames.put(justLibraryName, Boolean.TRUE);
        }
        cachedPaths.put(absoluteArchiveName, Boolean.TRUE);

        // Entries inside an archive are indexed by the archive's inode plus the entry path
        if (absoluteArchiveName.contains("!/")) {
            Pair pair = SinkBuffer.splitArchivePath(absoluteArchiveName);
            String realZipPath = (String) pair.first;
            String libraryPath = (String) pair.second;
            // When stat fails, the key starts with "null", and only another failed stat produces
            // the same prefix.
            zipEntryIndex.put(
                    getInode(realZipPath) + "!/" + libraryPath,
                    Boolean.TRUE
            );
            return;
        }

        // A file that cannot be stat'ed is kept only by path and name.
        Long inode = getInode(absoluteArchiveName);
        if (inode != null) {
            inodeIndex.put(inode, Boolean.TRUE);
        }
    }

    /**
     * An exact path match wins first; every other check goes through inodes.
     */
    public final boolean isCached(String absoluteArchiveName) {
        Long inode;
        if (cachedPaths.containsKey(absoluteArchiveName)) {
            return true;
        }

        if (absoluteArchiveName.contains("!/")) {
            Pair pair = SinkBuffer.splitArchivePath(absoluteArchiveName);
            String realZipPath = (String) pair.first;
            String libraryPath = (String) pair.second;
            try {
                // Opening and closing only checks that the archive can be read; an ErrnoException
                // switches to the fallback path below.
                Os.close(
                        Os.open(
                                realZipPath,
                                OsConstants.O_RDONLY,
                                0
                        ));
            } catch (final ErrnoException e) {
                // A null result here means the entry is not cached.
                String realPath = com.google.android.gms.internal.mlkit_vision_face.c_2.d(realZipPath);
                if (realPath != null) {
                    if (cachedPaths.containsKey(absoluteArchiveName + "!/" + libraryPath)) {
                        return true;
                    }

                    // If the fallback path cannot be opened either, the entry is not cached.
                    try {
                        Os.close(
                                Os.open(
                                        realPath,
                                        OsConstants.O_RDONLY,
                                        0
                                ));
                    } catch (ErrnoException ex) {
                        return false;
                    }

                    if (zipEntryIndex.containsKey(
                            getInode(realPath) + "!/" + libraryPath
                    )) {
                        return true;
                    }
                }
                return false;
            }
            return zipEntryIndex.containsKey(
                    getInode(realZipPath) + "!/" + libraryPath
            );
        }
        inode = getInode(absoluteArchiveName);
        if (inode != null) {
            return inodeIndex.containsKey(inode);
        }

        return false;
    }
}
