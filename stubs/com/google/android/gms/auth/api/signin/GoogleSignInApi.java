// Stand-in for Google Play services' GoogleSignInApi. No Google service is called: the account
// the user would pick in Google's chooser is handed over by setChosenAccount (by a test or the
// start's caller); with none, a sign-in ends cancelled (status 12501).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount chosenAccount;

    public static void setChosenAccount(GoogleSignInAccount account) { chosenAccount = account; }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** data is the sign-in screen's answer; none (backed out) means cancelled. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : chosenAccount;
        return new GoogleSignInResult(account, new Status(account == null ? SIGN_IN_CANCELLED : 0));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) { return new PendingResult<>(new Status(0)); }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) { return new PendingResult<>(new Status(0)); }
}
