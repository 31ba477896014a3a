/*
 * Checks under Robolectric that sharing a video from an activity launches the Facebook SDK's share
 * screen with a link built from the video id. The @Before step has to run first, because the share
 * path needs the SDK's init provider registered and the INTERNET permission granted.
 */
package com.music.youngtunes.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

    @Before
    public void installAsTheDeviceWould() {
        // A device creates the manifest's providers and grants its normal permissions at start;
        // Robolectric does neither by itself.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.music.youngtunes.FacebookInitProvider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @Test
    public void shareVideoOpensFacebookShareWithTheSongsLink() {
        // A bare Activity driven through setup() gives shareVideo a resumed host, and its shadow
        // records every activity it starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaylistHelper.shareVideo(activity, "dQw4");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
        // The share arguments are nested: the METHOD_ARGS bundle holds a "params" bundle, and that
        // bundle's "link" entry must end with the id passed to shareVideo.
        Bundle args = started.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("http://videos.example/?videoid=dQw4", args.getBundle("params").getString("link"));
    }
}
