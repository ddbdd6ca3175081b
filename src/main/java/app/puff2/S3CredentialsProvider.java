/*
 * AWS SDK credentials provider backed by a settable S3Credentials field. Each getCredentials call
 * builds new BasicSessionCredentials from the field, and throws RuntimeException while the field
 * is null. refresh does nothing.
 */
package app.puff2;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicSessionCredentials;

public final class S3CredentialsProvider implements AWSCredentialsProvider {

    public S3Credentials credentials;

    @Override
    public AWSCredentials getCredentials() {
        S3Credentials data = credentials;
        if (data != null) {
            return new BasicSessionCredentials(data.accessKey, data.secretKey, data.sessionToken);
        }
        throw new RuntimeException("You need set s3 credentials");
    }

    @Override
    public void refresh() {
    }
}
