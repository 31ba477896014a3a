// Stand-in for umeng's bundled Facebook login SDK (LoginManager). No Facebook service is called:
// a login opens the Facebook login screen for a result, and the token Facebook would grant is
// handed over by setGrantedToken (by a test or the start's caller); with none, the answer that
// the activity hands to its CallbackManager reports onCancel.
package com.umeng.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.umeng.facebook.AccessToken;
import com.umeng.facebook.CallbackManager;
import com.umeng.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private static AccessToken grantedToken;

    public static LoginManager getInstance() { return instance; }

    public static void setGrantedToken(AccessToken token) { grantedToken = token; }

    public static AccessToken getGrantedToken() { return grantedToken; }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.register(callback);
    }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }
}
