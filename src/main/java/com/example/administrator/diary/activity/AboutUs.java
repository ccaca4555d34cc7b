/*
 * A static about screen: it colors the toolbar through Theme, finishes when the back icon is
 * tapped, and shows the installed versionName after a fixed label.
 */
package com.example.administrator.diary.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView textView_version = findViewById(R.id.about_version);
        try {
            // The lookup is for this app's own package; on NameNotFoundException the stack trace
            // is printed and the text view keeps the text the layout gave it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            textView_version.setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
