// Stand-in for umeng's bundled Facebook login SDK (FacebookCallback): a login's outcome.
package com.umeng.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
