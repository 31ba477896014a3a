/*
 * Decides, after a delay, whether to open the main screen, the login screen or an ad. A first-run
 * user goes to login and a returning user to main after 2 seconds. The exception is a returning
 * user whose last interstitial close was at least 2 minutes ago: after 4 seconds a preloaded
 * native ad opens if ready, or else an interstitial is requested. The interstitial then races a
 * 1-second timeout: a loaded ad cancels the timeout, and the timeout shows the ad if it is ready
 * by then or else opens main.
 */
package com.music.youngtunes.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.music.youngtunes.R;
import com.music.youngtunes.common.DialogUtils;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.base.App;
import com.music.youngtunes.base.BaseActivity;

public class SplashActivity extends BaseActivity {
  Handler delayHandler;
  InterstitialAd interstitialAd;
  /**
   * Cached flag, false when never stored; it selects between the returning-user and first-run
   * paths.
   */
  boolean alreadyIn;
  /**
   * Acts only on message 1, posted by loadAd; interstitialAd is already set because onCreate calls
   * initAds before loadAd can run.
   */
  private Handler timeoutHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg != null && msg.what == 1) {
        Log.d("time-over-->", "" + System.currentTimeMillis() / 1000);
        if (interstitialAd.isLoaded()) {
          interstitialAd.show();
        } else {
          goToMain();
        }
      }
    }
  };
  boolean resumed = false;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    alreadyIn = App.cache.getBoolean("ALREADYIN", false);
    // Time of the last interstitial close, stored by onAdClosed; 0 when none was recorded.
    long startTime = App.cache.getLong("AD_SPLASH_START_TIME", 0L);
    delayHandler = new Handler();
    // Starts loading the native ad for index -101 now so it may be ready when the 4-second check
    // for that same index runs.
    App.getInstance().reloadNativeAd(-101);
    initAds();
    if (alreadyIn) {//老用户
      final long sinceAdClosed = System.currentTimeMillis() - startTime;
      // Example: last close at 1,000,000 ms and now 1,150,000 gives 150,000, at least 120,000, so
      // the ad path runs; at 1,060,000 the 60,000 gap sends the user to main after 2 s. A stored 0
      // always passes.
      if (sinceAdClosed >= 120000L) {
        delayHandler.postDelayed(new Runnable() {
          @Override public void run() {
            // The native ad is used only if it loaded for this same index; otherwise an
            // interstitial is requested.
            if (App.getInstance().isAdLoaded()
                && App.getInstance().getAdIndex() == -101) {
              Navigator.openNativeAd(SplashActivity.this, -101);
              SplashActivity.this.finish();
            } else {
              loadAd();
              Logger.d("adHandler-->isloaded=false");
            }
          }
        }, 4000l);
      } else {
        navigateAfterDelay(alreadyIn);
      }
    } else {//新用户
      navigateAfterDelay(alreadyIn);
    }
  }

  /**
   * Requests the interstitial with mediation extras and arms the 1-second timeout; the listener
   * set in initAds handles the outcome.
   */
  private void loadAd() {
    Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder().setNativeAdChoicesIconExpandable(false)
        .build();
    final AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, extras).build();
    interstitialAd.loadAd(request);
    timeoutHandler.sendEmptyMessageDelayed(1, 1000L);
  }

  /**
   * returningUser is true for returning users, who go to main, and false for new users, who go to
   * login. Either way it fires after 2000 ms.
   */
  private void navigateAfterDelay(final boolean returningUser) {
    delayHandler.postDelayed(new Runnable() {
      @Override public void run() {
        if (returningUser) {
          goToMain();
        } else {
          goToLogin();
        }
      }
    }, 2000);
  }

  /**
   * Reports that the policy dialog was shown, then reports the user's choice. Privacy opens the
   * policy page. Agree resets the stored ad time and sends first-run users to main and returning
   * users to login. Dismiss closes the splash.
   */
  private void checkConsent() {
    PointEvent.reportPolicyShow();
    DialogUtils.showSplashDialog(this, new DialogUtils.SplashDialogListener() {
      @Override public void onPrivacyClick() {
        PointEvent.reportPolicyClick(2);
        Navigator.openPolicy(SplashActivity.this);
      }

      @Override public void onAgree() {
        PointEvent.reportPolicyClick(1);
        App.cache.putInt("AD_SPLASH_START_TIME", 0);
        if (!alreadyIn) {
          goToMain();
        } else {
          goToLogin();
          PointEvent.reportLoginShow(1);
        }
      }

      @Override public void onDismiss() {
        PointEvent.reportPolicyClick(3);
        finish();
      }
    });
  }

  /**
   * finish() keeps back navigation from returning to the splash screen. Once the splash is
   * finishing, a late timeout or ad callback opens nothing more.
   */
  private void goToMain() {
    if (isFinishing()) return;
    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
    mainIntent.putExtra("MAIN_COME_FROM", 1);
    startActivity(mainIntent);
    finish();
  }

  /**
   * Passes LOGIN_SOURCE 1 and finishes, so back does not return to the splash.
   */
  private void goToLogin() {
    Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
    loginIntent.putExtra("LOGIN_SOURCE", 1);
    startActivity(loginIntent);
    finish();
  }

  @Override protected String getTitleText() {
    return null;
  }

  @Override protected int getLayoutId() {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    return R.layout.activity_splash;
  }

  @Override protected void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override protected void onStop() {
    super.onStop();
    resumed = false;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    resumed = false;
    // A null token removes every pending runnable and message, so no navigation or ad show runs
    // after destruction.
    delayHandler.removeCallbacksAndMessages(null);
    timeoutHandler.removeCallbacksAndMessages(null);
  }

  private void initAds() {
    MobileAds.initialize(SplashActivity.this, "YOUR_ADMOB_APP_ID");
    interstitialAd = new InterstitialAd(SplashActivity.this);
    interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
    interstitialAd.setAdListener(new AdListener() {
      @Override public void onAdLoaded() {
        Log.i("Ads", "onAdLoaded");
        // A screen already navigating away does not show the ad.
        if (isFinishing()) return;
        try {
          interstitialAd.show();
          if (timeoutHandler != null) {
            // Cancels the timeout so it cannot open main over the showing ad.
            timeoutHandler.removeCallbacksAndMessages(null);
          }
        } catch (Exception e) {
        }
      }

      @Override public void onAdFailedToLoad(int errorCode) {
        Log.i("Ads", "onAdFailedToLoad");
        // If the timeout already navigated, the isFinishing check in goToMain makes this call do
        // nothing.
        goToMain();
      }

      @Override public void onAdOpened() {
        // Code to be executed when the ad is displayed.
        Log.i("Ads", "onAdOpened");
        try {
          // Also cancels the timeout when the ad was shown from the timeout path instead of from
          // onAdLoaded.
          if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
          }
        } catch (Exception e) {
        }
      }

      @Override public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
        Log.i("Ads", "onAdLeftApplication");
      }

      @Override public void onAdClosed() {
        // Code to be executed when the interstitial ad is closed.
        Log.i("Ads", "onAdClosed");
        // This becomes the start time read in onCreate, so a launch within the next 2 minutes
        // skips the ad.
        App.cache.putLong("AD_SPLASH_START_TIME", System.currentTimeMillis());
        goToMain();
      }
    });
  }
}
