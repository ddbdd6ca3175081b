package com.renvozo.library.account.open;

/**
 * 宿主为账号页面顶栏提供的样式设置（经 MTAccount.setTopBarMaterialDesignListener 设置与取出）。
 */
public interface OnTopBarMaterialDesignListener {
}
