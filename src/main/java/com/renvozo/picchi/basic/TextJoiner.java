/*
 * Concatenates text, name, firstValue and value in that order, so "a", "b", "c", "d" gives "abcd".
 * id must be non-null, because id.getClass() throws NullPointerException on null.
 */
package com.renvozo.picchi.basic;

public final class TextJoiner {
  public static String join(String text, String name, String firstValue, String value, PicchiLogger id) {
      String text2 = new StringBuilder(text).append(name).append(firstValue).append(value).toString();
      id.getClass();
      return text2;
  }
}
