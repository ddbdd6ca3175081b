/*
 * Static helper appending a long to a string: 5 and "n=" yield "n=5".
 */
package androidx.compose.foundation.text.selection;

public final class StringBuilderUtils {
  public static String appendLong(long j, String str) {
    return new StringBuilder(str).append(j).toString();
  }
}
