package com.music.youngtunes;

import android.app.Activity;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the server replacement, launches the launcher activity
 * and prints the screen the start ends on. -Dstart.run=returning first skips sign-in on a first
 * run, then starts again as a returning user and opens each tab of the main screen.
 * Not a test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Activity screen = AppLauncher.launch();
        if ("returning".equals(System.getProperty("start.run"))) {
            System.out.println("== Route: " + AppLauncher.route);
            print("First run", screen);
            screen.findViewById(R.id.ckb_priority).performClick();
            screen.findViewById(R.id.tv_skip).performClick();
            AppLauncher.idle(1000);
            screen = AppLauncher.launch();
        }
        System.out.println("== Route: " + AppLauncher.route);
        print("Started on", screen);
        RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rg_tabs);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            AppLauncher.idle(3000);
            print("Tab " + (i + 1), screen);
        }
    }

    private static void print(String label, Activity screen) {
        System.out.println("== " + label + ": " + screen.getClass().getSimpleName());
        for (String text : AppLauncher.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
