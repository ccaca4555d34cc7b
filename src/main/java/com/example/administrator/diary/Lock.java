/*
 * Lets the user record an unlock gesture and turn the pattern lock on or off, storing both in the
 * "xingyun" shared preferences. onCreate binds the views, calls state() to choose which switch is
 * shown from the stored islock flag, then applies theme colors and wires the listeners. A detected
 * gesture is turned into text in path and written under the key lock by savePath(), which the
 * clear button also calls. The first switch stores islock and shows or hides the lock panel; the
 * second, shown only when the lock is already on, can only turn it off.
 */
package com.example.administrator.diary;

import Utils.LockPatternView;
import Utils.SharedPrefsUtil;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import java.util.List;

public class Lock extends AppCompatActivity {
    private LockPatternView mLockPatternView;
    private View view_l;
    private Switch aSwitch;
    private Switch aSwitch_t;
    /**
     * Text form of the most recent gesture, set only in onPatternDetected and read by savePath().
     */
    String path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        aSwitch= findViewById(R.id.switch_item);
        aSwitch_t= findViewById(R.id.switch_item_t);
        view_l=findViewById(R.id.l_lock);
        mLockPatternView = this.findViewById(R.id.gesturepwd_unlock_lockview);
        // state() reads the switch fields, so it has to run after they are assigned above.
        state();
        setColor();
        ImageView imageView= findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener()
        {
            @Override
            public void onPatternStart()
            {
                System.out.println("mLockPatternView:onPatternStart");
            }
            @Override
            public void onPatternCleared()
            {
                System.out.println("mLockPatternView:onPatternCleared");
            }
            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern)
            {
                System.out.println("mLockPatternView:onPatternCellAdded="+pattern.size());
            }
            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern)
            {
                System.out.println("mLockPatternView:onPatternDetected");
                // Each cell becomes "(row,column),", then the last comma is removed, so cells at
                // row 0 column 0 and row 1 column 2 give "(0,0),(1,2)".
                StringBuffer sb=new StringBuffer();
                for(LockPatternView.Cell c:pattern)
                    sb.append("("+c.getRow()+","+c.getColumn()+"),");
                sb.deleteCharAt(sb.length()-1);
                path=sb.toString();
                savePath();
            }
        });
        // Stores whatever path holds at that moment under the lock key; if no gesture has been
        // drawn yet, path is still null.
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePath();
            }
        });
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // API 23 is Android 6.0, so 6.0 itself is blocked too; on those devices only a
                // toast appears, and neither the panel nor islock changes, though the switch
                // itself stays toggled.
                if(Build.VERSION.SDK_INT<=23){
                    Toast.makeText(Lock.this,"不支持 Android 6.0 及以下设备",Toast.LENGTH_SHORT).show();
                }else {
                    if (isChecked) {
                        view_l.setVisibility(View.VISIBLE);
                        SharedPrefsUtil.putValue(Lock.this, "xingyun", "islock", true);
                    } else {
                        view_l.setVisibility(View.GONE);
                        SharedPrefsUtil.putValue(Lock.this, "xingyun", "islock", false);
                    }
                }
            }
        });

    }

    private void savePath() {
        SharedPrefsUtil.putValue(this, "xingyun", "lock", path);
        Toast.makeText(this,"保存成功！",Toast.LENGTH_SHORT).show();
    }

    private void state() {
        boolean islock=SharedPrefsUtil.getValue(this, "xingyun", "islock",false);
        if(islock){
            aSwitch.setVisibility(View.GONE);
            aSwitch_t.setVisibility(View.VISIBLE);
            // Acts only on unchecking: islock is cleared, but aSwitch stays hidden and the panel
            // is unchanged until the activity is created again.
            aSwitch_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                    if(!ischecked){
                        SharedPrefsUtil.putValue(Lock.this, "xingyun", "islock", false);
                        Toast.makeText(Lock.this,"密码锁已关闭",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Colors the toolbar and status bar from the stored theme, then sets the navigation bar to
     * co_1 when the stored theme is 1 to 3.
     */
    private void setColor() {
        Toolbar toolbar= findViewById(R.id.toolbar_2);
        Theme.setColor(this,toolbar);
        Theme.setNavigationBarColor(this,getResources().getColor(R.color.co_1));
    }
}
