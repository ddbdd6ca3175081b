/*
 * Plain holder whose single public field starts null until a caller assigns a MediaExtractor.
 */
package media.extract;

import android.media.MediaExtractor;

/**
 * 封裝媒體解析器引用
 */
public final class ExtractorHolder {
    public MediaExtractor extractor;
}
