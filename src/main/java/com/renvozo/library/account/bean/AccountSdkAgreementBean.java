package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 宿主 app 在初始化时交给账号SDK的协议配置（AccountInitInfo.Builder.setAgreement）。
 */
public class AccountSdkAgreementBean implements Serializable {
}
