package com.example.administrator.diary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import Utils.SharedPrefsUtil;
import server.DiaryServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the stand-in server, the cloud store, prefs, screens, toasts. */
@RunWith(RobolectricTestRunner.class)
public abstract class DiaryTest {
    protected Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        System.setProperty("diary.server", DiaryServer.start());
        app = RuntimeEnvironment.getApplication();
        // MainActivity initialises the cloud before any other screen opens.
        Bmob.initialize(app, "YOUR_BMOB_APP_ID");
    }

    /** Closes the test's screens, so none of them hears a later test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.close();
    }

    protected void pref(String key, Object value) {
        if (value instanceof Boolean) SharedPrefsUtil.putValue(app, "xingyun", key, (boolean) (Boolean) value);
        else if (value instanceof Integer) SharedPrefsUtil.putValue(app, "xingyun", key, (int) (Integer) value);
        else SharedPrefsUtil.putValue(app, "xingyun", key, (String) value);
    }

    protected String pref(String key) {
        Object v = app.getSharedPreferences("xingyun", 0).getAll().get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** The prefs that Login leaves for a signed-in user. */
    protected void loggedIn(String userid) {
        pref("islogin", true);
        pref("userid", userid);
    }

    /** Saves a row through the cloud stand-in, as the app does, and returns its id. */
    protected String save(BmobObject row) {
        String[] id = new String[1];
        row.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                id[0] = s;
            }
        });
        idle();
        return id[0];
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** Opens the screen that the activity started last, as the system would. */
    protected Activity follow(Activity from) {
        Intent next = nextScreen(from);
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next app screen the activity started (permission requests, which go to the system, are skipped). */
    protected Intent nextScreen(Activity from) {
        Intent next;
        do next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null);
        return next;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, idling the main looper, until an answer of the stand-in server has arrived. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Closes the screen, then checks over a second that what it shows stays still: no timer of it runs on. */
    protected void assertStopsWhenClosed(ActivityController<?> screen, Supplier<Object> shown) throws InterruptedException {
        screen.destroy();
        idle();
        Object before = shown.get();
        Thread.sleep(1100);
        idle();
        assertEquals(before, shown.get());
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last code that the SMS stand-in logged. */
    protected String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.length() - 4);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
