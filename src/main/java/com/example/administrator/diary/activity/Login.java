/*
 * Login screen that checks the entered account and password with Bmob's loginByAccount. On success
 * it saves the user's id, object id, nickname, head URL, VIP id and login/lock flags in the
 * "xingyun" preferences. It then closes every activity registered with ActivityCollector and opens
 * StartPage. The activity registers with ActivityCollector in onCreate and removes itself in
 * onDestroy, so a finishAll call can reach it. receive pre-fills the fields from the launching
 * Intent. post is an HTTP login through xUtils against BaseUrl.Diary; it reads status codes from
 * the response text and saves the first returned user through save_userid.
 */
package com.example.administrator.diary.activity;

import Utils.ActivityCollector;
import Utils.SharedPrefsUtil;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.example.administrator.diary.BaseUrl;
import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bean.UserBean;
import com.example.administrator.diary.bmob.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Login extends AppCompatActivity implements View.OnClickListener {
    private Button login;
    private EditText et_username, et_password;
    Button button_forget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Registering lets ActivityCollector.finishAll close this screen together with the others
        // after a successful login.
        ActivityCollector.addActivity(this);
        init();
        permission();
        // receive writes into the EditTexts, so it has to come after init has looked them up.
        receive();
        view = findViewById(R.id.login_q_w_w);
        view_enter_register = findViewById(R.id.view_enter_register);
        view_enter_register.setOnClickListener(this);
        view.setOnClickListener(this);

    }

    private void init() {
        // Bmob must be initialised before BmobUser.loginByAccount is called from this activity.
        Bmob.initialize(this,"YOUR_BMOB_APP_ID");

        et_username = findViewById(R.id.username_login);
        et_password = findViewById(R.id.password_login);
        login = findViewById(R.id.btn_login);
        button_forget =  findViewById(R.id.btn_forget);

        login.setOnClickListener(this);
        button_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login.this,Forget_password.class);
                startActivity(intent);
            }
        });
        Theme.setNavigationBarColor(this, getResources().getColor(R.color.color_b));
        Theme.setBarColor(getResources().getColor(R.color.color_n),this);
    }

    /**
     * Sends a form body with type=login, phonenumber and password, then branches on codes found in
     * the response text.
     */
    private void post()  {
        final String phonenumber = et_username.getText().toString();
        String password = et_password.getText().toString();
        RequestParams params = new RequestParams(BaseUrl.Diary);
        params.addBodyParameter("type","login");
        params.addBodyParameter("phonenumber",phonenumber);
        params.addBodyParameter("password",password);

        //以POST方式请求数据
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                // Codes are matched by substring in this order. A response that contains both
                // "202" and "402" takes the success branch, and a response with none of the three
                // codes changes nothing.
                if (result.contains("202")){
                    //登录成功，保存id值
                    Toast.makeText(Login.this,"登录成功！",Toast.LENGTH_SHORT).show();
                    // save_userid parses the whole response as a JSON array of user objects.
                    save_userid(phonenumber,result);
                }else if (result.contains("402")){
                    // On a failed login, the button's own label is replaced with the error text
                    // instead of showing a toast.
                    login.setTextSize(16);
                    login.setText("密码有误");
                }else if (result.contains("403")){
                    login.setText("用户不存在");
                    login.setTextSize(16);
                }
            }
            // Network errors, cancellation and completion all leave the screen unchanged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }
    
    /**
     * Fields are filled only when the Intent carries "result" as true. Otherwise they stay empty.
     */
    private void receive() {
        Intent intent = getIntent();
        boolean result = intent.getBooleanExtra("result",false);
        if (result){
            String username = intent.getStringExtra("username");
            String password = intent.getStringExtra("password");
            et_username.setText(username);
            et_password.setText(password);
        }
    }
    /**
     * Reads username and headurl from the first element of the array only, then marks islogin
     * true. The phone number passed in as id is not written.
     */
    private void save_userid(String id,String json) {
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        Gson gson = new Gson();
        ArrayList<UserBean> userBeanArrayList = new ArrayList<>();
        for (JsonElement user : jsonArray){
            UserBean userBean = gson.fromJson(user,UserBean.class);
            userBeanArrayList.add(userBean);
        }
        String username = userBeanArrayList.get(0).getUsername();
        String headurl = userBeanArrayList.get(0).getHeadurl();
        SharedPrefsUtil.putValue(this,"xingyun","username",username);
        SharedPrefsUtil.putValue(this,"xingyun","headurl",headurl);
        SharedPrefsUtil.putValue(this, "xingyun", "islogin", true);
    }
    private void loginByAccount(final String username, final String password) {
        // Bmob delivers the outcome to done, with e == null meaning success.
        BmobUser.loginByAccount(username, password, new LogInListener<User>(){
            @Override
            public void done(User user, BmobException e) {
                if (e == null) {
                    login.setTextSize(16);
                    Toast.makeText(Login.this,"登录成功!", Toast.LENGTH_SHORT).show();
                    login.setText("登录成功");
                    // The typed account string, not a field of the returned User, is stored as
                    // "userid".
                    SharedPrefsUtil.putValue(Login.this,"xingyun","userid",username);
                    SharedPrefsUtil.putValue(Login.this,"xingyun","userobjectid",user.getObjectId());
                    SharedPrefsUtil.putValue(Login.this,"xingyun","username",user.getNickname());
                    SharedPrefsUtil.putValue(Login.this,"xingyun","headurl",user.getHeadurl());
                    SharedPrefsUtil.putValue(Login.this,"xingyun","vipuid",user.getVipid());
                    SharedPrefsUtil.putValue(Login.this, "xingyun", "islogin", true);
                    // A fresh login sets the stored lock flag back to false.
                    SharedPrefsUtil.putValue(Login.this, "xingyun", "islock", false);
                    // Closes every registered activity, this one included, so back from StartPage
                    // does not return to Login or to an older MainActivity.
                    ActivityCollector.finishAll();
                    Intent intent = new Intent(Login.this,StartPage.class);
                    startActivity(intent);

                } else {
                    // Every Bmob exception, network failures included, shows the same
                    // wrong-account message.
                    Toast.makeText(Login.this,"账号或密码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private View view;
    private View view_enter_register;
    /**
     * Handles the login button, the register entry and the login_q_w_w view. The forget button has
     * its own listener in init.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                String username = et_username.getText().toString();
                String password = et_password.getText().toString();

                // When both fields are empty, the username check comes first, so only the
                // empty-phone toast is shown.
                if (!username.isEmpty()&&!password.isEmpty()){
                    loginByAccount(username,password);
                }else if (username.isEmpty()){
                    Toast.makeText(this,"手机号不能为空！",Toast.LENGTH_SHORT).show();
                }else if (password.isEmpty()){
                    Toast.makeText(this,"密码不能为空！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.view_enter_register:
                Intent intent = new Intent(Login.this,Register.class);
                startActivity(intent);
                // Login is finished when going to Register, so back from Register does not return
                // here.
                finish();
                break;
            case R.id.login_q_w_w:
                Toast.makeText(Login.this,"后期版本中开放！",Toast.LENGTH_SHORT).show();
                break;
        }
    }
    private void permission(){
        // From API 23 on, storage read and write permissions are requested at runtime with request
        // code 123. Below that, they are left to the install-time grant.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this,mPermissionList,123);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps ActivityCollector from holding a destroyed activity.
        ActivityCollector.removeActivity(this);

    }
}
