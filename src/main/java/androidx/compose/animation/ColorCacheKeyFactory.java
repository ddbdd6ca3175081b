/*
 * Supplies a helper that appends a color's string form and then a suffix to a builder, and a
 * cache-key factory whose key comes straight from CacheKeyFactory.a.
 */
package androidx.compose.animation;

import androidx.compose.ui.graphics.Color;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;

public final class ColorCacheKeyFactory implements CacheKeyFactory {
    public static void appendColorString(long color, String suffix, StringBuilder builder) {
        builder.append(Color.toString_impl(color));
        builder.append(suffix);
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        return CacheKeyFactory.a(dataSpec);
    }
}
