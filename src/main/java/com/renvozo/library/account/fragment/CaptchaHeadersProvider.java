package com.renvozo.library.account.fragment;

import net.AbGate;

import java.util.Map;

/**
 * Each call asks AccountCaptchaDialogFragment for the unlogged headers; nothing is cached here.
 */
public final class CaptchaHeadersProvider implements AbGate {
    @Override
    public final Map getHeaders()
    {
        return AccountCaptchaDialogFragment.getUnloginHeaders();
    }
}
