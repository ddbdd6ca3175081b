/*
 * Groups three helpers: a wall-clock Clock2 implementation, a UTF-8 text file reader, and a
 * routine that removes a Collection's elements from an M_2.
 */
package io.util;

import com.google.android.gms.internal.mlkit_vision_face.L_2;
import com.google.android.gms.internal.mlkit_vision_face.M_2;

import util.time.Clock2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class TimeAndFileUtil implements Clock2 {
  @Override
  public long now() {
    return System.currentTimeMillis();
  }

  /**
   * Returns null only when the file does not exist. An IOException is swallowed and the text read
   * so far is returned, possibly empty. The reader is closed in every case.
   */
  public static String readFileContents(String dirPath, String fileName) {
    StringBuilder contents = new StringBuilder();
    BufferedReader reader = null;
    try {
      File file = new File(dirPath, fileName);
      if (!file.exists()) {
        return null;
      }
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
      String line = null;
      // readLine strips line terminators and nothing is appended between lines, so a file holding
      // "a\nb" returns "ab".
      while ((line = reader.readLine()) != null) {
        contents.append(line);
      }
    } catch (IOException ignored) {
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Throwable ignored) {
        }
      }
    }
    return contents.toString();
  }

  // Iterates over the smaller side when the other collection is a larger set.
  public static boolean removeAllElements(M_2 removerSet, Collection col) {
    // Calling getClass on a null col throws NullPointerException before any work is done.
    col.getClass();
    if (col instanceof L_2) {
      col = ((L_2) col).zza();
    }
    boolean modified = false;
    // For example, with 3 entries in removerSet and a Set of 10, the 3 entries are tested against
    // the Set and removed through the iterator. With a List of 10, each of the 10 items is passed
    // to remove instead.
    if (col instanceof Set && col.size() > removerSet.size()) {
      Iterator iterator = removerSet.iterator();
      col.getClass();
      while (iterator.hasNext()) {
        if (col.contains(iterator.next())) {
          iterator.remove();
          modified = true;
        }
      }
      return modified;
    }
    for (Object o : col) {
      // The |= keeps the result true once any single removal succeeds.
      modified |= removerSet.remove(o);
    }
    return modified;
  }
}
