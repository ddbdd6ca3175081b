package cn.fly.verify.pure.entity;

/**
 * Stand-in (see cn.fly.verify.FlyVerify): the operator and the masked number of the device.
 */
public class PreVerifyResult {
    private final String operator;
    private final String securityPhone;

    public PreVerifyResult(String operator, String securityPhone) {
        this.operator = operator;
        this.securityPhone = securityPhone;
    }

    public String getOperator() {
        return operator;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }
}
