/*
 * Lets the user sign in through Twitter, Facebook or Google, or skip, once the privacy checkbox is
 * ticked, then registers the result with the backend and opens MainActivity. Twitter goes straight
 * to the UMShareAPI profile request. Facebook first runs its own login, whose result returns
 * through onActivityResult and the callback registered in onCreate before making the same profile
 * request; both end in umAuthListener.onComplete. Google uses a sign-in intent whose result is
 * read in onActivityResult and handleSignInResult. Each provider path that succeeds calls
 * loginToServer, which caches the returned token and hands off to navigateToMain.
 */
package com.music.youngtunes.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.music.youngtunes.R;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.SimpleCache;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.base.App;
import com.music.youngtunes.base.BaseActivity;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.LoginBean;
import com.music.youngtunes.data.bean.UserInfo;
import com.music.youngtunes.ui.popwindow.LoadingDialog;
import com.shapps.mintubeapp.bus.EventBus;
import com.umeng.facebook.AccessToken;
import com.umeng.facebook.CallbackManager;
import com.umeng.facebook.FacebookCallback;
import com.umeng.facebook.FacebookException;
import com.umeng.facebook.FacebookSdk;
import com.umeng.facebook.login.LoginManager;
import com.umeng.facebook.login.LoginResult;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener ,GoogleApiClient.OnConnectionFailedListener {
    @BindView(R.id.privacy_ctn)
    public View mPrivacy;

    @BindView(R.id.ckb_priority)
    public CheckBox mCkbPrimary;

    @BindView(R.id.tv_skip)
    public TextView mTvSkip;
    @BindView(R.id.tv_primary)
    public TextView mTvPrimary;
    @BindView(R.id.ll_facebook)
    public View mViewFacebook;
    @BindView(R.id.ll_google)
    public View mViewGoogle;
    @BindView(R.id.ll_twitter)
    public View mViewTwitter;

    CallbackManager callbackManager;

    private LoadingDialog loadingPopup;

    /**
     * Where the login screen was opened from: read from the LOGIN_SOURCE extra with a default of
     * 1, and sent with each reportLoginClick.
     */
    int loginSource;
    /**
     * True once navigateToMain has run on an earlier visit; onCreate then pre-ticks the consent
     * box and hides the privacy row.
     */
    boolean alreadyIn;

    /**
     * Request code matched in onActivityResult to pick out the Google sign-in result after the two
     * social SDK handlers have seen it.
     */
    private static final int REQUEST_SIGN_IN = 9001;
    /**
     * Public and static, so it can be reached outside this instance; initGoogleClient rebuilds it
     * on each onCreate.
     */
    public static GoogleApiClient googleApiClient;

    @OnClick({R.id.tv_primary, R.id.ll_twitter, R.id.ll_facebook, R.id.ll_google, R.id.tv_skip})
    public void onClick(View v) {
        // The three provider buttons and skip do nothing unless the consent box is checked. The
        // second argument to reportLoginClick identifies the action: 1 skip, 2 Twitter, 3
        // Facebook, 4 Google, 5 policy link, and 6 and 7 for unticking and ticking the box.
        switch (v.getId()) {
            case R.id.ll_twitter://twitter
                if (mCkbPrimary.isChecked()) {
                    if (loadingPopup != null) {
                        loadingPopup.show();
                    }
                    // Profile data comes back asynchronously in umAuthListener.onComplete, which
                    // forwards it to loginToServer.
                    UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.TWITTER, umAuthListener);

                    PointEvent.reportLoginClick(loginSource, 2);
                    break;
                }
                break;
            case R.id.ll_facebook://facebook
                if (mCkbPrimary.isChecked()) {
                    if (loadingPopup != null) {
                        loadingPopup.show();
                    }
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    // Any existing Facebook session is logged out first, so the login runs again
                    // instead of reusing the previous account.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                    // The result arrives in onActivityResult and is routed through callbackManager
                    // to the FacebookCallback registered in onCreate.
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList(
                            "public_profile", "user_friends"));
                    PointEvent.reportLoginClick(loginSource, 3);
                    break;
                }
                break;
            case R.id.ll_google:
                if (mCkbPrimary.isChecked()) {
                    if (loadingPopup != null) {
                        loadingPopup.show();
                    }
                    // Clears any previous Google session before the account chooser opens, but
                    // only when the client is already connected.
                    signOutGoogle();
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(signInIntent, REQUEST_SIGN_IN);

                    PointEvent.reportLoginClick(loginSource, 4);
                }
                break;
            case R.id.tv_skip:
                if (mCkbPrimary.isChecked()) {
                    // Skip passes no user info, so MainActivity opens without USERINFO or
                    // SYNC_DATA extras and no user fields are written to the cache.
                    navigateToMain(null, null);
                    PointEvent.reportLoginClick(loginSource, 1);
                }

                break;
            case R.id.tv_primary:
                PointEvent.reportPolicyClick(2);
                PointEvent.reportLoginClick(loginSource, 5);
                // The policy link works whether or not the consent box is checked.
                Navigator.openPolicy(this);
                break;
        }
    }

    /**
     * Receives profile data for Twitter directly and for Facebook after its login succeeds. The
     * Facebook callback also calls onCancel and onError here, passing 0 as the action code.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.d(share_media.toString() + "=onStart=");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            try {
                // The stored server token, or an empty string on first login, is sent with the
                // request; loginToServer overwrites it with the token the server returns.
                String token = (String) SimpleCache.loadValue(LoginActivity.this, "token", "");

                Map<String, String> params = new HashMap<>();
                // A missing gender, email or icon is sent as the string "0" instead of being left
                // out. For example, a map without "email" yields mail=0.
                params.put("gender", map.get("gender") == null ? "0" : map.get("gender"));
                params.put("mail", map.get("email") == null ? "0" : map.get("email"));
                switch (share_media) {
                    case FACEBOOK:
                        // regs_source tells the server which provider was used: 101 Facebook, 102
                        // Twitter, and 103 Google in handleSignInResult. The display name comes
                        // from the "name" key for Facebook and the "username" key for Twitter. Any
                        // other platform value makes no server call.
                        params.put("regs_source", "101");
                        params.put("face", map.get("iconurl") == null ? "0" : map.get("iconurl"));
                        loginToServer(map.get("name"), map.get("iconurl"), token, map.get("uid"), "", params);
                        break;
                    case TWITTER:
                        params.put("regs_source", "102");
                        params.put("face", map.get("iconurl") == null ? "0" : map.get("iconurl"));
                        loginToServer(map.get("username"), map.get("iconurl"), token, map.get("uid"), "", params);
                        break;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            try {
                Logger.d(share_media.toString() + "=onError=");
                ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.login_failed));
                // Dismissed only if the dialog is showing, so a cancel or error that arrives
                // before the dialog appears is harmless.
                if (loadingPopup != null && loadingPopup.isShowing()) {
                    loadingPopup.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            try {
                Logger.d(share_media.toString() + "=onCancel=");
                ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.login_cancel));
                if (loadingPopup != null && loadingPopup.isShowing()) {
                    loadingPopup.dismiss();
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag needs API 19 (KITKAT), so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the CallbackManager is created and registered
        // with LoginManager. The Facebook button's login result depends on this registration.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookResult(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        umAuthListener.onCancel(SHARE_MEDIA.FACEBOOK, 0);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        umAuthListener.onError(SHARE_MEDIA.FACEBOOK, 0, exception);
                    }

                    // The LoginResult itself is not read. The profile is fetched through
                    // UMShareAPI instead, so Facebook and Twitter share umAuthListener.onComplete.
                    public void handleFacebookResult(LoginResult result) {
                        UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.FACEBOOK, umAuthListener);
                    }
                });

        mTvPrimary.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginSource = getIntent().getIntExtra("LOGIN_SOURCE", 1);

        // The box is pre-checked before the change listener is attached below, so this automatic
        // change sends no click report.
        alreadyIn = App.cache.getBoolean("ALREADYIN", false);
        if (alreadyIn) {
            mCkbPrimary.setChecked(true);
            mPrivacy.setVisibility(View.INVISIBLE);
        } else {
            mPrivacy.setVisibility(View.VISIBLE);
        }
        mCkbPrimary.setOnCheckedChangeListener(this);

        initGoogleClient();
        // Created last in onCreate; the null checks in the click handler and callbacks guard any
        // use before this point.
        loadingPopup = new LoadingDialog(this);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            PointEvent.reportLoginClick(loginSource, 6);
        } else {
            PointEvent.reportLoginClick(loginSource, 7);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to both social SDK handlers first; the Google sign-in result is
        // then picked out by REQUEST_SIGN_IN.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SIGN_IN) {
            // The loading dialog below is closed whether sign-in succeeded or not; on success,
            // loginToServer's request is still pending when it closes.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Logger.d("statusCode==" + result.getStatus().getStatusCode());
            handleSignInResult(result);
            if (loadingPopup != null && loadingPopup.isShowing()) {
                loadingPopup.dismiss();
            }
        }
    }

    private void loginToServer(final String name, final String iconurl, final String token, final String tpid, final String accessToken, Map<String, String> params) {
        // A null response body gives null data, and the user still goes on to MainActivity with
        // only the provider name and icon.
        MusicApi.login(token, tpid, accessToken, params, new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                LoginBean.DataBean data = response.body() == null ? null : response.body().getData();
                // The provider id is cached under LOGIN_TPID only when it is non-empty.
                if (tpid != null && !TextUtils.isEmpty(tpid)) {
                    SimpleCache.saveValue(LoginActivity.this, "LOGIN_TPID", tpid);
                }
                try {
                    Logger.d("" + response.body().toString());
                    if (response != null && response.body() != null && response.body().getData() != null) {
                        // The returned token replaces the cached one read at the start of login,
                        // so the next login sends it back.
                        SimpleCache.saveValue(LoginActivity.this, "token", "" + response.body().getData().getToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UserInfo userInfo = new UserInfo();
                userInfo.setName(name);
                userInfo.setIconurl(iconurl);
                navigateToMain(userInfo, data);
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                Logger.d("" + t.getMessage());
                // On network failure the user stays on this screen with a toast and can try again.
                ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.login_failed));
            }
        });
    }

    private void navigateToMain(UserInfo userInfo, LoginBean.DataBean data) {
        // Records that consent was given; the next onCreate reads this to pre-check the box and
        // hide the privacy row.
        App.cache.put("ALREADYIN", true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("MAIN_COME_FROM", 1);
        // Login fields and the USERINFO and SYNC_DATA extras are written only for a provider
        // login, never for skip.
        if (userInfo != null) {
            App.cache.put("USER_NAME", userInfo.getName());
            App.cache.put("USER_ICON", userInfo.getIconurl());
            App.cache.put("IS_LOGIN", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("USERINFO", userInfo);
            bundle.putSerializable("SYNC_DATA", data);
            intent.putExtras(bundle);
        }
        // The islogin string event is posted before MainActivity starts and this activity
        // finishes.
        EventBus.getInstance().post("islogin");
        startActivity(intent);
        finish();
    }

    private void initGoogleClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.d("onConnectionFailed:" + connectionResult);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Logger.d("handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Logger.d("" + getString(R.string.signed_in_fmt, acct.getDisplayName()));
            final String name = acct.getDisplayName();
            acct.getGivenName();
            acct.getFamilyName();
            String email = acct.getEmail();
            String id = acct.getId();
            Uri photo = acct.getPhotoUrl();
            // A missing photo is sent as "0", both as the face parameter and as the icon stored in
            // UserInfo.
            String photoUrl = photo == null ? "0" : photo.toString();
            Map<String, String> params = new HashMap<>();
            // Gender is not requested from Google, so it is always sent as "0".
            params.put("gender", "0");
            params.put("mail", TextUtils.isEmpty(email) ? "0" : email);
            params.put("regs_source", "103");
            params.put("face", photoUrl);
            String token = (String) SimpleCache.loadValue(this, "token", "");
            loginToServer(name, photoUrl, token, id, "", params);
        }
    }

    private void signOutGoogle() {
        // signOut and revokeAccess run asynchronously with empty callbacks; the caller starts the
        // sign-in intent without waiting for them.
        if (googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {

                }
            });
            Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                }
            });
        }
    }

}
