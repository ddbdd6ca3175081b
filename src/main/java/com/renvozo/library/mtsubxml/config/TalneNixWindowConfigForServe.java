package com.renvozo.library.mtsubxml.config;

import com.renvozo.library.mtsubxml.DefaultProductsSelection;
import com.renvozo.library.mtsubxml.TalneNixWindowConfig;
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个订阅窗口实际使用的配置：由 TalneNixWindowConfig 或服务端下发的配置生成，打开窗口时按场景复制一份，
 * 再写入本次的入口、默认商品与埋点参数。图片为地址或资源 id 的十进制字符串。
 */
public class TalneNixWindowConfigForServe implements Serializable, Cloneable {
    public long appId = -1L;
    public int themePathInt = 0;
    public String themeKey = "";
    public String vipGroupId = "";
    public String entranceBizCode = "";
    public String requestedEntranceBizCode = "";
    public String entranceBizCodeGroup = "";
    public String userLayerCode = "";
    public int closeUserLayer = -1;
    public String bizCodeByTabs = "";
    public List<DefaultProductsSelection> defaultProductSelections = new ArrayList<>();
    public String defaultProductId = "";
    public String rechargeEntranceBizCode = "";
    public String meidouEntityId = "";
    public String meiyeEntityId = "";
    public String appScene = "";
    public String callerType = "0";
    public boolean hasSceneThemeDefault = false;
    public String sceneThemeDefaultKey = "";
    public int sceneThemeDefaultPathInt = 0;
    public TalneNixWindowConfigForServe sceneDefaultConfig = null;
    public String purchaseWindowDefaultProductId = "";
    public int purchaseWindowSelectIndex = -1;
    public boolean purchaseWindowAccountLayoutVisible = false;
    public String headBackgroundImage = "";
    public String headBackgroundMultiLanguageImage = "";
    public String headBackgroundImageForPayWindows = "";
    public String headBackgroundMultiLanguageImageForPayWindows = "";
    public String alertBackgroundImage = "";
    public String headBackgroundImageForMYWindows = "";
    public String vipCenterBackgroundImage = "";
    public String vipManagerImage = "";
    public String vipManagerMultiLanguageImage = "";
    public String vipLogoImage = "";
    public String vipLogoMultiLanguageImage = "";
    public String mdBackgroundImage = "";
    public String meidouHeadBackgroundImage = "";
    public String useRedeemCodeSuccessImage = "";
    public String useRedeemCodeUserBackgroundImage = "";
    public boolean fillBigData = false;
    public boolean fillBigDataAll = false;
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
    public DiscountAnimation discountAnimation = new DiscountAnimation();
    public String googleToken = "";
    public String activityId = "";
    public int bannerType = 1;
    public int subPayDialogStyleType = 0;
    public int payCheckDelayTime = 0;
    public int payDialogOkCountDown = 0;
    public boolean isShowPayWindowByNewActivity = false;
    public boolean oversea = false;
    public FunctionModel functionModel = new FunctionModel();
    public boolean darkModel = false;
    public String vipAgreementUrl = "";
    public String cutoutAgreementUrl = "";
    /** Extra text under the subscription-management entry. */
    public String subManageAddendumText = "";
    public List<String> retainDialogPics = new ArrayList<>();
    public String upLevelImage = "";
    public String meidouIcon = "";
    public String meidouIconM = "";
    public String meidouIconL = "";
    public String meidouIconXL = "";
    public String meidouIconS = "";
    public String giftImage1 = "";
    public String giftImage2 = "";
    public TalneNixWindowConfig.PointArgs pointArgs = new TalneNixWindowConfig.PointArgs();

    /** 窗口回调，不随配置序列化。 */
    public transient TalneNixXmlLauncher.PayWindowCallback vipWindowCallback;

    /** A copy of this config (shallow: nested objects and lists are shared). */
    public TalneNixWindowConfigForServe copy() {
        try {
            return (TalneNixWindowConfigForServe) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public long getAppId() {
        return appId;
    }

    public int getThemePathInt() {
        return themePathInt;
    }

    public List<DefaultProductsSelection> getDefaultProductSelections() {
        return defaultProductSelections;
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

    public TalneNixWindowConfig.PointArgs getPointArgs() {
        return pointArgs;
    }

    public TalneNixXmlLauncher.PayWindowCallback getVipWindowCallback() {
        return vipWindowCallback;
    }

    public void setVipWindowCallback(TalneNixXmlLauncher.PayWindowCallback vipWindowCallback) {
        this.vipWindowCallback = vipWindowCallback;
    }

    /** 按次数计费的功能：功能码与数量。 */
    public static class FunctionModel implements Serializable {
        public String functionCode = "";
        public int functionCount = 0;
    }

    /** 折扣动画用到的图片。 */
    public static class DiscountAnimation implements Serializable {
        public String discountBackImage = "";
        public String discountList1 = "";
        public String discountList2 = "";
        public String discountList3 = "";
        public String flashBackImage = "";
    }
}
