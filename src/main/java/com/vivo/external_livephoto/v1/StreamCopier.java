/*
 * Copies the contents of an open file input stream into any output stream.
 */
package com.vivo.external_livephoto.v1;

import android.os.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class StreamCopier {
  public static void copyStream(FileInputStream input, OutputStream output) throws IOException {
    // Android's FileUtils does the copying, reading until the input stream is exhausted.
    FileUtils.copy(input, output);
  }
}
