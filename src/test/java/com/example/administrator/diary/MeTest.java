/*
 * Drives the Me screen through real clicks and checks what it shows and where each entry leads,
 * then checks the about page. Data is set up before the screen starts: a logged-in user,
 * preferences and saved cloud notes, or a Setting row written to disk for the update check. The
 * opened helper clicks one view and returns the intent that click started, so each entry is judged
 * by its target class name alone.
 */
package com.example.administrator.diary;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;


import com.example.administrator.diary.activity.AboutUs;
import com.example.administrator.diary.activity.Login;
import com.example.administrator.diary.activity.MainActivity;
import com.example.administrator.diary.activity.Me;
import com.example.administrator.diary.activity.UserInfo;
import com.example.administrator.diary.bmob.BmobCloudDB;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Me screen's counts, user, badge, update check and entries; the about page. */
public class MeTest extends DiaryTest {
    @Test
    public void showsCountsUserAndBadgeAndOpensEntries() throws Exception {
        // The two notes saved below belong to u1, so they are counted only because this user is
        // logged in first.
        loggedIn("u1");
        pref("username", "Ann");
        pref("vip", true);
        note("Hi", "hello");
        note("", "abc");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.enter_me);
        Me me = (Me) follow(main);
        // The word count takes titles and contents together: Hi (2) + hello (5) + empty (0) + abc
        // (3) = 10, while contents alone would give 8.
        assertEquals("2", text(me, R.id.tv_diary));
        assertEquals("10", text(me, R.id.tv_word));
        assertEquals("Ann", text(me, R.id.tv_denglu));
        assertEquals(View.VISIBLE, me.findViewById(R.id.vip_me).getVisibility());
        ImageView head = me.findViewById(R.id.user_head);
        // The avatar is set asynchronously, so the test waits for a drawable before asserting on
        // it.
        await(() -> head.getDrawable() != null);
        assertNotNull(head.getDrawable());
        // Each pair is a clickable view id and its expected target class relative to the app
        // package; the loop adds the package prefix before comparing.
        Object[][] entries = {{R.id.enter_lock, "Lock"}, {R.id.enter_zhiku, "activity.Zhuti"},
                {R.id.enter_recyclebin, "activity.Recyclebin"}, {R.id.enter_ziti, "activity.Ziti"},
                {R.id.pai_ban, "activity.Check"}, {R.id.enter_translate, "Translate.Translate"},
                {R.id.enter_feed_back, "activity.FeedBack"}, {R.id.about_us, "activity.AboutUs"},
                {R.id.qie_huan, "activity.Login"}, {R.id.tv_qiandao, "activity.VideoAd"}};
        for (Object[] e : entries) {
            assertEquals("com.example.administrator.diary." + e[1], opened(me, (Integer) e[0]).getComponent().getClassName());
        }
        // For a logged-in user the face opens UserInfo and passes the same word total that the
        // tv_word label shows.
        Intent info = opened(me, R.id.user_face);
        assertEquals(UserInfo.class.getName(), info.getComponent().getClassName());
        assertEquals("10", info.getStringExtra("word"));
    }

    @Test
    public void loggedOutFaceAndCheckInOpenLogin() {
        // No loggedIn call here, so the screen is in its logged-out state: no badge, and both the
        // face and tv_qiandao lead to Login instead of UserInfo and VideoAd.
        Me me = start(Me.class);
        assertEquals(View.GONE, me.findViewById(R.id.vip_me).getVisibility());
        assertEquals(Login.class.getName(), opened(me, R.id.user_face).getComponent().getClassName());
        assertEquals(Login.class.getName(), opened(me, R.id.tv_qiandao).getComponent().getClassName());
    }

    @Test
    public void checkUpdateComparesCloudVersionCode() throws Exception {
        Me me = start(Me.class);
        // Before any Setting row exists the cloud lookup fails and gives the failure toast; the
        // same click is then repeated after each write, so only the stored versioncode changes
        // between checks.
        click(me, R.id.check_updata);
        assertEquals("版本获取失败！", toast());
        // A stored versioncode of 2 is reported as a newer version, and 1 is reported as current.
        setting("2");
        click(me, R.id.check_updata);
        assertEquals("发现新版本，请到应用市场下载！", toast());
        setting("1");
        click(me, R.id.check_updata);
        assertEquals("当前是最新版本！", toast());
    }

    @Test
    public void aboutShowsNameAndVersionAndBackCloses() {
        AboutUs about = start(AboutUs.class);
        assertEquals("星云日记", text(about, R.id.about_name));
        assertEquals("版本 1.0", text(about, R.id.about_version));
        click(about, R.id.iv_back);
        assertTrue(about.isFinishing());
    }

    /**
     * Each call clicks one view and takes the next started intent, so calls must come one click at
     * a time and in order.
     */
    private Intent opened(Me me, int id) {
        click(me, id);
        return nextScreen(me);
    }

    // The cloud console made the Setting row, so it is written into the stand-in's table file.
    private void setting(String versioncode) throws Exception {
        // Rewrites the whole table file with one row, so successive calls replace the Setting row
        // instead of adding another.
        Files.write(new File(app.getFilesDir(), "bmob_Setting.json").toPath(),
                ("[{\"objectId\":\"r7j9aaag\",\"versioncode\":\"" + versioncode + "\"}]").getBytes());
    }

    /**
     * Saves a cloud note owned by u1, which matches the loggedIn id used in the first test.
     */
    private void note(String title, String content) {
        BmobCloudDB row = new BmobCloudDB();
        row.setTitle(title);
        row.setContent(content);
        row.setUserid("u1");
        save(row);
    }
}
