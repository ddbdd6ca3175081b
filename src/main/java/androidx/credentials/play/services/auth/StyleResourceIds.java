/*
 * Exposes one style resource identifier as a constant in a nested class that cannot be
 * instantiated.
 */
package androidx.credentials.play.services.auth;

public final class StyleResourceIds {

  private StyleResourceIds() {}

  /** Style resources. */
  public static final class style {

    private style() {}

    public static final int Theme_Hidden = 2132017769;
  }
}
