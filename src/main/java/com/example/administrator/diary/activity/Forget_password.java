/*
 * Resets a password by SMS code. send() validates the phone number and the matching password pair,
 * registers the SMS callback, requests a code and starts a 60-second countdown on the send button.
 * The callback is moved onto the main thread: a delivered code unlocks the submit button, and a
 * verified code leads to equal(). equal() finds the User whose username equals the phone number,
 * and updateUser() writes the new password to that record by its objectId. onDestroy cancels the
 * timer and unregisters the callback.
 */
package com.example.administrator.diary.activity;

import Utils.ActivityCollector;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.administrator.diary.R;
import com.example.administrator.diary.bmob.User;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class Forget_password extends AppCompatActivity {
    private EditText editText_password,editText_password_again,editText_phone,editText_code;
    private Button button_register,button_send;
    /**
     * Countdown seconds, shared by the timer ticks and send(), which resets it to 60.
     */
    private int i = 60;
    private Timer timer;
    /**
     * Becomes true only once the SMS service confirms a code was sent.
     */
    private boolean register_is_clickable = false;
    private boolean yanzhengma_tongdao_yichang = false;   // 验证码通道有异常
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    private void initView() {

        // Bmob is initialised here, before any query or update on this screen runs.
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");

        editText_password = findViewById(R.id.password_r);
        editText_password_again = findViewById(R.id.password_again);
        button_register = findViewById(R.id.btn_regist);
        editText_phone = findViewById(R.id.register_phone_number);
        editText_code = findViewById(R.id.register_code);
        button_send = findViewById(R.id.btn_send);

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });

        button_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and code are read at click time, so the number checked is whatever the
                // field holds now.
                if (register_is_clickable) {
                    SMSSDK.submitVerificationCode("86", editText_phone.getText().toString() , editText_code.getText().toString());
                    button_register.setText("请稍等...");
                }else {
                    Toast.makeText(Forget_password.this,"请把信息填写完整！",Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * The task fires at once and then every 1000 ms on a background thread, so UI changes go
     * through runOnUiThread. Starting from 60 it shows "60秒" down to "1秒", and on the next tick,
     * about 60 seconds in, it shows "重新发送", makes the button clickable again and cancels the
     * timer.
     */
    private void timer(final Button button) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (i != 0) {
                            button.setText(i+"秒");
                            button.setClickable(false);
                            i--;
                        }
                        else if(i==0){
                            button.setText("重新发送");
                            button.setClickable(true);
                            timer.cancel();
                        }
                    }
                });
            }
        },0,1000);
    }

    private void send() {
        String password = editText_password.getText().toString();
        String phonenumber = editText_phone.getText().toString();
        String password_again = editText_password_again.getText().toString();
        boolean isphone = isMobile(phonenumber);
        // The else-if chain reports only the first failing check, in order: an empty password, a
        // bad phone number, then a mismatch.
        if(isphone && !password.isEmpty() && password.equals(password_again))
        {
            // "86" is the country code used for both requesting and later submitting the code.
            SMSSDK.registerEventHandler(eventHandler); //注册短信回调
            SMSSDK.getVerificationCode("86",editText_phone.getText().toString());
            timer(button_send);
            // The first tick reaches the UI thread only after send() returns, so the reset to 60
            // is in place before any text is shown; on a resend it replaces the 0 left by the last
            // countdown.
            i = 60;

        }else if(password.isEmpty() || password_again.isEmpty())
        {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();

        } else if(!isphone)
        {
            Toast.makeText(this, "手机号有误！", Toast.LENGTH_SHORT).show();

        } else if(!password.equals(password_again))
        {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();

        }
    }

    //正则表达式判断手机号格式
    public static boolean isMobile(String str)
    {
        // Requires exactly eleven characters: "1", one character from the bracket class, then nine
        // digits; "13812345678" matches, "12812345678" does not.
        Pattern pattern = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$");
        return pattern.matcher(str).matches();
    }


    EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data)
        {
            // afterEvent gives no thread guarantee, so event, result and data are packed into
            // arg1, arg2 and obj and handled on a new main-looper Handler.
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg)
                {
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // On failure the data is cast to Throwable and printed; the submit button
                    // stays locked.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
                    {
                        if(result == SMSSDK.RESULT_COMPLETE){
                            //回调完成
                            Toast.makeText(Forget_password.this, "验证码已发送！", Toast.LENGTH_SHORT).show();
                            register_is_clickable = true;
                        }
                        else
                        {
                            ((Throwable)data).printStackTrace();
                            Toast.makeText(Forget_password.this, "验证码通道出现异常！", Toast.LENGTH_SHORT).show();
                            yanzhengma_tongdao_yichang = true;
                        }
                    }
                    else if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                        //提交验证码
                        if(result == SMSSDK.RESULT_COMPLETE) {
                            //验证通过
                            equal();    //更新数据
                        }else {
                            //验证失败
                            ((Throwable) data).printStackTrace();
                            Toast.makeText(Forget_password.this, "验证码错误！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }
            }).sendMessage(msg);

        }
    };

    /**
     * Phone numbers are stored as usernames; the first match is updated, and an empty result
     * counts as failure.
     */
    private void equal() {
        BmobQuery<User> categoryBmobQuery = new BmobQuery<User>();
        String n = editText_phone.getText().toString();
        categoryBmobQuery.addWhereEqualTo("username",n);
        categoryBmobQuery.findObjects(new FindListener<User>() {
            @Override
            public void done(List<User> object, BmobException e) {
                if (e == null) {
                    if (object != null && !object.isEmpty()) {
                        updateUser(object.get(0).getObjectId());
                    } else {
                        Toast.makeText(Forget_password.this, "修改密码失败", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Forget_password.this, "修改密码失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void updateUser(String id) {

        // The update object carries only the new password, which is applied to the record with the
        // given objectId.
        User user = new User();
        user.setPassword(editText_password.getText().toString());
        user.update(id, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e==null){
                    Toast.makeText(Forget_password.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    button_register.setText("修改成功！");
                }else{
                    Toast.makeText(Forget_password.this, "修改失败！" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating a destroyed screen; the SMS callback is
        // removed as well.
        if (timer != null) timer.cancel();
        SMSSDK.unregisterEventHandler(eventHandler);
        ActivityCollector.removeActivity(this);
    }
}
