package com.renvozo.library.account.open;

/**
 * 运营商（一键登录）：operatorName 为运营商代码（小写，历史账号的 one_click 字段也记它），
 * staticsOperatorName 为统计上报的 carrier_name。
 */
public enum MobileOperator {
    CMCC("cmcc", "CMCC"),
    CUCC("cucc", "CUCC"),
    CTCC("ctcc", "CTCC");

    private final String operatorName;
    private final String staticsOperatorName;

    MobileOperator(String operatorName, String staticsOperatorName) {
        this.operatorName = operatorName;
        this.staticsOperatorName = staticsOperatorName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getStaticsOperatorName() {
        return staticsOperatorName;
    }

    public static String getStaticsOperatorName(MobileOperator mobileOperator) {
        return mobileOperator == null ? "" : mobileOperator.staticsOperatorName;
    }

    /**
     * platform 为运营商代码时给出其统计名，否则原样返回。
     */
    public static String getStaticsOperatorName(String platform) {
        for (MobileOperator operator : values()) {
            if (operator.operatorName.equals(platform)) {
                return operator.staticsOperatorName;
            }
        }
        return platform;
    }
}
