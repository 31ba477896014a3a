/*
 * Drives LoginActivity through Google, Facebook and Twitter sign-in, with accounts supplied
 * through static setters. It then checks the stored login state and the name shown in My music.
 * The consent checkbox gates each provider button, so clickWithConsent ticks it first.
 * assertSignedInAs waits for the activity to finish, reads the caches and starts the MainActivity
 * it handed on to. One test points the app at a local server that answers only 503, to show the
 * flow still reaches MainActivity.
 */
package com.music.youngtunes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.base.App;
import com.music.youngtunes.common.SimpleCache;
import com.sun.net.httpserver.HttpServer;
import com.umeng.facebook.AccessToken;
import com.umeng.facebook.login.LoginManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/** Sign-in by each provider, through the sign-in stand-ins, to the server and My music's header. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void forgetAccounts() {
        // Robolectric keeps static fields between tests, so a chosen account, token or profile
        // left set here would sign in the next test.
        GoogleSignInApi.setChosenAccount(null);
        LoginManager.setGrantedToken(null);
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.FACEBOOK, null);
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.TWITTER, null);
    }

    @Test
    public void googleNeedsConsentThenSignsInWhilePrivacyOpensAnyway() throws Exception {
        GoogleSignInApi.setChosenAccount(new GoogleSignInAccount("g-7", "ann@example.com", "Ann Lee", "Ann", "Lee", null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_google).performClick();
        // Without consent, the Google button starts no sign-in activity.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        AppLauncher.idle(0);
        login.findViewById(R.id.tv_primary).performClick();
        // The privacy link opens the policy page even without consent. The page arrives as
        // BUNDLE_KEY_PAGE, which reads 0 when missing.
        assertEquals(SimpleBackPage.POLICY.getValue(), shadowOf(login).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));

        login.findViewById(R.id.ckb_priority).performClick();
        AppLauncher.idle(0);
        login.findViewById(R.id.ll_google).performClick();
        // With consent, the click starts the account chooser for a result. Answering RESULT_OK
        // with an empty intent lets the activity pick up the account set above.
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertSignedInAs(login, "Ann Lee", "g-7");
    }

    @Test
    public void facebookSignsIn() throws Exception {
        LoginManager.setGrantedToken(new AccessToken("fb-token"));
        // The Facebook profile carries its display name under "name", while the Twitter profiles
        // use "username".
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.FACEBOOK, profile("fb-8", "name", "Bo Facebook"));
        LoginActivity login = clickWithConsent(R.id.ll_facebook);
        ShadowActivity.IntentForResult loginScreen = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(loginScreen.intent, Activity.RESULT_OK, new Intent());
        assertSignedInAs(login, "Bo Facebook", "fb-8");
    }

    @Test
    public void twitterSignsIn() throws Exception {
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.TWITTER, profile("tw-9", "username", "cy_tweets"));
        // Twitter needs no activity result: the click alone leads to the server sign-in.
        assertSignedInAs(clickWithConsent(R.id.ll_twitter), "cy_tweets", "tw-9");
    }

    @Test
    public void anErrorStatusFromTheServerStillLeavesForMain() throws Exception {
        // Port 0 takes any free loopback port, and every request gets a 503 with no body, since
        // the length is -1.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> exchange.sendResponseHeaders(503, -1));
        down.start();
        TestServer.pointAt("http://127.0.0.1:" + down.getAddress().getPort() + "/");
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.TWITTER, profile("tw-9", "username", "cy_tweets"));
        LoginActivity login = clickWithConsent(R.id.ll_twitter);
        // Waits up to 100 rounds of 100 ms idle for the activity to finish after the error answer.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            AppLauncher.idle(100);
        }
        down.stop(0);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningUserCanSkipThoughTheConsentBoxIsHidden() throws Exception {
        // ALREADYIN marks a returning user: the consent container is hidden, yet tv_skip works
        // without ticking the box.
        App.cache.put("ALREADYIN", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.privacy_ctn).getVisibility());
        login.findViewById(R.id.tv_skip).performClick();
        AppLauncher.idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static Map<String, String> profile(String uid, String nameKey, String name) {
        // Each provider reads its display name from its own key, so the caller names the key.
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", uid);
        profile.put(nameKey, name);
        return profile;
    }

    private static LoginActivity clickWithConsent(int buttonId) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ckb_priority).performClick();
        // Idling runs any work posted by the checkbox tap before the provider button is clicked.
        AppLauncher.idle(0);
        login.findViewById(buttonId).performClick();
        return login;
    }

    /** Waits for the server's answer, then opens the main screen the sign-in hands on to. */
    private static void assertSignedInAs(LoginActivity login, String name, String tpid) throws Exception {
        // Sign-in ends by finishing the activity. Up to 100 rounds of 100 ms idle plus a 20 ms
        // sleep leave time for the server answer.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            AppLauncher.idle(100);
            Thread.sleep(20);
        }
        // Sign-in state is kept in two places: the IS_LOGIN flag in App.cache and the provider uid
        // under LOGIN_TPID in SimpleCache.
        assertTrue(App.cache.getBoolean("IS_LOGIN", false));
        assertEquals(tpid, SimpleCache.loadValue(login, "LOGIN_TPID", ""));

        Activity main = AppLauncher.start(shadowOf(login).getNextStartedActivity());
        main.findViewById(R.id.rb_my_music).performClick();
        AppLauncher.idle(500);
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Page 3 of the main pager is My music; its tv_name must show the provider's name and be
        // visible on screen.
        TextView shownName = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.tv_name);
        assertEquals(name, shownName.getText().toString());
        assertTrue(shownName.isShown());
    }
}
