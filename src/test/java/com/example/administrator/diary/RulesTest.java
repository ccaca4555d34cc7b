/*
 * Checks the VIP end-date arithmetic for 7-day, 15-day and paid month terms by exact expected
 * dates, and checks that TimeUtil.isSameDay returns false on its first call of the day and true
 * after.
 */
package com.example.administrator.diary;

import android.app.Activity;

import com.example.administrator.diary.bmob.VIP;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.Arrays;

import Utils.TimeUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VIP date rules (February 28 days, other months 30) and the once-a-day check. */
public class RulesTest extends DiaryTest {
    @Test
    public void sevenDaysWrapMonthAndYear() {
        // Inside the month the day simply grows, 23 + 7 = 30; past that it wraps, so 26 + 7 = 33
        // becomes June 3.
        assertEquals(Arrays.asList(2020, 5, 30), VIP.vip_7(2020, 5, 23));
        assertEquals(Arrays.asList(2020, 6, 3), VIP.vip_7(2020, 5, 26));
        // February wraps at 28: 21 + 7 = 28 stays in February, while 25 + 7 = 32 becomes March 4.
        assertEquals(Arrays.asList(2021, 2, 28), VIP.vip_7(2021, 2, 21));
        assertEquals(Arrays.asList(2021, 3, 4), VIP.vip_7(2021, 2, 25));
        // December 24 + 7 stays as the 31st, while 28 + 7 = 35 becomes January 5 of the next year.
        assertEquals(Arrays.asList(2020, 12, 31), VIP.vip_7(2020, 12, 24));
        assertEquals(Arrays.asList(2021, 1, 5), VIP.vip_7(2020, 12, 28));
    }

    @Test
    public void fifteenDaysWrapMonthAndYear() {
        assertEquals(Arrays.asList(2020, 6, 30), VIP.vip_15(2020, 6, 15));
        // June 20 + 15 = 35 becomes July 5, and February 20 + 15 = 35 becomes March 7.
        assertEquals(Arrays.asList(2020, 7, 5), VIP.vip_15(2020, 6, 20));
        assertEquals(Arrays.asList(2021, 2, 28), VIP.vip_15(2021, 2, 13));
        assertEquals(Arrays.asList(2021, 3, 7), VIP.vip_15(2021, 2, 20));
        // December 16 + 15 = 31 becomes January 1, 2021.
        assertEquals(Arrays.asList(2021, 1, 1), VIP.vip_15(2020, 12, 16));
    }

    @Test
    public void paidMonthsWrapIntoTheNextYear() {
        // Paid terms add months and keep the day: month 12 + 1 and month 10 + 3 both become
        // January of the next year, and 12 + 3 becomes March.
        assertEquals(Arrays.asList(2020, 6, 5), VIP.payfor_vip(1, 2020, 5, 5));
        assertEquals(Arrays.asList(2020, 3, 12), VIP.payfor_vip(1, 2020, 2, 10));
        assertEquals(Arrays.asList(2021, 1, 5), VIP.payfor_vip(1, 2020, 12, 5));
        assertEquals(Arrays.asList(2020, 12, 5), VIP.payfor_vip(3, 2020, 9, 5));
        assertEquals(Arrays.asList(2021, 1, 5), VIP.payfor_vip(3, 2020, 10, 5));
        assertEquals(Arrays.asList(2021, 2, 5), VIP.payfor_vip(3, 2020, 11, 5));
        assertEquals(Arrays.asList(2021, 3, 5), VIP.payfor_vip(3, 2020, 12, 5));
    }

    @Test
    public void sameDayIsFalseOnceThenTrue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first call finds no stored day, returns false and stores today under time; the
        // second call then returns true.
        assertFalse(TimeUtil.isSameDay(activity));
        assertEquals(LocalDate.now().toString(), pref("time"));
        assertTrue(TimeUtil.isSameDay(activity));
    }
}
