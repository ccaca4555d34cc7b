/*
 * Handles phone-number sign-up: a verification code is requested by SMS, the user checks it, and
 * on success the account is created in the cloud. Control flows from the send-code button through
 * isMobile and getCode to SMSSDK. The register button runs currect, which sets the shared flag,
 * then submitCode. SMSSDK's result comes back through eventHandler on the main thread and triggers
 * register_final, signUp, givevip and save_vipid_todb in turn, each started only from the previous
 * one's success callback. The last step opens Login with the new credentials and finishes this
 * screen.
 */
package com.example.administrator.diary.activity;

import Utils.ActivityCollector;
import Utils.SharedPrefsUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.administrator.diary.BaseUrl;
import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bmob.User;
import com.example.administrator.diary.bmob.VIP;
import com.example.administrator.diary.net.Net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Register extends AppCompatActivity {
    private View view;
    private View view_login;
    private Button button_register,button_send;
    /**
     * Set only by currect. It is true only when both password fields are non-empty and equal, and
     * it gates submitCode.
     */
    private boolean flag=false;
    private EditText editText_code,editText_password, editText_password_again, editText_phone;
    /**
     * SMSSDK may call afterEvent off the main thread, so the event, result and data are packed
     * into a Message and handled on the main looper, where Toasts and register_final can touch the
     * views.
     */
    EventHandler eventHandler = new EventHandler() {
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            new android.os.Handler(Looper.getMainLooper(), new android.os.Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // A completed code request only shows a Toast. Only a completed code
                    // submission continues to register_final.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码回调
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            Toast.makeText(Register.this, "验证码已发送！", Toast.LENGTH_SHORT).show();
                        } else {
                            ((Throwable) data).printStackTrace();
                            Toast.makeText(Register.this, "验证码通道出现异常！", Toast.LENGTH_SHORT).show();

                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码回调
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            //提交验证码成功
                            register_final();
                        } else {

                            ((Throwable) data).printStackTrace();
                            Toast.makeText(Register.this, "验证码错误！", Toast.LENGTH_SHORT).show();

                        }

                    }
                    return false;
                }
            }).sendMessage(msg);

        }

    };
    /**
     * Countdown seconds shown on the send button. The timer tasks decrement it and getCode resets
     * it to 60.
     */
    private int i = 60;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registers this screen with ActivityCollector. onDestroy removes it again.
        ActivityCollector.addActivity(this);
        Theme.setNavigationBarColor(this,getResources().getColor(R.color.color_b));
        Theme.setBarColor(getResources().getColor(R.color.color_n),Register.this);
        init();
    }

    private void init() {
        // Bmob must be initialised before the signUp, save and update calls made later in this
        // screen.
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        editText_password = findViewById(R.id.password_r);
        editText_password_again = findViewById(R.id.password_again);
        button_register = findViewById(R.id.btn_regist);
        editText_phone = findViewById(R.id.register_phone_number);
        view_login = findViewById(R.id.view_enter_login);
        editText_code = findViewById(R.id.register_code);
        button_send = findViewById(R.id.btn_send);
        view_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Register.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
        button_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证密码正确性
                currect();
                // currect runs first and updates flag synchronously. The code is sent for checking
                // only when the two password entries passed.
                if(flag) {
                    //提交验证码
                    submitCode();
                }
            }
        });
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        view = findViewById(R.id.login_q_w_w);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Register.this, "后期版本中开放！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //提交验证码
    private void submitCode(){
        // Sends the typed phone number and code with country code 86. The result arrives later in
        // eventHandler as EVENT_SUBMIT_VERIFICATION_CODE.
        SMSSDK.submitVerificationCode("86",editText_phone.getText().toString(),editText_code.getText().toString());
        //提示正在提交
        button_register.setText("请稍等...");
    }

    //验证码验证通过后执行
    private void register_final() {
        String password;
        String phonenumber;
        password = editText_password.getText().toString();
        phonenumber = editText_phone.getText().toString();
        //进行新增操作。先验证注册是否成功，再进行赋予会员权限操作
        signUp("星云用户",password, phonenumber);
    }
    /**
     * Each call replaces the timer field with a new Timer that ticks every 1000 ms from time zero.
     * Each tick hops to the UI thread before it reads or writes i and the button.
     */
    private void timer(final Button button) {
        //启动倒计时
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With i at 60 the button shows 60 down to 1 and stays unclickable. The
                        // tick after i reaches 0 shows the resend text, makes the button clickable
                        // again and cancels the timer, about 60 seconds in all.
                        if (i != 0) {
                            button.setText(i + "秒");
                            button.setClickable(false);
                            i--;
                        } else if (i==0){
                            button.setText("重新发送");
                            button.setClickable(true);
                            timer.cancel();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }


    private void getCode() {
        //取值，电话判断
        String phonenumber = editText_phone.getText().toString();
        // A number must pass isMobile before an SMS is requested. Otherwise only a Toast is shown
        // and nothing else changes.
        boolean isphone = isMobile(phonenumber);
        if (isphone) {
            SMSSDK.registerEventHandler(eventHandler); //注册短信回调
            // getCode runs in a click handler on the UI thread, and the ticks are queued with
            // runOnUiThread. So the i = 60 reset after timer(...) takes effect before the first
            // tick reads i.
            SMSSDK.getVerificationCode("86",editText_phone.getText().toString());
            //已发送验证码
            //传值后有按钮进行判断性设置
            timer(button_send);
            //归位
            i = 60;
        } else {
            Toast.makeText(this, "请正确填写手机号！", Toast.LENGTH_SHORT).show();
        }
    }

    private void currect() {
        String password;
        String password_again;
        password = editText_password.getText().toString();
        password_again = editText_password_again.getText().toString();
        // Case trace: "abc"/"abc" sets flag true. ""/"" and "abc"/"" hit the empty-password
        // branch. "abc"/"abd" reaches the mismatch branch, which is the only case left once both
        // are non-empty and differ.
        if (password.equals(password_again) && !password.isEmpty()) {
            flag=true;
        } else if (password.isEmpty() || password_again.isEmpty()) {
            Toast.makeText(Register.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            flag=false;
        } else if (!password.equals(password_again)) {
            Toast.makeText(Register.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
            flag=false;
        }
    }

    private void re(String username, String password, String phonenumber) {
        // Sends a form POST with xUtils to BaseUrl.Diary. The fields are type=register, the
        // credentials and the current date formatted as yyyy-MM-dd, e.g. 2024-03-05.
        RequestParams requestParams = new RequestParams(BaseUrl.Diary);
        //获取当前时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        //发送数据
        requestParams.addBodyParameter("type", "register");
        requestParams.addBodyParameter("username", username);
        requestParams.addBodyParameter("password", password);
        requestParams.addBodyParameter("phonenumber", phonenumber);
        requestParams.addBodyParameter("createtime", date);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("201")) {
                } else if (result.contains("401")) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The Bmob username is the phone number, and the username argument becomes only the nickname.
     * Profile fields start as empty strings, with a default signature text and a "nodata" head
     * URL.
     */
    private void signUp(String username, final String password, final String phonenumber) {
        //存到云端
        User user = new User();
        user.setUsername(phonenumber);
        user.setPassword(password);
        user.setNickname(username);
        user.setMobilePhoneNumber(phonenumber);
        user.setVipid("");
        user.setBirthday("");
        user.setSex("");
        user.setText("这家伙很懒，什么也没留下！");
        user.setHeadurl("nodata");
        // On success the flow goes on to givevip with the phone number as the VIP user id. Any
        // BmobException is shown to the user as the phone-taken message, and the flow stops there.
        user.signUp(new SaveListener<User>() {
            @Override
            public void done(User user, BmobException e)
            {
                if (e == null)
                {
                    Toast.makeText(Register.this, "注册成功", Toast.LENGTH_SHORT).show();
                    button_register.setText("注册成功");
                    //成功后，送7天会员
                    givevip(phonenumber);
                }
                else
                {
                    Toast.makeText(Register.this, "手机号被占用", Toast.LENGTH_SHORT).show();
                    button_register.setText("手机号被占用");
                }
            }

        });
    }

    /**
     * The pattern must match the whole string, so it needs exactly 11 characters: a 1, one
     * character from the bracket class, then nine digits. "13812345678" passes, while "1381234567"
     * (10 digits) and "23812345678" fail.
     */
    public static boolean isMobile(String phone) {
        String regex = "^[1][3,4,5,6,7,8,9][0-9]{9}$";
        return Pattern.compile(regex).matcher(phone).matches();
    }

    private void givevip(String uid){
        // The three values returned by getStartdate go into VIP.vip_7. Elements 0, 1 and 2 of its
        // result then fill the end year, month and day fields below.
        List<Integer> list=VIP.getStartdate();
        list=VIP.vip_7(list.get(0),list.get(1),list.get(2));
        VIP vip=new VIP();
        vip.setUserid(uid);
        vip.setViplevel("1");
        vip.setLevel_point("30");
        vip.setPoint("15");
        vip.setStart_time(Net.getTime());
        vip.setEnd_year(String.valueOf(list.get(0)));
        vip.setEnd_mounth(String.valueOf(list.get(1)));
        vip.setEnd_day(String.valueOf(list.get(2)));
        // save reports the new record's id as vipid. This id is stored locally and then written
        // onto the user record, and the second write runs only if this save succeeded.
        vip.save(new SaveListener<String>() {
            @Override
            public void done(String vipid, BmobException e) {
                if(e==null){
                    //存本地
                    SharedPrefsUtil.putValue(Register.this,"xingyun","vipuid",vipid);
                    Toast.makeText(Register.this, "已赠送7天会员！", Toast.LENGTH_SHORT).show();
                    //保存vipid到云端对应user数据
                    save_vipid_todb(vipid);
                } else {
                    Toast.makeText(Register.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void save_vipid_todb(String vipid){
        //注册成功，送会员，存id到本地，存id到云端user中对应项
        //直接保存即可
        User user = BmobUser.getCurrentUser(User.class);
        // getCurrentUser returns Bmob's cached logged-in user. Only vipid is changed before update
        // sends the record back.
        user.setVipid(vipid);
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    Toast.makeText(Register.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                //注册和保存都成功后返回登陆页面，并传回登陆的账号和内容
                Intent intent = new Intent(Register.this,Login.class);
                // Login receives result=true and the phone number and password read from the
                // fields at this moment.
                intent.putExtra("result",true);
                intent.putExtra("username",editText_phone.getText().toString());
                intent.putExtra("password",editText_password.getText().toString());
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its thread does not keep posting UI updates after the screen is
        // gone. The timer is null if no code was ever requested.
        if (timer != null) timer.cancel();
        // Unregisters the handler so SMSSDK callbacks no longer reach this destroyed activity.
        SMSSDK.unregisterEventHandler(eventHandler);
        ActivityCollector.removeActivity(this);
    }
}
