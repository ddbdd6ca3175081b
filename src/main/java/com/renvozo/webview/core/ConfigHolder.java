package com.renvozo.webview.core;

import com.renvozo.webview.listener.LoginPageListener;

/**
 * What a host hands to the web view module at start (ReUploadClickHandler.config): the login page
 * opener that web pages reach when they need a signed-in user.
 */
public class ConfigHolder {
    public LoginPageListener loginProtocol;
}
