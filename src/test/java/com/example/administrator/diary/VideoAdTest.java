/*
 * Tests VideoAd's point tasks and purchases against a VIP row saved by vipRow and reread by vip()
 * after each click. Check-in adds 5 points once a day, and the note task pays 10 once after a note
 * is published today. 7 or 15 VIP days cost 30 or 60 points; they extend a live end date or start
 * from today once it has lapsed.
 */
package com.example.administrator.diary;

import android.app.Activity;
import android.widget.ProgressBar;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.example.administrator.diary.activity.Me;
import com.example.administrator.diary.activity.VideoAd;
import com.example.administrator.diary.bmob.VIP;
import com.example.administrator.diary.view.QianDaoDialog;
import com.example.administrator.diary.view.VipDialog;
import com.example.administrator.diary.view.VipDialog_15;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Daily check-in, the note task and buying VIP days with points. */
public class VideoAdTest extends DiaryTest {
    private String vipid;

    @Test
    public void checkInOnceADayAddsPointsAndShowsDialog() throws InterruptedException {
        List<Integer> now = VIP.getStartdate();
        // The end is VIP.vip_7 of the three parts from VIP.getStartdate(), with 15 points to
        // start.
        vipRow(VIP.vip_7(now.get(0), now.get(1), now.get(2)), "15");
        Activity me = start(Me.class);
        click(me, R.id.tv_qiandao);
        Activity ad = follow(me);
        click(ad, R.id.tv_renwu_qiandao);
        // Check-in adds 5: 15 becomes 20, both in the stored row and in the label.
        assertEquals("20", vip().getPoint());
        assertEquals("20", text(ad, R.id.tv_renwu_jifen));
        assertTrue(ShadowDialog.getLatestDialog() instanceof QianDaoDialog);
        // Starting VideoAd again shows the task as done, so it cannot be claimed twice the same
        // day.
        Activity again = start(VideoAd.class);
        assertEquals("已完成", text(again, R.id.tv_renwu_qiandao));
        assertFalse(again.findViewById(R.id.tv_renwu_qiandao).isClickable());
        ActivityController<VideoAd> left = Robolectric.buildActivity(VideoAd.class).setup();
        assertStopsWhenClosed(left, () -> ((ProgressBar) left.get().findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void noteTaskOpensAfterPublishingTodayAndPaysOnce() {
        // With a 2020 end and no note published yet, the task reads 未完成 and cannot be tapped.
        vipRow(Arrays.asList(2020, 1, 1), "15");
        Activity before = start(VideoAd.class);
        assertEquals("未完成", text(before, R.id.tv_rj));
        assertFalse(before.findViewById(R.id.tv_rj).isClickable());
        // Storing today's ISO date under fabu_riji marks a note as published today and unlocks the
        // reward.
        pref("fabu_riji", LocalDate.now().toString());
        Activity ad = start(VideoAd.class);
        assertEquals("领取", text(ad, R.id.tv_rj));
        click(ad, R.id.tv_rj);
        // The note task pays 10: 15 becomes 25.
        assertEquals("25", vip().getPoint());
        Activity again = start(VideoAd.class);
        assertEquals("已完成", text(again, R.id.tv_rj));
        assertFalse(again.findViewById(R.id.tv_rj).isClickable());
    }

    @Test
    public void pointsExtendALiveMembership() {
        LocalDate end = LocalDate.now().plusDays(3);
        vipRow(Arrays.asList(end.getYear(), end.getMonthValue(), end.getDayOfMonth()), "95");
        Activity ad = start(VideoAd.class);
        click(ad, R.id.day_7);
        List<Integer> end7 = VIP.vip_7(end.getYear(), end.getMonthValue(), end.getDayOfMonth());
        // 7 days cost 30 (95 to 65) and are added to the current end, three days ahead, not to
        // today.
        assertEnd(end7, "65");
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        click(ad, R.id.day_15);
        // 15 days cost 60 (65 to 5) and chain onto the end from the 7-day purchase.
        assertEnd(VIP.vip_15(end7.get(0), end7.get(1), end7.get(2)), "5");
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog_15);
    }

    @Test
    public void expiredMembershipStartsTodayAndTooFewPointsToast() {
        // A 2020 end has lapsed, so 15 days bought now start from today, and 80 minus 60 leaves
        // 20.
        vipRow(Arrays.asList(2020, 12, 30), "80");
        Activity ad = start(VideoAd.class);
        click(ad, R.id.day_15);
        LocalDate now = LocalDate.now();
        assertEnd(VIP.vip_15(now.getYear(), now.getMonthValue(), now.getDayOfMonth()), "20");
        // Toasts are cleared before each refused buy so the check sees only the new one.
        ShadowToast.reset();
        click(ad, R.id.day_7);
        assertTrue(ShadowToast.showedToast("积分不够！"));
        ShadowToast.reset();
        click(ad, R.id.day_15);
        assertTrue(ShadowToast.showedToast("积分不够！"));
        assertEquals("20", vip().getPoint());
    }

    /**
     * Parses the stored end parts as integers, so "05" and 5 compare equal. The point string is
     * checked exactly.
     */
    private void assertEnd(List<Integer> end, String point) {
        VIP row = vip();
        assertEquals(end, Arrays.asList(Integer.valueOf(row.getEnd_year()),
                Integer.valueOf(row.getEnd_mounth()), Integer.valueOf(row.getEnd_day())));
        assertEquals(point, row.getPoint());
    }

    private void vipRow(List<Integer> end, String point) {
        loggedIn("13800000004");
        VIP vip = new VIP();
        vip.setUserid("13800000004");
        vip.setViplevel("1");
        vip.setLevel_point("30");
        vip.setPoint(point);
        vip.setEnd_year(String.valueOf(end.get(0)));
        vip.setEnd_mounth(String.valueOf(end.get(1)));
        vip.setEnd_day(String.valueOf(end.get(2)));
        vipid = save(vip);
        pref("vipuid", vipid);
    }

    /**
     * Reads the row by vipid; idle() lets the posted answer arrive before row[0] is returned.
     */
    private VIP vip() {
        final VIP[] row = new VIP[1];
        new BmobQuery<VIP>().getObject(vipid, new QueryListener<VIP>() {
            @Override
            public void done(VIP object, BmobException e) {
                row[0] = object;
            }
        });
        idle();
        return row[0];
    }
}
