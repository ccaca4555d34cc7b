/*
 * Saves a VIP row for a logged-in user through vipRow, then checks the user info screen against
 * it. The first test reaches the screen from Me, whose size and word extras must reappear there.
 * The others show a lapsed row as expired and follow an avatar pick through the gallery picker to
 * the saved path.
 */
package com.example.administrator.diary;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.example.administrator.diary.activity.Me;
import com.example.administrator.diary.activity.UserInfo;
import com.example.administrator.diary.bmob.User;
import com.example.administrator.diary.bmob.VIP;
import com.yancy.gallerypick.activity.PickActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user info screen, its VIP state and the new avatar; the VIP end day is inclusive. */
public class UserInfoTest extends DiaryTest {
    /**
     * Taken when the test object is built, so the saved end date and the expected text use the
     * same day.
     */
    private final LocalDate today = LocalDate.now();

    @Test
    public void userInfoShowsVipRowAndMeCounts() {
        vipRow(today);
        Activity me = start(Me.class, new Intent(app, Me.class).putExtra("size", 3).putExtra("word", 120));
        click(me, R.id.user_face);
        Activity info = follow(me);
        assertEquals("Lv 1", text(info, R.id.vip_level));
        assertEquals("15", text(info, R.id.tv_jifen));
        // The end date shows without zero padding: month 3, day 5 must read year-3-5.
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), text(info, R.id.info_state));
        assertEquals("黄金会员", text(info, R.id.tv_state));
        assertEquals("3", text(info, R.id.diary_size));
        assertEquals("120", text(info, R.id.word));
    }

    @Test
    public void rowEndedYesterdayShowsExpired() {
        // An end of yesterday must read as expired and hide the VIP icon. The first test shows an
        // end of today still as active.
        vipRow(today.minusDays(1));
        Activity info = start(UserInfo.class);
        assertEquals("已到期", text(info, R.id.tv_state));
        assertEquals(View.GONE, info.findViewById(R.id.vip_icon_info).getVisibility());
    }

    @Test
    public void pickedImageBecomesTheAvatar() {
        vipRow(today);
        User user = new User();
        user.setUsername("13800000004");
        pref("userobjectid", save(user));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity info = start(UserInfo.class);
        click(info, R.id.user_head_info);
        // The latest dialog is the one the head click opened; its txt2 entry leads to the gallery
        // picker.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.txt2).performClick();
        idle();
        Intent open = nextScreen(info);
        assertEquals(PickActivity.class.getName(), open.getComponent().getClassName());
        PickActivity pick = start(PickActivity.class, open);
        // PickActivity starts a system activity for a result. The test answers it with a file URI
        // for face.png in the app's files dir.
        ShadowActivity.IntentForResult system = shadowOf(pick).getNextStartedActivityForResult();
        String face = new File(app.getFilesDir(), "face.png").getPath();
        shadowOf(pick).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(face))));
        idle();
        // The picked path must be stored both in the headurl preference and in the user's row.
        assertEquals(face, pref("headurl"));
        assertEquals(face, user(pref("userobjectid")).getHeadurl());
        assertTrue(ShadowToast.showedToast("头像更新成功！"));
    }

    /**
     * Logs in 13800000004, saves a level 1 row with 15 points ending on the given day, and stores
     * its id under vipuid.
     */
    private void vipRow(LocalDate end) {
        loggedIn("13800000004");
        VIP vip = new VIP();
        vip.setUserid("13800000004");
        vip.setViplevel("1");
        vip.setLevel_point("30");
        vip.setPoint("15");
        vip.setEnd_year(String.valueOf(end.getYear()));
        vip.setEnd_mounth(String.valueOf(end.getMonthValue()));
        vip.setEnd_day(String.valueOf(end.getDayOfMonth()));
        pref("vipuid", save(vip));
    }

    /**
     * The listener fills a one-element array, and idle() runs before the read so the posted answer
     * is delivered before row[0] is returned.
     */
    private User user(String id) {
        final User[] row = new User[1];
        new BmobQuery<User>().getObject(id, new QueryListener<User>() {
            @Override
            public void done(User object, BmobException e) {
                row[0] = object;
            }
        });
        idle();
        return row[0];
    }
}
