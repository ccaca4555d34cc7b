/*
 * Collects a feedback message and an optional email, tags them with the stored user id, and saves
 * them as a BmobBean record through Bmob. The result is reported with a toast, and on success also
 * on the button text.
 */
package com.example.administrator.diary.activity;

import Utils.SharedPrefsUtil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bean.BmobBean;

public class FeedBack extends AppCompatActivity {
    /**
     * One bean instance is filled and saved again on every submit.
     */
    private BmobBean bmobBean = new BmobBean();
    private Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setColor();
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final EditText editText_content = findViewById(R.id.feed_back_content);
        final EditText editText_email = findViewById(R.id.feed_back_email);
        button = findViewById(R.id.feed_back_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = editText_content.getText().toString();
                // Only the content is required; the email is sent as typed, even when empty.
                if (!content.isEmpty()) {
                    String email = editText_email.getText().toString();
                    send(content, email);
                }else {
                    Toast.makeText(FeedBack.this, "填写反馈内容再提交！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setColor() {
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        Theme.setColor(this,toolbar);
        // The navigation bar always uses co_1 here, whatever theme is stored.
        Theme.setNavigationBarColor(this,getResources().getColor(R.color.co_1));
    }

    private void send(String content, String email) {
        // Users with no stored id are submitted under "未登录".
        String uid = SharedPrefsUtil.getValue(this, "xingyun", "userid", "未登录");
        bmobBean.setContent(content);
        bmobBean.setEmail(email);
        bmobBean.setUid(uid);
        bmobBean.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                // A null exception means the record was saved; the button text only changes on
                // success.
                if (e == null) {
                    Toast.makeText(FeedBack.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    button.setText("提交成功");
                }else {
                    Toast.makeText(FeedBack.this, "提交失败！" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
