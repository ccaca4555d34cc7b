/*
 * Checks the gesture lock end to end by drawing patterns with synthetic touches. The first test
 * sets a pattern on Lock, then goes through StartPage to LockActivity; its forget link opens Login
 * and the right pattern opens MainActivity. The second test runs five misses into a timed block.
 */
package com.example.administrator.diary;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.example.administrator.diary.activity.LockActivity;
import com.example.administrator.diary.activity.Login;
import com.example.administrator.diary.activity.MainActivity;
import com.example.administrator.diary.activity.StartPage;

import org.junit.Test;

import Utils.LockPatternView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The gesture lock is set on Lock and asked for by LockActivity. */
public class LockTest extends DiaryTest {
    // Draws the cells (row, column pairs) on a 300x300 pattern view.
    private void draw(Activity activity, int... cells) {
        LockPatternView view = activity.findViewById(R.id.gesturepwd_unlock_lockview);
        // Laying the view out at exactly 300 by 300 px puts the touch points below at 50, 150 and
        // 250, the middle of three 100 px bands.
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 300, 300);
        // Each pair gets one event and the up event repeats the last cell. For (0,0),(1,1),(2,1)
        // that is down at 50,50, moves to 150,150 and 150,250, then up at 150,250 through the
        // clamped index.
        for (int k = 0; k <= cells.length; k += 2) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int r = cells[Math.min(k, cells.length - 2)], c = cells[Math.min(k, cells.length - 2) + 1];
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50 + 100 * c, 50 + 100 * r, 0));
        }
        idle();
    }

    private String opened(Activity from) {
        return nextScreen(from).getComponent().getClassName();
    }

    @Test
    public void patternSetOnLockOpensMainFromLockActivity() {
        Lock lock = start(Lock.class);
        ((Switch) lock.findViewById(R.id.switch_item)).setChecked(true);
        draw(lock, 0, 0, 1, 1, 2, 2, 2, 1);
        assertEquals("true", pref("islock"));
        // The pattern is stored as (row,column) pairs in drawing order.
        assertEquals("(0,0),(1,1),(2,2),(2,1)", pref("lock"));
        // StartPage sees islock true and forwards to LockActivity.
        Activity locked = follow(start(StartPage.class));
        click(locked, R.id.forget_open_page);
        assertEquals(Login.class.getName(), opened(locked));
        // A fresh LockActivity, since the earlier one has already started Login.
        locked = start(LockActivity.class);
        draw(locked, 0, 0, 1, 1, 2, 2, 2, 1);
        assertEquals(MainActivity.class.getName(), opened(locked));
    }

    @Test
    public void fiveMissesBlockInputForSixtySeconds() throws InterruptedException {
        pref("lock", "(0,0),(0,1),(0,2)");
        LockActivity locked = start(LockActivity.class);
        TextView text = locked.findViewById(R.id.lock_text);
        // Four misses leave one try, so the fifth below trips the block.
        for (int miss = 1; miss <= 4; miss++) draw(locked, 1, 0, 1, 1);
        assertEquals("密码错误,还可输入1次", text.getText().toString());
        draw(locked, 1, 0, 1, 1);
        assertEquals("密码已输错5次", toast());
        // The right pattern is ignored while blocked, and no screen opens.
        draw(locked, 0, 0, 0, 1, 0, 2);
        assertNull(nextScreen(locked));
        // The countdown is a java.util.Timer, so it runs on the real clock.
        for (int s = 0; s < 700 && !text.getText().toString().contains("请等待 0 秒"); s++) {
            // Polls every 100 ms for up to 70 s, past the sixty-second block.
            Thread.sleep(100);
            idle();
        }
        draw(locked, 0, 0, 0, 1, 0, 2);
        assertEquals(MainActivity.class.getName(), opened(locked));
    }
}
