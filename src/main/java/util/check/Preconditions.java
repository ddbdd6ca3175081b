/*
 * Throws early on a false condition or a null value, with the caller's text as the exception
 * message.
 */
package util.check;

public final class Preconditions {

  public static void checkArgument(String message, boolean expression) {
    if (!expression) {
      // A null message becomes the text "null" through String.valueOf.
      throw new IllegalArgumentException(String.valueOf(message));
    }
  }

  public static void checkNotNull(Object param, String callName) {
    if (param == null) {
      throw new NullPointerException(callName);
    }
  }
}
