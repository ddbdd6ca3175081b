package com.renvozo.library.account.open;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 第三方平台授权的用途：MTAccount.PLATFORM_ACTION_LOGIN(0)、BIND_SDK(1)、CHANGE(2)、VERIFY(3)、BIND_CLIENT(4)。
 */
@IntDef({0, 1, 2, 3, 4})
@Retention(RetentionPolicy.SOURCE)
public @interface PlatformAction {
}
