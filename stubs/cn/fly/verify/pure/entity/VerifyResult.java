package cn.fly.verify.pure.entity;

/**
 * Stand-in (see cn.fly.verify.FlyVerify): the masked number and the tokens of a one-tap sign-in.
 */
public class VerifyResult {
    private final String securityPhone;
    private final String opToken;
    private final String token;

    public VerifyResult(String securityPhone, String opToken, String token) {
        this.securityPhone = securityPhone;
        this.opToken = opToken;
        this.token = token;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }
}
