/*
 * Opens single pages of the settings area in a bare page activity and checks what they show and
 * store. The open helper builds that activity for one page id, so each call gives a fresh page
 * that reads its state anew. The feedback test also reads the request lines the test server
 * records, to see what was sent.
 */
package com.music.youngtunes.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.base.App;
import com.music.youngtunes.common.DialogUtils;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.ui.activity.SimpleBackPage;
import com.music.youngtunes.ui.activity.SimplePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import server.MusicServer;

/** The settings page, the about, policy and FAQ pages, and the feedback page and prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Kept so a test can read the request lines the server received.
     */
    private MusicServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void settingsSwitchAutoPlayAndSignOut() throws Exception {
        // Marks the user as signed in before the page is built, so the sign-out row is shown.
        App.cache.put("IS_LOGIN", true);
        Activity settings = open(SimpleBackPage.SETTINGS);
        settings.findViewById(R.id.switch_Activate).performClick();
        assertFalse(MusicApi.autoPlay);
        // A second, freshly built settings page shows the switch off, so the choice outlives the
        // page that made it.
        assertFalse(((Checkable) open(SimpleBackPage.SETTINGS).findViewById(R.id.switch_Activate)).isChecked());

        View signOut = settings.findViewById(R.id.rl_signout);
        assertTrue(signOut.isShown());
        AppLauncher.idle(0);
        signOut.performClick();
        // Confirms in the prompt the tap opened. The stored login flag is read with a default of
        // true, so only a stored false passes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertFalse(App.cache.getBoolean("IS_LOGIN", true));
        assertFalse(signOut.isShown());
        AppLauncher.idle(0);
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndSentWhenFilled() throws Exception {
        Activity feedback = open(SimpleBackPage.FEEDBACK);
        // With both fields empty, submit shows a toast and leaves the page open.
        feedback.findViewById(R.id.rl_submit).performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // The feedback prompt has its own empty check with its own toast, and it stays shown.
        Dialog prompt = DialogUtils.showFeedbackDialog(feedback);
        prompt.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());

        ((EditText) feedback.findViewById(R.id.et_desc)).setText("More jazz, please");
        ((EditText) feedback.findViewById(R.id.et_email)).setText("dee@example.com");
        AppLauncher.idle(0);
        // With the fields filled in, submit closes the page. The request may arrive later, so the
        // loop waits up to 100 rounds of 20 ms for the server to record it.
        feedback.findViewById(R.id.rl_submit).performClick();
        assertTrue(feedback.isFinishing());
        AppLauncher.idle(0);
        for (int i = 0; i < 100 && server.received.stream().noneMatch(l -> l.contains("More jazz")); i++) {
            Thread.sleep(20);
        }
        // The list of received lines is the failure message, so a miss shows what the server did
        // get.
        assertTrue(server.received.toString(), server.received.stream().anyMatch(
                l -> l.startsWith("/commit_user_feedback/") && l.contains("More jazz, please") && l.contains("dee@example.com")));
    }

    @Test
    public void aboutShowsVersionAndOpensPolicyAndFaqLoadsThePageOfTheLanguage() throws Exception {
        Activity about = open(SimpleBackPage.ABOUT);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.privacy).performClick();
        // The privacy tap only records an intent. It is launched here so its web view loads the
        // policy address.
        Activity policy = AppLauncher.start(shadowOf(about).getNextStartedActivity());
        assertEquals("http://policy.example/privacy_statement/",
                shadowOf((WebView) policy.findViewById(R.id.policy_web)).getLastLoadedUrl());

        // Under the starting default locale the English FAQ loads. Once the default is switched to
        // Japan, a newly opened page loads the Japanese one.
        assertEquals("file:///android_asset/faq_en.html", faqUrl());
        Locale.setDefault(Locale.JAPAN);
        assertEquals("file:///android_asset/faq_ja.html", faqUrl());
    }

    /**
     * Opens a new FAQ page on each call, so the page reads the default locale as it stands at that
     * moment.
     */
    private static String faqUrl() {
        return shadowOf((WebView) open(SimpleBackPage.FAQ).findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Passes the page's value under BUNDLE_KEY_PAGE and runs the activity through setup, so it is
     * created, resumed and visible when returned.
     */
    private static Activity open(SimpleBackPage page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        return Robolectric.buildActivity(SimplePageActivity.class, intent).setup().get();
    }
}
