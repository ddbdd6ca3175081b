package com.renvozo.library.mtsubxml;

import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 订阅窗口的接入配置：应用初始化时给出（appId、会员组、入口 bizCode、主题与图片资源、各入口显隐），
 * TalneNixXmlLauncher.initWithConfig 把它转成各窗口使用的 TalneNixWindowConfigForServe。
 * 图片与主题为资源 id，-1 表示未配置。
 */
public class TalneNixWindowConfig implements Serializable {
    public long appId = -1L;
    public String vipGroupId = "";
    public String entranceBizCode = "";
    public int themePath = 0;
    public int headBackgroundImage = -1;
    public int headBackgroundImageForPayWindows = -1;
    public int alertBackgroundImage = -1;
    public int headBackgroundImageForMYWindows = -1;
    public int vipCenterBackgroundImage = -1;
    public int vipManagerImage = -1;
    public int vipLogoImage = -1;
    public int mdBackgroundImage = -1;
    public int meidouHeadBackgroundImage = 0;
    public int useRedeemCodeSuccessImage = -1;
    public int useRedeemCodeUserBackgroundImage = -1;
    public boolean fillBigData = false;
    public boolean fillBigDataAll = false;
    public String entranceBizCodeGroup = "";
    public boolean contactUsViewVisible = false;
    public boolean friendBuyViewVisible = false;
    public boolean duoPlanViewVisible = false;
    public boolean studentOfferViewVisible = false;
    public String friendBuyColor = null;
    public String duoPlanColor = null;
    public String studentOfferColor = null;
    public boolean faqViewVisible = false;
    public boolean featurePricingViewVisible = false;
    public boolean redeemCodeViewVisible = false;
    public boolean paySucceedDialogInvisible = false;
    public boolean renewalManagementVisible = true;
    public boolean vipPrivacyVisible = true;
    public boolean serviceViewVisible = true;
    public boolean retainDialogVisible = true;
    public boolean vipAgreementVisible = true;
    public TalneNixWindowConfigForServe.DiscountAnimation discountAnimation = new TalneNixWindowConfigForServe.DiscountAnimation();
    public String googleToken = "";
    public String activityId = "";
    public BannerStyleType bannerType = BannerStyleType.SIMPLE;
    public int subPayDialogStyleType = 0;
    public int payCheckDelayTime = 0;
    public int payDialogOkCountDown = 0;
    public boolean isShowPayWindowByNewActivity = false;
    public boolean oversea = false;
    public String functionCode = "";
    public int functionCount = 0;
    public boolean darkModel = false;
    public String vipAgreementUrl = "";
    public String cutoutAgreementUrl = "";
    public List<String> retainDialogPics = new ArrayList<>();
    public String upLevelImage = "";
    public String meidouIcon = "";
    public String meidouIconM = "";
    public String meidouIconL = "";
    public String meidouIconXL = "";
    public String meidouIconS = "";
    public String giftImage1 = "";
    public String giftImage2 = "";
    public PointArgs pointArgs = new PointArgs();

    /** 窗口回调，不随配置序列化。 */
    public transient TalneNixXmlLauncher.PayWindowCallback vipWindowCallback;

    public TalneNixWindowConfig(long appId, String vipGroupId, String entranceBizCode) {
        this.appId = appId;
        this.vipGroupId = vipGroupId;
        this.entranceBizCode = entranceBizCode;
    }

    public long getAppId() {
        return appId;
    }

    public void setThemePath(int themePath) {
        this.themePath = themePath;
    }

    public boolean isFillBigData() {
        return fillBigData;
    }

    public boolean isFillBigDataAll() {
        return fillBigDataAll;
    }

    public boolean getContactUsViewVisible() {
        return contactUsViewVisible;
    }

    public boolean getFriendBuyViewVisible() {
        return friendBuyViewVisible;
    }

    public boolean getDuoPlanViewVisible() {
        return duoPlanViewVisible;
    }

    public boolean getStudentOfferViewVisible() {
        return studentOfferViewVisible;
    }

    public String getFriendBuyColor() {
        return friendBuyColor;
    }

    public String getDuoPlanColor() {
        return duoPlanColor;
    }

    public String getStudentOfferColor() {
        return studentOfferColor;
    }

    public boolean isRedeemCodeViewVisible() {
        return redeemCodeViewVisible;
    }

    public void setRedeemCodeViewVisible(boolean redeemCodeViewVisible) {
        this.redeemCodeViewVisible = redeemCodeViewVisible;
    }

    public boolean getVipAgreementVisible() {
        return vipAgreementVisible;
    }

    public void setPayCheckDelayTime(int payCheckDelayTime) {
        this.payCheckDelayTime = payCheckDelayTime;
    }

    public boolean isOversea() {
        return oversea;
    }

    public boolean isDarkModel() {
        return darkModel;
    }

    public PointArgs getPointArgs() {
        return pointArgs;
    }

    public TalneNixXmlLauncher.PayWindowCallback getVipWindowCallback() {
        return vipWindowCallback;
    }

    public void setVipWindowCallback(TalneNixXmlLauncher.PayWindowCallback vipWindowCallback) {
        this.vipWindowCallback = vipWindowCallback;
    }

    /** 顶部 Banner 的样式。 */
    public enum BannerStyleType {
        SIMPLE,
        MULTIPLE
    }

    /**
     * 打开窗口时的埋点参数：触发方式、位置、来源、素材与功能，以及上报的自定义参数和随订单透传的数据。
     */
    public static class PointArgs implements Serializable {
        public String traceId = "";
        public int touch = -1;
        public int location = -1;
        public int source = -1;
        public String materialId = "";
        public String functionId = "";
        public String modelId = "";
        public String activity = "";
        public ConcurrentHashMap<String, String> customParams = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, String> transferData = new ConcurrentHashMap<>();

        public String getTraceId() {
            return traceId;
        }

        public void setTouch(int touch) {
            this.touch = touch;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public void setCustomParams(ConcurrentHashMap<String, String> customParams) {
            this.customParams = customParams;
        }

        public ConcurrentHashMap<String, String> getTransferData() {
            return transferData;
        }

        public void setTransferData(ConcurrentHashMap<String, String> transferData) {
            this.transferData = transferData;
        }
    }
}
