/*
 * Builds the profile screen. It binds the entry views and shows the diary and word counts passed
 * in by the caller. It marks VIP and login state from the "xingyun" shared preferences and opens a
 * separate activity for each entry. onCreate must run init before the other setup steps, because
 * receive, onClick and setColor all use the views it looks up. The theme colour is applied at
 * start and again whenever an EventBus "refresh_theme" message arrives. The update entry fetches a
 * Bmob Setting record and compares its version code with the installed one.
 */
package com.example.administrator.diary.activity;

import Utils.ActivityCollector;
import Utils.SharedPrefsUtil;
import Utils.VersionUtil;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bumptech.glide.Glide;
import com.example.administrator.diary.GlideCircleTransform;
import com.example.administrator.diary.Lock;
import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.Translate.Translate;
import com.example.administrator.diary.bean.EventMsg;
import com.example.administrator.diary.bmob.Setting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Me extends AppCompatActivity {


    private View view_face;
    private View view_zhuti;
    private View view_recyclerbin;
    private View view_tool;
    private View view_us;
    private View view_updata;
    private TextView textView_username;
    private ImageView imageView_head;
    private View view_lock;
    private View view_ziti;
    private View view_feed_back;
    private View view_paiban;
    private View qiehuan;
    /**
     * Package-visible and assigned in receive rather than init; the user-info click reads their
     * text, so receive must run before any click can happen.
     */
    TextView textView_size;
    TextView textView_word;
    TextView textView_qiandao;
    private ImageView imageView_vip;
    /**
     * Opens the Check activity; it is a different view from view_paiban, which is bound to the
     * translate entry.
     */
    private View paiban;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // Paired with removeActivity in onDestroy so the collector only holds live instances.
        ActivityCollector.addActivity(this);
        // Bmob must be initialised before any BmobQuery, such as the one started in getVertion.
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        // Registration lets Event receive theme-change messages; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        init();
        receive();
        onClick();
        setColor();
        // Only called here, so the header shows the login state as it was when the activity was
        // created.
        login_state();

    }

    private void init() {
        view_face = findViewById(R.id.user_face);
        textView_username = findViewById(R.id.tv_denglu);
        imageView_head = findViewById(R.id.user_head);
        view_lock = findViewById(R.id.enter_lock);
        view_zhuti = findViewById(R.id.enter_zhiku);
        view_recyclerbin = findViewById(R.id.enter_recyclebin);
        view_ziti = findViewById(R.id.enter_ziti);
        view_tool = findViewById(R.id.me_tool);
        view_us = findViewById(R.id.about_us);
        view_updata = findViewById(R.id.check_updata);
        view_feed_back = findViewById(R.id.enter_feed_back);
        imageView_vip=findViewById(R.id.vip_me);//会员
        view_paiban=findViewById(R.id.enter_translate);//翻译
        textView_qiandao=findViewById(R.id.tv_qiandao);
        paiban = findViewById(R.id.pai_ban);
        qiehuan = findViewById(R.id.qie_huan);
    }

    /**
     * 接收数据
     */
    private void receive() {
        Intent intent = getIntent();
        // Missing extras default to 0, so the counters show "0" when the caller passes nothing;
        // the ints become text by string concatenation, e.g. 12 becomes "12".
        int size = intent.getIntExtra("size", 0);
        int word = intent.getIntExtra("word", 0);
        // The VIP flag defaults to false when never stored, which hides the badge.
        boolean isvip= SharedPrefsUtil.getValue(this,"xingyun","vip",false);
        textView_size = findViewById(R.id.tv_diary);
        textView_word = findViewById(R.id.tv_word);
        textView_size.setText(size + "");
        textView_word.setText(word + "");
        if(isvip){
            imageView_vip.setVisibility(View.VISIBLE);
        }else{
            imageView_vip.setVisibility(View.GONE);
        }
    }

    private void onClick() {
        textView_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is read on every click, not cached, so a login completed on another
                // screen takes effect without recreating this activity.
                boolean islogin = SharedPrefsUtil.getValue(Me.this, "xingyun", "islogin", false);
                if (islogin) {
                        Intent intent = new Intent(Me.this,VideoAd.class);
                        startActivity(intent);
                } else {
                    Intent intent = new Intent(Me.this, Login.class);
                    startActivity(intent);
                }
            }
        });
        //翻译
        view_paiban.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Me.this,Translate.class);
                        startActivity(intent);
                    }
                }
        );
        //密码锁
        view_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Me.this, Lock.class);
                startActivity(intent);
            }
        });
        //主题
        view_zhuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Me.this, Zhuti.class);
                startActivity(intent);
            }
        });
        //回收站
        view_recyclerbin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Me.this, Recyclebin.class);
                startActivity(intent);
            }
        });
        //自定义字体
        view_ziti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Me.this, Ziti.class);
                startActivity(intent);
            }
        });
        //关于我们
        view_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Me.this, AboutUs.class);
                startActivity(intent);
            }
        });
        //意见反馈
        view_feed_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Me.this, FeedBack.class);
                startActivity(intent);
            }
        });
        //检查更新
        view_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVertion();

            }
        });
        //用户信息
        view_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean islogin = SharedPrefsUtil.getValue(Me.this, "xingyun", "islogin", false);
                if (islogin) {
                    Intent intent = new Intent(Me.this, UserInfo.class);
                    // The counts are forwarded as the strings currently displayed rather than the
                    // original int extras, so UserInfo receives e.g. "12" and not 12.
                    intent.putExtra("size", textView_size.getText().toString());
                    intent.putExtra("word", textView_word.getText().toString());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Me.this, Login.class);
                    startActivity(intent);
                }
            }
        });
        paiban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Me.this,Check.class);
                startActivity(intent);
            }
        });
        //切换账户
        qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Login whatever the current login state is.
                Intent intent = new Intent(Me.this, Login.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取版本号
     */
    private void getVertion() {
        BmobQuery<Setting> query = new BmobQuery<>();
        // Fetches one Setting object by its fixed object id asynchronously; done runs when the
        // response or error arrives, so the toast appears after the click handler has returned.
        query.getObject("r7j9aaag", new QueryListener<Setting>() {
            @Override
            public void done(Setting setting, BmobException e) {
                if (e == null) {
                    String vertionCode = setting.getVersioncode();
                    int getversionCode = VersionUtil.getVersionCode(Me.this);
                    // The remote version code is stored as a string and parsed to int. With
                    // installed code 5 and remote "6" the new-version toast shows; remote "5" or
                    // "4" gives the up-to-date toast.
                    if (getversionCode < Integer.parseInt(vertionCode)) {
                        Toast.makeText(Me.this, "发现新版本，请到应用市场下载！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Me.this, "当前是最新版本！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any Bmob error ends here with a failure toast and no retry.
                    Toast.makeText(Me.this, "版本获取失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取登录状态
     */
    private void login_state() {
        // When not logged in nothing is changed, so the name and avatar keep their layout
        // defaults.
        boolean islogin = SharedPrefsUtil.getValue(this, "xingyun", "islogin", false);
        if (islogin) {
            // Falls back to a fixed app name when no username was stored.
            String username = SharedPrefsUtil.getValue(this, "xingyun", "username", "星云笔记");
            String headurl = SharedPrefsUtil.getValue(this, "xingyun", "headurl", "nodata");
            textView_username.setText(username);
            // "nodata" marks a missing stored avatar URL; in that case the bundled rb3 drawable
            // goes through the same transform instead.
            if (!headurl.equals("nodata")) {
                Glide.with(this).load(headurl).transform(new GlideCircleTransform(this)).into(imageView_head);//传入一个GlideCircleTransform对象,由这个类将图片转为圆形
            } else {
                Glide.with(this).load(R.drawable.rb3).transform(new GlideCircleTransform(this)).into(imageView_head);//传入一个GlideCircleTransform对象,由这个类将图片转为圆形
            }
        }
    }



    /**
     * 设置颜色
     */
    private void setColor() {
        // The theme index defaults to 1; values other than 1, 2 or 3 match no case and leave the
        // layout's own colours in place.
        int style = SharedPrefsUtil.getValue(this, "xingyun", "theme", 1);
        switch (style) {
            case 1:
                view_tool.setBackgroundResource(R.color.co_1);
                view_face.setBackgroundResource(R.color.co_1);
                Theme.setBarColor(getResources().getColor(R.color.co_1), this);
                // setNavigationBarColor exists only from API 21, so older devices keep their
                // default navigation bar; themes 2 and 3 use Theme.setNavigationBarColor with
                // black instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Me.this.getWindow().setNavigationBarColor(Me.this.getResources().getColor(R.color.co_1));
                }
                break;
            case 2:
                view_tool.setBackgroundResource(R.color.colorMeiTuan);
                view_face.setBackgroundResource(R.color.colorMeiTuan);
                Theme.setBarColor(getResources().getColor(R.color.colorMeiTuan), this);
                Theme.setNavigationBarColor(this, getResources().getColor(R.color.color_black));
                break;
            case 3:
                view_tool.setBackgroundResource(R.color.co_3);
                view_face.setBackgroundResource(R.color.co_3);
                Theme.setBarColor(getResources().getColor(R.color.co_3), this);
                Theme.setNavigationBarColor(this, getResources().getColor(R.color.color_black));
                break;
                default:break;
        }
    }

    /**
     * Delivered on the main thread, which setColor needs because it changes views and window
     * colours; any message other than "refresh_theme" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg.getMessage().equals("refresh_theme")) {
            setColor();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(Me.this);
        // Unregistering stops EventBus from holding a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
