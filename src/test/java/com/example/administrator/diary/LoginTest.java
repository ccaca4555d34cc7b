/*
 * Checks Login and Forget_password against an account made with User.signUp. A good login opens
 * StartPage and stores the account's fields in prefs; wrong or empty input only raises toasts. The
 * reset flow refuses mismatched or incomplete input and accepts the texted code only once. Its
 * countdown stops when the screen is destroyed.
 */
package com.example.administrator.diary;

import android.app.Activity;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.example.administrator.diary.activity.Forget_password;
import com.example.administrator.diary.activity.Login;
import com.example.administrator.diary.activity.StartPage;
import com.example.administrator.diary.bmob.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Logging in with a signed-up account, and resetting its password. */
public class LoginTest extends DiaryTest {
    private static final String PHONE = "13812345678";

    // The account Register signs up, with a VIP row id already stored on it.
    private User signedUp() {
        User user = new User();
        user.setUsername(PHONE);
        user.setPassword("pw1");
        user.setNickname("星云用户");
        user.setMobilePhoneNumber(PHONE);
        user.setHeadurl("nodata");
        user.setVipid("vip1");
        // The callback does nothing; idle() below lets the sign-up finish before the user is
        // returned.
        user.signUp(new SaveListener<User>() {
            public void done(User u, BmobException e) {
            }
        });
        idle();
        return user;
    }

    /**
     * Each call opens a new Login screen, so earlier attempts leave no typed text behind.
     */
    private Login logIn(String phone, String password) {
        Login login = start(Login.class);
        type(login, R.id.username_login, phone);
        type(login, R.id.password_login, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void accountLogsInAndStoresItsPrefs() {
        User user = signedUp();
        Login login = logIn(PHONE, "pw1");
        assertEquals(StartPage.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals(PHONE, pref("userid"));
        // userobjectid is the object id that sign-up assigned, not the phone number kept in
        // userid.
        assertEquals(user.getObjectId(), pref("userobjectid"));
        assertEquals("星云用户", pref("username"));
        assertEquals("nodata", pref("headurl"));
        assertEquals("vip1", pref("vipuid"));
        assertEquals("true", pref("islogin"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        signedUp();
        Login login = logIn(PHONE, "pw2");
        assertEquals("账号或密码错误", toast());
        type(login, R.id.password_login, "");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空！", toast());
        // With both fields empty the phone warning shows, so the phone is checked before the
        // password.
        type(login, R.id.username_login, "");
        click(login, R.id.btn_login);
        assertEquals("手机号不能为空！", toast());
        assertNull(nextScreen(login));
        // islogin is never written, so it reads as null rather than false.
        assertNull(pref("islogin"));
    }

    @Test
    public void smsCodeResetsThePassword() {
        signedUp();
        Activity forget = start(Login.class);
        click(forget, R.id.btn_forget);
        forget = follow(forget);
        type(forget, R.id.register_phone_number, PHONE);
        type(forget, R.id.password_r, "pw9");
        type(forget, R.id.password_again, "pw8");
        // Mismatched passwords are refused at the send-code step.
        click(forget, R.id.btn_send);
        assertEquals("两次密码不一致", toast());
        click(forget, R.id.btn_regist);
        assertEquals("请把信息填写完整！", toast());
        // Before the reset the old password still logs in, on a separate Login screen.
        assertEquals(StartPage.class.getName(), nextScreen(logIn(PHONE, "pw1")).getComponent().getClassName());
        type(forget, R.id.password_again, "pw9");
        click(forget, R.id.btn_send);
        // smsCode reads the last four characters of the latest SMSSDK log line.
        type(forget, R.id.register_code, smsCode());
        click(forget, R.id.btn_regist);
        assertEquals("修改成功！", toast());
        // Submitting the same code again fails, so a code works only once.
        click(forget, R.id.btn_regist);
        assertEquals("验证码错误！", toast());
        assertEquals(StartPage.class.getName(), nextScreen(logIn(PHONE, "pw9")).getComponent().getClassName());
    }

    @Test
    public void leftResetScreenStopsCountingDown() throws InterruptedException {
        // Built directly rather than through start(), so it stays out of the list that
        // closeScreens closes; assertStopsWhenClosed destroys it itself.
        ActivityController<Forget_password> left = Robolectric.buildActivity(Forget_password.class).setup();
        type(left.get(), R.id.register_phone_number, PHONE);
        type(left.get(), R.id.password_r, "pw9");
        type(left.get(), R.id.password_again, "pw9");
        click(left.get(), R.id.btn_send);
        // The send button's label carries the countdown, so it must not change for over a second
        // after destroy.
        assertStopsWhenClosed(left, () -> text(left.get(), R.id.btn_send));
    }
}
