// Stand-in for umeng's bundled Facebook login SDK (LoginManager). No Facebook service is called:
// the token Facebook would grant is handed over by setGrantedToken (by a test or the start's
// caller); with none, a login reports onCancel. The outcome comes on the main looper.
package com.umeng.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.facebook.AccessToken;
import com.umeng.facebook.CallbackManager;
import com.umeng.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static AccessToken grantedToken;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() { return instance; }

    public static void setGrantedToken(AccessToken token) { grantedToken = token; }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token = grantedToken;
        final FacebookCallback<LoginResult> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (cb == null) return;
                if (token == null) {
                    cb.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(token);
                    cb.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
