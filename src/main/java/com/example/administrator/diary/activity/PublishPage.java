/*
 * Editor for a new diary entry with a title field and a content field. Saving writes the entry to
 * the local database first. When the "xingyun" preferences mark the user as logged in, it also
 * uploads the entry through BmobHandler with the local row id attached. It then records the
 * publish time, posts a "refresh" EventBus message and closes. The save button and the back key
 * both lead to savelocal, the back key only when some text was entered. On start it requests
 * runtime permissions on Android 6.0 and later, colours the bars from the stored theme and shows a
 * login prompt to logged-out users.
 */
package com.example.administrator.diary.activity;

import Utils.SQLiteBD;
import Utils.SharedPrefsUtil;
import Utils.TimeUtil;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bean.EventMsg;
import com.example.administrator.diary.net.BmobHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class PublishPage extends AppCompatActivity {
    private EditText editText_title;
    private EditText editText_content;
    private ImageView imageView_save;
    private ImageView imageView_back;
    /**
     * Date of the last save, day only in yyyy-MM-dd form, set in savelocal and passed to the local
     * database.
     */
    private String time;
    View view_login_alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_page);
        //Android6.0权限处理
        init();
        permission();
        setColor();
    }

    private void init() {
        editText_title = findViewById(R.id.publish_title);
        editText_content = findViewById(R.id.publish_content);
        imageView_save = findViewById(R.id.publish_iv_save);
        imageView_back = findViewById(R.id.publish_back);
        view_login_alert=findViewById(R.id.login_alert);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savelocal();
            }
        });
//隐藏输入框
        editText_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                editText_title.setVisibility(View.GONE);
                // Returning false leaves the long click unconsumed, so the view's default
                // long-press handling still runs after the title is hidden; nothing on this page
                // shows the title again.
                return false;
            }
        });

    }

    private void permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /**
             * 请求相应的权限
             */
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS};
            // Request code 123 identifies this request in the permission-result callback; the
            // request is made on every creation, and saving does not wait for its outcome.
            ActivityCompat.requestPermissions(PublishPage.this, mPermissionList, 123);
        }
    }


    private void savelocal() {
        // There is no emptiness check here, so the save button stores an entry even with an empty
        // title and content; only the back-key path skips empty drafts.
        String title = editText_title.getText().toString();
        String content = editText_content.getText().toString();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        time = dateFormat.format(new Date());
        // The local save comes first because its returned id is what links the cloud copy to the
        // local row.
        int local_id = SQLiteBD.save_and_return_id(title, content, time);
        boolean islogin = SharedPrefsUtil.getValue(PublishPage.this, "xingyun", "islogin", false);
        if (islogin) {
            // The category is fixed to "日常" for entries from this page, and the local id is sent
            // as a string.
            BmobHandler.bmobsave(PublishPage.this, title, content, "日常", String.valueOf(local_id));
        } else {
            Toast.makeText(PublishPage.this, "未登录，不能同步笔记", Toast.LENGTH_SHORT).show();
        }
        //写入发布日记的时间
        SharedPrefsUtil.putValue(PublishPage.this, "xingyun", "fabu_riji", TimeUtil.getTime());
        //通知其他页面刷新
        EventBus.getDefault().post(new EventMsg("refresh"));
        finish();
    }

    /**
     * 设置导航栏和标题栏颜色，未登录时显示登录提示
     */
    private void setColor() {
        int style = SharedPrefsUtil.getValue(this, "xingyun", "theme", 1);
        if (style == 1) {
            Theme.setNavigationBarColor(this, getResources().getColor(R.color.co_1));
        } else {
            // Every theme other than 1, including unknown values, gets a black navigation bar.
            Theme.setNavigationBarColor(this, getResources().getColor(R.color.color_black));
        }
        Toolbar toolbar_2 = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar_2);
        boolean islogin = SharedPrefsUtil.getValue(this, "xingyun", "islogin", false);
        if (!islogin) {
            view_login_alert.setVisibility(View.VISIBLE);
            view_login_alert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(PublishPage.this,Login.class);
                    startActivity(intent);
                    // Finishing here drops any text typed so far without saving it.
                    finish();
                }
            });
        }
    }

    /**
     * 重写返回监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first back event, not to auto-repeats while the
        // key is held. For example, an empty title with content "abc" is still saved, and
        // savelocal then finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String lastTitle = editText_title.getText().toString();
            String lastContent = editText_content.getText().toString();
// 标题和内容都为空，直接返回；否则先保存
            if (lastTitle.isEmpty() && lastContent.isEmpty()) {
                finish();
            } else {
                savelocal();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
