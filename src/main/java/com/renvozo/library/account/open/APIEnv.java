package com.renvozo.library.account.open;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 账号服务环境（MTAccount.setAPIEnv / getCurrentApiHost）：0 正式，1 预发布，2 测试。
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface APIEnv {
}
