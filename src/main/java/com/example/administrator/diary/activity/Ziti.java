/*
 * Lets the user choose among three fonts, stored as "z_1", "z_2" or "moren" under "ziti" in the
 * "xingyun" prefs. The stored value selects the initial radio button through idOf before the
 * listener is attached. Choosing "z_2" first copies a bundled font asset to Constants.fontPath,
 * and the choice is saved only if the copy succeeds. A failed copy shows a toast and moves the
 * selection back to the stored choice.
 */
package com.example.administrator.diary.activity;

import Utils.SharedPrefsUtil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Ziti extends AppCompatActivity {
    /**
     * Kept as a field so the listener can re-check the stored choice after a failed copy.
     */
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ziti);
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        radioGroup = findViewById(R.id.ziti_group);
        radioGroup.check(idOf(SharedPrefsUtil.getValue(this, "xingyun", "ziti", "moren")));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ziti_z_1) {
                    SharedPrefsUtil.putValue(Ziti.this, "xingyun", "ziti", "z_1");
                } else if (checkedId == R.id.ziti_z_2) {
                    if (copyFont()) {
                        SharedPrefsUtil.putValue(Ziti.this, "xingyun", "ziti", "z_2");
                    } else {
                        Toast.makeText(Ziti.this, "字体加载失败！", Toast.LENGTH_SHORT).show();
                        // With "z_1" stored, re-checking fires the listener again, and it writes
                        // "z_1" back unchanged.
                        radioGroup.check(idOf(SharedPrefsUtil.getValue(Ziti.this, "xingyun", "ziti", "moren")));
                    }
                } else if (checkedId == R.id.ziti_moren) {
                    SharedPrefsUtil.putValue(Ziti.this, "xingyun", "ziti", "moren");
                }
            }
        });
    }

    /**
     * Maps a stored value to its button id; any other string, such as "z_3", falls back to the
     * "moren" button.
     */
    private int idOf(String ziti) {
        if (ziti.equals("z_1")) {
            return R.id.ziti_z_1;
        } else if (ziti.equals("z_2")) {
            return R.id.ziti_z_2;
        }
        return R.id.ziti_moren;
    }

    /**
     * 把 assets 中的字体复制到 Constants.fontPath
     */
    private boolean copyFont() {
        File file = new File(Constants.fontPath);
        // An existing file counts as success and is not compared with the asset.
        if (file.exists()) {
            return true;
        }
        // If the folders cannot be made, opening the FileOutputStream below throws an IOException
        // and the method returns false.
        file.getParentFile().mkdirs();
        try (InputStream in = getAssets().open("fonts/webfont.ttf");
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
