package com.music.youngtunes.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.ui.activity.SimpleBackPage;
import com.music.youngtunes.ui.activity.SimplePageActivity;
import com.music.youngtunes.ui.fragment.AlbumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    @Test
    public void openAlbumShowsTheAlbumPageWithItsExtras() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openAlbum(app, "Today's hits", "42", 1, 2);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SimplePageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SimpleBackPage.ALBUM.getValue(), intent.getIntExtra("BUNDLE_KEY_PAGE", 0));
        SimplePageActivity page = (SimplePageActivity) AppLauncher.start(intent);
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof AlbumFragment);
        Bundle args = shown.getArguments();
        assertEquals("42", args.getString("key_id"));
        assertEquals(1, args.getInt("KEY_type"));
        assertEquals(2, args.getInt("SOURCE_FROM"));
    }
}
