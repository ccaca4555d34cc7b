/*
 * Routes app start to one screen and closes itself: LockActivity when the "islock" pref is true,
 * else SplashActivity when "open_ad" is true, else MainActivity; both flags default to false.
 */
package com.example.administrator.diary.activity;

import Utils.SharedPrefsUtil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;

public class StartPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar);

        Intent intent;
        // The lock is tested first, so with both flags true the lock screen opens and the splash
        // is skipped.
        if (SharedPrefsUtil.getValue(this, "xingyun", "islock", false)) {
            intent = new Intent(this, LockActivity.class);
        } else if (SharedPrefsUtil.getValue(this, "xingyun", "open_ad", false)) {
            intent = new Intent(this, SplashActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
