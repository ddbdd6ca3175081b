package com.renvozo.library.account.sso;

import java.io.Serializable;

/**
 * The sign-in that an app of the maker leaves for its sibling apps (SSO file or AccountManager
 * entry): its client id and access token, both encoded, and a signature over the two.
 */
public class AccountSSOBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String access_token;
    private String client_id;
    private String sig;

    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public String getClient_id() { return client_id; }
    public void setClient_id(String client_id) { this.client_id = client_id; }
    public String getSig() { return sig; }
    public void setSig(String sig) { this.sig = sig; }
}
