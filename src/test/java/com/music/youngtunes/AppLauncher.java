package com.music.youngtunes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.youngtunes.ui.activity.NativeAdActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: starts the manifest's launcher activity as the host would and follows the screens
 * it hands on to, closing the ad screen as a user would.
 */
public final class AppLauncher {
    /** The screens the last launch passed through, by class name, the launcher first. */
    public static final List<String> route = new ArrayList<>();

    private AppLauncher() {
    }

    /** Launches the launcher activity and returns the screen the start ends on. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        route.clear();
        return follow(start(intent));
    }

    /** Follows activities that finish after starting another; one that stays 6 s is the end. */
    public static Activity follow(Activity current) throws Exception {
        for (int hops = 0; hops < 10; hops++) {
            for (int waited = 0; waited < 6000 && !current.isFinishing(); waited += 250) {
                idle(250);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (!current.isFinishing() || next == null) {
                return current;
            }
            current = start(next);
            if (current instanceof NativeAdActivity) {
                current.findViewById(R.id.iv_close).performClick();
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // Robolectric decodes no media: each sound the app opens is taken as a half-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        route.add(cls.getSimpleName());
        idle(0);
        return activity;
    }

    /**
     * Runs the main looper through the given time in 100 ms steps, giving the server and the io
     * threads a little real time on each step so their answers come back within it.
     */
    public static void idle(long millis) throws InterruptedException {
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(millis, 100)));
            millis -= 100;
        } while (millis > 0);
    }

    /** Texts of the text views shown on screen, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
