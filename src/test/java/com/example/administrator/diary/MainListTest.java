/*
 * Checks MainActivity's list of cloud notes. It shows only the signed-in user's rows, newest
 * first, even with no network, and it switches between list and grid. It reloads and recolours on
 * EventBus messages. VIP counts as valid through the end day of the VIP row that the "vipuid" pref
 * names.
 */
package com.example.administrator.diary;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.diary.Search.SearchDiary;
import com.example.administrator.diary.activity.MainActivity;
import com.example.administrator.diary.activity.PublishPage;
import com.example.administrator.diary.bean.EventMsg;
import com.example.administrator.diary.bmob.BmobCloudDB;
import com.example.administrator.diary.bmob.VIP;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.time.LocalDate;

import Utils.VipState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main list of the user's cloud notes; rule: VipState's end day. */
public class MainListTest extends DiaryTest {
    private void note(String userid, String title) {
        BmobCloudDB row = new BmobCloudDB();
        row.setUserid(userid);
        row.setTitle(title);
        row.setContent(title + " text");
        save(row);
    }

    /**
     * Stores the end date as three strings on a VIP row and returns the saved row's id, which the
     * tests put in the "vipuid" pref.
     */
    private String vip(LocalDate end) {
        VIP vip = new VIP();
        vip.setEnd_year(String.valueOf(end.getYear()));
        vip.setEnd_mounth(String.valueOf(end.getMonthValue()));
        vip.setEnd_day(String.valueOf(end.getDayOfMonth()));
        return save(vip);
    }

    /**
     * Only for positions already laid out: findViewHolderForAdapterPosition returns null
     * otherwise, and this line then throws.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void showsOwnNotesNewestFirstAndSwitchesToGrid() {
        loggedIn("u1");
        pref("vipuid", vip(LocalDate.of(2099, 12, 31)));
        note("u1", "first");
        // A row of another user, which must not appear, so the count below is 2.
        note("u2", "other");
        note("u1", "second");
        // Clearing the active network shows net_alert, yet the list still loads its rows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.net_alert).getVisibility());
        assertEquals("true", pref("vip"));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // "second" was saved last and sits at position 0, so rows come newest first.
        assertEquals("second", ((TextView) row(list, 0, R.id.item_title)).getText().toString());
        assertEquals("first text", ((TextView) row(list, 1, R.id.item_content)).getText().toString());
        // Toggling the layout stores "v" under "RecyclerView" at once, but the grid and the toast
        // appear only after the looper runs on for 2000 ms.
        click(main, R.id.view_list);
        assertEquals("v", pref("RecyclerView"));
        idleFor(2000);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // In grid mode a row's content text is hidden.
        assertEquals(View.GONE, row(list, 0, R.id.item_content).getVisibility());
        assertEquals("刷新完毕！", toast());
    }

    @Test
    public void buttonsOpenTheirScreensAndEventsReloadAndRecolour() {
        loggedIn("u1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.float_btn_main);
        assertEquals(PublishPage.class.getName(), nextScreen(main).getComponent().getClassName());
        click(main, R.id.view_search);
        assertEquals(SearchDiary.class.getName(), nextScreen(main).getComponent().getClassName());
        // A note saved after the screen loaded shows up only after the refresh message and a 2000
        // ms idle.
        note("u1", "new");
        EventBus.getDefault().post(new EventMsg("refresh"));
        idleFor(2000);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        pref("theme", 3);
        EventBus.getDefault().post(new EventMsg("refresh_theme"));
        // Asserted straight after the post with no idle, so the toolbar is recoloured during the
        // post itself.
        assertEquals(app.getColor(R.color.co_3), ((ColorDrawable) main.findViewById(R.id.toolbar_2).getBackground()).getColor());
    }

    @Test
    public void vipLastsThroughItsEndDayOnly() {
        loggedIn("u1");
        pref("vipuid", vip(LocalDate.now()));
        MainActivity main = start(MainActivity.class);
        // An end day of today still counts as VIP.
        assertEquals("true", pref("vip"));
        pref("vipuid", vip(LocalDate.now().minusDays(1)));
        // Called directly to re-check with the new vipuid; idle lets the lookup's callback write
        // false.
        VipState.isvip(main);
        idle();
        assertEquals("false", pref("vip"));
    }
}
