/*
 * Signs a user up through the register screen, then reads the created User and VIP rows back from
 * the cloud to check the gift and the link between the two rows. A second register screen is
 * abandoned after a wrong code and runs first. It proves that this screen's countdown stops once
 * closed and that its phone never gets an account. The last test covers the checks that refuse
 * input before any sign-up.
 */
package com.example.administrator.diary;

import android.app.Activity;
import android.widget.EditText;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.example.administrator.diary.activity.Login;
import com.example.administrator.diary.activity.Register;
import com.example.administrator.diary.bmob.User;
import com.example.administrator.diary.bmob.VIP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Sign-up with an SMS code, the 7-day VIP gift, and the refused inputs. */
public class RegisterTest extends DiaryTest {
    private static final String PHONE = "13812345678";
    private static final String OTHER_PHONE = "13900000000";

    /**
     * Returns a four-digit code that is sure to differ from the expected SMS code.
     */
    private String wrongCode() {
        return smsCode().equals("0000") ? "0001" : "0000";
    }

    // A Register left after a wrong code must not count down on, nor sign its phone up when a later screen's code passes.
    @Test
    public void rightCodeSignsUpWithSevenVipDaysAndFillsLogin() throws InterruptedException {
        // Built with a controller so that the test can close this screen later.
        ActivityController<Register> left = Robolectric.buildActivity(Register.class).setup();
        type(left.get(), R.id.register_phone_number, OTHER_PHONE);
        click(left.get(), R.id.btn_send);
        type(left.get(), R.id.password_r, "pw0");
        type(left.get(), R.id.password_again, "pw0");
        type(left.get(), R.id.register_code, wrongCode());
        click(left.get(), R.id.btn_regist);
        assertEquals("验证码错误！", toast());
        // The btn_send text is the value the countdown changes, so it is what gets watched after
        // closing.
        assertStopsWhenClosed(left, () -> text(left.get(), R.id.btn_send));
        Activity register = start(Login.class);
        // This screen is reached from Login, so a successful sign-up can return there.
        click(register, R.id.view_enter_register);
        register = follow(register);
        type(register, R.id.register_phone_number, PHONE);
        click(register, R.id.btn_send);
        type(register, R.id.password_r, "pw1");
        type(register, R.id.password_again, "pw1");
        type(register, R.id.register_code, wrongCode());
        click(register, R.id.btn_regist);
        assertEquals("验证码错误！", toast());
        // Same screen, now with the correct code; this must lead to Login with the phone and
        // password filled in.
        type(register, R.id.register_code, smsCode());
        click(register, R.id.btn_regist);
        Activity login = follow(register);
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.username_login)).getText().toString());
        assertEquals("pw1", ((EditText) login.findViewById(R.id.password_login)).getText().toString());
        // One-element arrays let the anonymous listeners write their results back.
        final User[] user = new User[1];
        final VIP[] vip = new VIP[1];
        // Starts at -1 so that a callback that never ran fails the count check instead of passing
        // as 0.
        final int[] others = {-1};
        new BmobQuery<User>().addWhereEqualTo("username", PHONE).findObjects(new FindListener<User>() {
            public void done(List<User> list, BmobException e) {
                user[0] = list.get(0);
            }
        });
        new BmobQuery<User>().addWhereEqualTo("username", OTHER_PHONE).findObjects(new FindListener<User>() {
            public void done(List<User> list, BmobException e) {
                others[0] = list.size();
            }
        });
        // The VIP row is fetched by the id stored under vipuid.
        new BmobQuery<VIP>().getObject(pref("vipuid"), new QueryListener<VIP>() {
            public void done(VIP row, BmobException e) {
                vip[0] = row;
            }
        });
        idle();
        assertEquals(0, others[0]);
        assertEquals(pref("vipuid"), user[0].getVipid());
        assertEquals(PHONE, vip[0].getUserid());
        assertEquals("15", vip[0].getPoint());
        // The expected end date is vip_7 applied to today's year, month and day.
        List<Integer> today = VIP.getStartdate();
        assertEquals(VIP.vip_7(today.get(0), today.get(1), today.get(2)),
                Arrays.asList(Integer.valueOf(vip[0].getEnd_year()), Integer.valueOf(vip[0].getEnd_mounth()), Integer.valueOf(vip[0].getEnd_day())));
    }

    @Test
    public void emptyOrUnequalPasswordsAndBadPhoneAreRefused() {
        Register register = start(Register.class);
        // Ten digits, one fewer than PHONE, so sending the code is refused.
        type(register, R.id.register_phone_number, "1381234567");
        click(register, R.id.btn_send);
        assertEquals("请正确填写手机号！", toast());
        type(register, R.id.password_r, "pw1");
        // Only the first password is filled, which gives the empty-password toast; a differing
        // second password then gives the mismatch toast.
        click(register, R.id.btn_regist);
        assertEquals("密码不能为空！", toast());
        type(register, R.id.password_again, "pw2");
        click(register, R.id.btn_regist);
        assertEquals("两次密码不一致", toast());
        // No refusal moves to another screen.
        assertNull(nextScreen(register));
    }
}
