/*
 * Supplies HTTPS pieces for requests: one HostnameVerifier taken from HttpsURLConnection's
 * default, and an SSLSocketFactory built from a BKS key store read out of the app's assets.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import ssl.BksKeyStore;
import ssl.BksSslSocketFactory;

/**
 * SSL helpers for GRS requests
 */
public class a_2 {
    /**
     * Read once when the class loads, so later changes to the default verifier are not picked up.
     */
    private static final HostnameVerifier a = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * get the HostnameVerifier
     * @return the shared HostnameVerifier
     */
    public static HostnameVerifier a() {
        return a;
    }

    /**
     * get the client SSLSocketFactory
     * @return SSLSocketFactory the SSLSocketFactory for client
     */
    public static SSLSocketFactory a(Context context) {
        try {
            // The asset path is GrsApp's getBrand("/") result followed by grs_sp.bks, and a new
            // factory is built on every call.
            InputStream in  = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            BksKeyStore keyStore = new BksKeyStore(in);
            return new BksSslSocketFactory(keyStore);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Any failure while loading or setting up TLS is rethrown as an AssertionError, which
            // callers do not have to declare or catch.
            throw new AssertionError(e);
        }
    }
}
