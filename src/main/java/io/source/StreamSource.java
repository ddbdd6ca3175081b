/*
 * Single-method interface for a source that opens a fresh InputStream on demand and reports
 * failures as IOException.
 */
package io.source;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource {
    InputStream openStream() throws IOException;
}
