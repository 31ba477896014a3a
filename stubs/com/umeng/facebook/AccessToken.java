// Stand-in for umeng's bundled Facebook login SDK (AccessToken): the token a Facebook login
// grants; the current one is set by a successful login and cleared by logOut.
package com.umeng.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) { this.token = token; }

    public String getToken() { return token; }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken token) { current = token; }
}
