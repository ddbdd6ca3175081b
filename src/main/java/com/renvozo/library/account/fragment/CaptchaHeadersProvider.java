/*
 * Supplies Glide request headers by returning AccountCaptchaDialogFragment.getUnloginHeaders() on
 * each getHeaders call.
 */
package com.renvozo.library.account.fragment;

import com.bumptech.glide.load.model.Headers;

import java.util.Map;

public final class CaptchaHeadersProvider implements Headers {
    @Override
    public final Map<String, String> getHeaders()
    {
        return AccountCaptchaDialogFragment.getUnloginHeaders();
    }
}
