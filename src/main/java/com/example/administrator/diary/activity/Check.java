/*
 * Lets the user pick a diary font size of 16, 18 or 20, kept as an int under "font_size" in the
 * "xingyun" prefs with 16 as the default. onCreate checks the matching radio button before it
 * attaches the listener, so opening the screen writes nothing. Each later change writes the chosen
 * size at once.
 */
package com.example.administrator.diary.activity;

import Utils.SharedPrefsUtil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;

public class Check extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RadioGroup radioGroup = findViewById(R.id.check_group);
        // A stored size other than 16, 18 or 20, such as 17, matches no case and checks no button.
        switch (SharedPrefsUtil.getValue(this, "xingyun", "font_size", 16)) {
            case 16:
                radioGroup.check(R.id.check_16);
                break;
            case 18:
                radioGroup.check(R.id.check_18);
                break;
            case 20:
                radioGroup.check(R.id.check_20);
                break;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the 18 and 20 buttons, including the 16 button, saves 16.
                int size = 16;
                if (checkedId == R.id.check_18) {
                    size = 18;
                } else if (checkedId == R.id.check_20) {
                    size = 20;
                }
                SharedPrefsUtil.putValue(Check.this, "xingyun", "font_size", size);
            }
        });
    }
}
