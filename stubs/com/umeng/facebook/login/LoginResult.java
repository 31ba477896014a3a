// Stand-in for umeng's bundled Facebook login SDK (LoginResult): a successful login's token.
package com.umeng.facebook.login;

import com.umeng.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) { this.accessToken = accessToken; }

    public AccessToken getAccessToken() { return accessToken; }
}
