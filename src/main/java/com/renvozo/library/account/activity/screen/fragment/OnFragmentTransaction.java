package com.renvozo.library.account.activity.screen.fragment;

import androidx.fragment.app.Fragment;

/**
 * 以 Fragment 栈切换登录页的宿主 Activity：打开、替换、移除页面，以及查询栈顶页面。
 */
public interface OnFragmentTransaction {
    Fragment getTop();

    boolean currentOnTop(Fragment fragment);

    boolean canShowOthers(Fragment fragment);

    void openNewFragment(Fragment fragment);

    /** Hides current and shows fragment above it. */
    void openNewFragment(Fragment current, Fragment fragment);

    void replaceFragment(Fragment fragment);

    void remove(Fragment fragment);

    void hide(Fragment fragment);

    /** Shows a fragment that hide() hid. */
    void show(Fragment fragment);

    void goBack();
}
