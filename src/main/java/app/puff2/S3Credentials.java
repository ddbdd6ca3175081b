/*
 * Mutable holder for an access key, secret key and session token, which S3CredentialsProvider
 * turns into AWS session credentials.
 */
package app.puff2;

public final class S3Credentials {
    public String accessKey;
    public String secretKey;
    public String sessionToken;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("S3Credentials{");
        sb.append("access_key='").append(accessKey).append('\'');
        sb.append(", secret_key='").append(secretKey).append('\'');
        sb.append(", session_token=").append(sessionToken);
        sb.append('}');
        return sb.toString();
    }
}
