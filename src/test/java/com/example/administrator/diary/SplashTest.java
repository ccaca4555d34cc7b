/*
 * Checks the delayed hand-off of the screen StartPage forwards to when open_ad is true. Nothing
 * starts at first; after 1500 ms of idle time, MainActivity is started and that screen is
 * finishing.
 */
package com.example.administrator.diary;

import android.app.Activity;

import com.example.administrator.diary.activity.MainActivity;
import com.example.administrator.diary.activity.StartPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash shows briefly, then opens the main screen. */
public class SplashTest extends DiaryTest {
    @Test
    public void splashShowsBrieflyThenOpensMain() {
        pref("open_ad", true);
        Activity splash = follow(start(StartPage.class));
        assertNull(nextScreen(splash));
        idleFor(1500);
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
