/*
 * Lets the user choose one of three colour themes by tapping swatch images. The chosen number, 1
 * to 3, is stored under "theme" in the "xingyun" preferences. setColor reads that number to
 * highlight the matching swatch, colour the toolbar through Theme.setColor and set the navigation
 * bar colour. Each swatch click swaps the swatch images, stores the number and recolours the
 * background and navigation bar. It then posts "refresh_theme" on EventBus so other screens can
 * update.
 */
package com.example.administrator.diary.activity;

import Utils.SharedPrefsUtil;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bean.EventMsg;

import org.greenrobot.eventbus.EventBus;

public class Zhuti extends AppCompatActivity {

    ImageView imageView_1,imageView_2,imageView_3;
    View myview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuti);
        imageView_1 = findViewById(R.id.iv_co_1);
        imageView_2 = findViewById(R.id.iv_co_2);
        imageView_3 = findViewById(R.id.iv_co_3);
        myview = findViewById(R.id.theme_background);

        // Highlights the stored choice before any click happens.
        setColor();

        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click loads the highlighted "_y" image for the chosen swatch and the plain
                // image for the other two, because setColor only loads the highlighted one.
                Glide.with(Zhuti.this).load(R.drawable.co_1_y).into(imageView_1);
                Glide.with(Zhuti.this).load(R.drawable.co_2).into(imageView_2);
                Glide.with(Zhuti.this).load(R.drawable.co_3).into(imageView_3);
                // Stored before setColor runs so it reads the new value.
                SharedPrefsUtil.putValue(Zhuti.this,"xingyun","theme",1);
                setColor();
                myview.setBackgroundColor(getResources().getColor(R.color.co_1));
                Theme.setNavigationBarColor(Zhuti.this,getResources().getColor(R.color.co_1));
                EventBus.getDefault().post(new EventMsg("refresh_theme"));


            }
        });
        imageView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(Zhuti.this).load(R.drawable.co_2_y).into(imageView_2);
                Glide.with(Zhuti.this).load(R.drawable.co_1).into(imageView_1);
                Glide.with(Zhuti.this).load(R.drawable.co_3).into(imageView_3);
                SharedPrefsUtil.putValue(Zhuti.this,"xingyun","theme",2);
                setColor();
                myview.setBackgroundColor(getResources().getColor(R.color.colorMeiTuan));
                Theme.setNavigationBarColor(Zhuti.this,getResources().getColor(R.color.colorMeiTuan));
                EventBus.getDefault().post(new EventMsg("refresh_theme"));
            }
        });
        imageView_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(Zhuti.this).load(R.drawable.co_3_y).into(imageView_3);
                Glide.with(Zhuti.this).load(R.drawable.co_2).into(imageView_2);
                Glide.with(Zhuti.this).load(R.drawable.co_1).into(imageView_1);
                setTheme(R.style.AppTheme_co_2);
                SharedPrefsUtil.putValue(Zhuti.this,"xingyun","theme",3);
                setColor();
                myview.setBackgroundColor(getResources().getColor(R.color.co_3));
                Theme.setNavigationBarColor(Zhuti.this,getResources().getColor(R.color.co_3));
                EventBus.getDefault().post(new EventMsg("refresh_theme"));
            }
        });
    }
    private void setColor() {
        // Defaults to 1 when nothing is stored; a value outside 1 to 3 highlights no swatch and
        // keeps the co_1 colour.
        int name = SharedPrefsUtil.getValue(this, "xingyun", "theme", 1);
        int color = R.color.co_1;
        switch (name) {
            case 1:
                Glide.with(this).load(R.drawable.co_1_y).into(imageView_1);
                break;
            case 2:
                Glide.with(this).load(R.drawable.co_2_y).into(imageView_2);
                color = R.color.colorMeiTuan;
                break;
            case 3:
                Glide.with(this).load(R.drawable.co_3_y).into(imageView_3);
                color = R.color.co_3;
                break;
        }

        Toolbar toolbar_2 = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar_2);
        // Window.setNavigationBarColor exists only from Lollipop (API 21) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(color));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
    }
}
