package com.renvozo.libmtsns.TikTok.bdopen;

import callback.HttpCallback;

/**
 * Callback for the access token request.
 */
public final class AccessTokenCallback extends HttpCallback
{
}
