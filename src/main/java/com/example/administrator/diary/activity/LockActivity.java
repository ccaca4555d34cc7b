/*
 * Gates the app behind a gesture pattern. Each drawn pattern is turned into a
 * "(row,col),(row,col)" string and compared with the string stored under "lock" in the "xingyun"
 * preferences. A match opens SplashActivity or MainActivity, depending on the stored "open_ad"
 * flag, and then finishes this screen. Each mismatch advances the counter i; the fifth disables
 * input and starts addlock, a once-per-second countdown that re-enables input after 60 ticks. The
 * forget link leaves the lock screen for Login.
 */
package com.example.administrator.diary.activity;

import Utils.LockPatternView;
import Utils.SharedPrefsUtil;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.diary.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockActivity extends AppCompatActivity {
    private LockPatternView mLockPatternView;
    private TextView textView_lock;
    String path;
    TextView textView_forget;
    private View view_l;
    /**
     * Wrong-attempt counter starting at 1. The remaining tries shown are 5 - i, so the first miss
     * shows 4 and the fourth shows 1. A miss while i is 5 starts the lockout, and addlock puts i
     * back to 1.
     */
    int i = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock2);
        initView();
        hideBottomUIMenu();
        // Must run after setContentView, because lock looks up the pattern view in the inflated
        // layout.
        lock();
    }

    private void initView() {
        textView_lock = findViewById(R.id.lock_text);
        textView_forget = findViewById(R.id.forget_open_page);
        textView_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LockActivity.this,Login.class);
                startActivity(intent);
                Toast.makeText(LockActivity.this,"重新登录",Toast.LENGTH_SHORT).show();
                // Finishing here means pressing back from Login does not bring the lock screen
                // back.
                finish();
            }
        });
    }
    private void lock() {

        mLockPatternView = findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(
                new LockPatternView.OnPatternListener() {

                    @Override
                    public void onPatternStart() {

                        System.out.println("mLockPatternView:"+"onPatternStart");
                    }
                    @Override
                    public void onPatternCleared() {

                        System.out.println("mLockPatternView:"+"onPatternCleared");
                    }
                    @Override
                    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                        System.out.println("mLockPatternView:"+"onPatternCellAdded="
                                + pattern.size());
                    }
                    @Override
                    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                        System.out.println("mLockPatternView:"+"onPatternDetected");
                        StringBuffer sb = new StringBuffer();
                        for (LockPatternView.Cell cell : pattern) {
                            sb.append("(" + cell.getRow() + "," + cell.getColumn() + "),");
                        }
                        // Removes the trailing comma, so cells (0,0) and (1,1) give "(0,0),(1,1)",
                        // the same form as the stored value.
                        sb.deleteCharAt(sb.length()-1);
                        path = sb.toString();
                        // When no pattern has been saved under "lock", the default "(0,0)" is used
                        // for the comparison.
                        String getpath = SharedPrefsUtil.getValue(LockActivity.this, "xingyun", "lock", "(0,0)");
                        if (getpath.equals(path)){
                                // Defaults to false when the flag was never written, which sends a
                                // correct pattern straight to MainActivity.
                                boolean has_open_ad = SharedPrefsUtil.getValue(LockActivity.this,"xingyun","open_ad",false);
                                if (has_open_ad){
                                    Intent intent = new Intent(LockActivity.this,SplashActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent = new Intent(LockActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                        }else {
                            Toast.makeText(LockActivity.this,"密码错误！",Toast.LENGTH_SHORT).show();
                            // Trace: the first miss has i=1, shows 4 remaining and moves i to 2.
                            // The fourth miss shows 1 and moves i to 5. The fifth miss falls to
                            // the else branch.
                            if (i<5) {
                                int  s = 5 - i;
                                textView_lock.setText("密码错误,还可输入"+ s + "次");
                                i++;
                            }else {
                                Toast.makeText(LockActivity.this,"密码已输错5次",Toast.LENGTH_SHORT).show();
                                textView_lock.setText("密码已输错5次");
                                mLockPatternView.disableInput();
                                addlock();
                            }
                        }
                    }
                });

    }
    /**
     * Lockout tick counter. It runs from 0 to 60 and is reset to 0 when the lockout ends.
     */
    int second = 0;
    private void addlock() {
        Timer timer = new Timer();
        // Zero delay and a 1000 ms period, so the first tick happens immediately and shows 59.
        // second reaches 60 on the tick about 59 seconds later.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. The text and lock view are touched on
                // the UI thread, so each tick is posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        second++;
                        int s = 60-second;
                        textView_lock.setText("密码已输错5次 , 请等待 "+s +" 秒");
                        if (second == 60){
                            mLockPatternView.enableInput();
                            // Stopping the timer ends the ticks. Resetting i and second gives the
                            // next lockout a fresh five tries and a fresh 60-tick count.
                            timer.cancel();
                            i=1;
                            second = 0;
                        }
                    }
                });
            }
        },0,1000);
    }
    /**
     * On API 12–18 only the navigation bar is hidden. From API 19 on, immersive-sticky fullscreen
     * is added, so swiped-in bars show only for a moment and then hide again.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
