// Stand-in for umeng's bundled Facebook login SDK (CallbackManager): the login callback is
// registered with it, and the activity hands it the Facebook login screen's answer.
package com.umeng.facebook;

import android.content.Intent;

import com.umeng.facebook.login.LoginManager;
import com.umeng.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    public void register(FacebookCallback<LoginResult> callback) { this.callback = callback; }

    /** data is the login screen's answer; none (backed out) or no granted token means cancelled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) return false;
        AccessToken token = data == null ? null : LoginManager.getGrantedToken();
        if (token == null) {
            callback.onCancel();
        } else {
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
