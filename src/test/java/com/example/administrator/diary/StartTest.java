/*
 * Launches StartPage three times, setting one more preference before each later run, and checks
 * the screen it starts: MainActivity with neither set, SplashActivity with open_ad, and
 * LockActivity once islock is set as well, so the lock takes precedence over the splash.
 */
package com.example.administrator.diary;

import com.example.administrator.diary.activity.LockActivity;
import com.example.administrator.diary.activity.MainActivity;
import com.example.administrator.diary.activity.SplashActivity;
import com.example.administrator.diary.activity.StartPage;

import org.junit.Test;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The launcher opens the lock, the splash or the main screen. */
public class StartTest extends DiaryTest {
    @Test
    public void launcherOpensLockThenSplashThenMain() {
        // The xUtils app handle must exist before any screen starts.
        assertNotNull(x.app());
        assertEquals(MainActivity.class.getName(), nextScreen(start(StartPage.class)).getComponent().getClassName());
        pref("open_ad", true);
        assertEquals(SplashActivity.class.getName(), nextScreen(start(StartPage.class)).getComponent().getClassName());
        pref("islock", true);
        assertEquals(LockActivity.class.getName(), nextScreen(start(StartPage.class)).getComponent().getClassName());
    }
}
