/*
 * Bundles the app id and secret for each of the three carrier gateways, with one immutable holder
 * per carrier. The three subclasses add nothing but a distinct type, so the constructor's three
 * slots cannot be filled in the wrong order without a compile error.
 */
package com.renvozo.library.account.open;

/**
 * 三大运营商的平台网关配置
 */
public class QuickLoginConfig {

    private final CTCC ctcc;

    private final CMCC cmcc;

    private final CUCC cucc;

    public QuickLoginConfig(CTCC ctcc, CMCC cmcc, CUCC cucc) {
        this.ctcc = ctcc;
        this.cmcc = cmcc;
        this.cucc = cucc;
    }

    public CMCC getCmcc() {
        return cmcc;
    }

    public CTCC getCtcc() {
        return ctcc;
    }

    public CUCC getCucc() {
        return cucc;
    }

    @Override
    public String toString() {
        // Embeds each carrier's own toString; a carrier passed as null prints as null through
        // string concatenation.
        return "{ctcc:" + ctcc + ",cmcc:" + cmcc + ",cucc:" + cucc + "}";
    }

    /**
     * Shared immutable pair of final strings; neither value is checked, so both may be null.
     */
    public abstract static class AbsOperatorConfig {

        /**
         * 注意这不一定是 MTAccount AppKey。
         */
        private final String appId;
        /**
         * 注意这不一定是 MTAccount AppSecret。
         */
        private final String appSecret;

        public AbsOperatorConfig(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        @Override
        public String toString() {
            return "{" +
                    "appId:" + appId +
                    ",appSecret:" + appSecret +
                    "}";
        }
    }

    public static class CTCC extends AbsOperatorConfig {

        public CTCC(String appId, String appSecret) {
            super(appId, appSecret);
        }
    }

    public static class CMCC extends AbsOperatorConfig {

        public CMCC(String appId, String appSecret) {
            super(appId, appSecret);
        }
    }

    public static class CUCC extends AbsOperatorConfig {

        public CUCC(String appId, String appSecret) {
            super(appId, appSecret);
        }
    }
}
