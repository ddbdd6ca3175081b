/*
 * Holds fixed integer identifiers for drawable, string and id resources in nested classes, so
 * callers refer to them by constant name; the private constructors on the outer and nested classes
 * stop any instance from being created.
 */
package androidx.credentials;

public final class ResourceIds {

  private ResourceIds() {}

  /** Drawable resources. */
  public static final class drawable {

    private drawable() {}

    public static final int adx_ic_other_sign_in = 2131231044;

    public static final int adx_ic_passkey = 2131231045;

    public static final int adx_ic_password = 2131231046;
  }

  /** String resources. */
  public static final class string {

    private string() {}

    public static final int android_credentials_TYPE_PASSWORD_CREDENTIAL = 2131952213;

    public static final int androidx_credentials_TYPE_PUBLIC_KEY_CREDENTIAL = 2131952214;
  }

  /** Id resources. */
  public static final class id {

    private id() {}

    public static final int androidx_credential_pendingCredentialRequest = 2131427457;
  }
}
