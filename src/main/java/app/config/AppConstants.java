/*
 * Holds one mutable static int that any code in the program can read or overwrite.
 */
package app.config;

public final class AppConstants {
  public static int value;
}
