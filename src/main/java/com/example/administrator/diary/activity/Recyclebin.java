/*
 * Lists the user's recycle-bin entries from Bmob in a RecyclerView with pull-to-refresh. While it
 * is open it stores "bin" under the "type" key in the "xingyun" preferences and resets it to
 * "main" in onDestroy, so other code reading that key can tell which list is active. Logged-out
 * users see the login_state view and no query is made. The VIP flag from the same preferences is
 * passed to the query helper on every load.
 */
package com.example.administrator.diary.activity;

import Utils.SharedPrefsUtil;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.net.BmobHandler;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class Recyclebin extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    View view_login_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclebin);
        // Runs before init because it only needs the toolbar and resources, not the list views.
        setColor();
        ImageView imageView_back = findViewById(R.id.iv_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //标识
        SharedPrefsUtil.putValue(this, "xingyun", "type", "bin");
        init();
        getstate();
    }

    private void init() {
        mRecyclerView = findViewById(R.id.recycler_view_re);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declares that item changes never resize the RecyclerView itself, which lets it skip
        // relayout of its own bounds.
        mRecyclerView.setHasFixedSize(true);
        x.view().inject(this);
        swipeRefreshLayout = findViewById(R.id.my_refresh_layout_re);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(this);
        view_login_state = findViewById(R.id.login_state);
    }

    /**
     * 获取用户的登录状态
     */
    private void getstate() {
        boolean islogin = SharedPrefsUtil.getValue(this, "xingyun", "islogin", false);
        if (islogin) {
            boolean isvip=SharedPrefsUtil.getValue(this,"xingyun","vip",false);
            // The two true flags and the VIP flag are passed to BmobHandler unchanged; the query
            // fills mRecyclerView.
            BmobHandler.select_from_bmob_recyclebin(this, mRecyclerView,true,true,isvip);
        } else {
            view_login_state.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 1.5 s on a background thread so the spinner stays visible before
                    // reloading; an interrupt only prints the trace and the refresh carries on.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Views may only be touched on the main thread, so stopping the spinner, reloading
                // and the toast are posted back with runOnUiThread.
                Recyclebin.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 影藏刷新的进度条
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // 进行网络操作,重新加载数据
                        boolean isvip=SharedPrefsUtil.getValue(Recyclebin.this,"xingyun","vip",false);
                        // Login is read again at refresh time; when logged out the reload is
                        // skipped, but the done toast still shows.
                        if (SharedPrefsUtil.getValue(Recyclebin.this, "xingyun", "islogin", false))
                            BmobHandler.select_from_bmob_recyclebin(Recyclebin.this, mRecyclerView,true,true,isvip);
                        Toast.makeText(Recyclebin.this, "刷新完毕！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private void setColor() {
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar);
        // The navigation bar always uses co_1 here, whatever theme is stored.
        Theme.setNavigationBarColor(this, getResources().getColor(R.color.co_1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the value overwritten in onCreate once this screen is gone.
        SharedPrefsUtil.putValue(this, "xingyun", "type", "main");
        EventBus.getDefault().unregister(this);
    }
}
