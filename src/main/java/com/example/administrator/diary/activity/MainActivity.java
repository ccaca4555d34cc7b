/*
 * Home screen that lists diary entries in a RecyclerView filled by BmobHandler.select_from_bmob.
 * The list is a single column or a two-column grid, chosen by the "RecyclerView" preference ("h"
 * or "v"). Reloads go through the pull-to-refresh layout: onRefresh finishes after 2 seconds, and
 * a successful header finish then calls init_recyclerview. The layout toggle and EventBus
 * "refresh" messages both use that same path through autoRefresh. On creation it also stores the
 * "open_ad" flag read by LockActivity, applies theme colours, checks network state and checks VIP
 * status, and it leaves ActivityCollector and EventBus again in onDestroy.
 */
package com.example.administrator.diary.activity;

import Utils.ActivityCollector;
import Utils.NetUtils;
import Utils.Permissions;
import Utils.SharedPrefsUtil;
import Utils.VipState;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.example.administrator.diary.R;
import com.example.administrator.diary.Search.SearchDiary;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bean.EventMsg;
import com.example.administrator.diary.bmob.Setting;
import com.example.administrator.diary.net.BmobHandler;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements View.OnClickListener  {
    private View view_me;
    private View view_search,view_list;
    private RecyclerView mRecyclerView;
    private Button floatingActionButton;
    private View net_alert;
    private int size = 0;
    private int word = 0;
    /**
     * Holds the preference value read by the last init_recyclerview, so it describes the layout
     * currently shown. The toggle in onClick compares against it.
     */
    private String layout;
    RefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActivityCollector.addActivity(this);
        // initView has to run first, because setColor and init_recyclerview use the button and
        // RecyclerView it looks up.
        initView();
        // Events are delivered to Event on the main thread from here until onDestroy unregisters.
        EventBus.getDefault().register(this);
        Permissions.getpermisstion(this);

        // Bmob is initialised before getAdState and select_from_bmob issue their queries.
        Bmob.initialize(this,"YOUR_BMOB_APP_ID");
        getAdState();
        setColor();
        // Assigns refreshLayout, which onClick and Event rely on for autoRefresh.
        refresh();
        NetUtils.getNetworkState(this, net_alert);
        init_recyclerview();
        VipState.isvip(this);
    }

    private void refresh() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                // The list is reloaded only when the header finishes successfully. Because
                // onRefresh calls finishRefresh(2000), the reload starts about 2 seconds after the
                // refresh begins.
                if (success) {
                    init_recyclerview();
                    Toast.makeText(MainActivity.this, "刷新完毕！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more fetches nothing. It only closes the footer after 2 seconds.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
    }

    /**
     * The default "h" gives a linear list and "v" gives a two-column grid. Any other stored value
     * leaves the RecyclerView as it is. The two select_from_bmob calls differ only in their last
     * argument.
     */
    private void init_recyclerview() {
        layout = SharedPrefsUtil.getValue(MainActivity.this,"xingyun","RecyclerView","h");
        if (layout.equals("h")) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            BmobHandler.select_from_bmob(this, true, mRecyclerView, true,true);
        }
        if (layout.equals("v")) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            BmobHandler.select_from_bmob(this,true,mRecyclerView,true,false);
        }
    }

    private void initView() {
        view_search = findViewById(R.id.view_search);
        view_me = findViewById(R.id.enter_me);
        view_list = findViewById(R.id.view_list);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Gives the RecyclerView a layout manager from the start, before init_recyclerview sets
        // the one chosen by the preference.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        net_alert = findViewById(R.id.net_alert);
        floatingActionButton = findViewById(R.id.float_btn_main);
        view_list.setOnClickListener(this);
        floatingActionButton.setOnClickListener(this);
        view_search.setOnClickListener(this);
        view_me.setOnClickListener(this);

        // Writes "type" as "main" into the shared preferences each time this screen is created.
        SharedPrefsUtil.putValue(this,"xingyun","type","main");
    }
    private void setColor() {
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        // Theme 1 is the default. A stored value outside 1–3 leaves the button background and
        // navigation bar unchanged, but Theme.setColor still styles the toolbar.
        switch (SharedPrefsUtil.getValue(this,"xingyun","theme",1)){
            case 1:
                floatingActionButton.setBackgroundResource(R.drawable.add_icon1);
                Theme.setNavigationBarColor(this,getResources().getColor(R.color.co_1));
                break;
            case 2:
                floatingActionButton.setBackgroundResource(R.drawable.add1);
                Theme.setNavigationBarColor(this,getResources().getColor(R.color.color_black));
                break;
            case 3:
                floatingActionButton.setBackgroundResource(R.drawable.add_icon_3);
                Theme.setNavigationBarColor(this,getResources().getColor(R.color.color_black));
                break;
        }
        Theme.setColor(this,toolbar);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_search:
                Intent intent_s = new Intent(this, SearchDiary.class);
                startActivity(intent_s);
                break;
            case R.id.enter_me:
                Intent intent = new Intent(this, Me.class);
                // The counts are read from BmobHandler's static fields at the moment of the click.
                intent.putExtra("size",BmobHandler.diary_size);
                intent.putExtra("word",BmobHandler.diary_word);
                startActivity(intent);
                break;
            case R.id.float_btn_main:
                Intent intent0 = new Intent(this, PublishPage.class);
                startActivity(intent0);
                break;
            case R.id.view_list:
                // Writes the opposite layout and starts a refresh. layout itself changes only when
                // the refresh later reaches init_recyclerview, so the second if does not see the
                // new value during the same click.
                if (layout.equals("h")){
                    SharedPrefsUtil.putValue(MainActivity.this,"xingyun","RecyclerView","v");
                    Toast.makeText(this,"正在切换，请等待！",Toast.LENGTH_SHORT).show();
                    refreshLayout.autoRefresh();
                }
                if (layout.equals("v")){
                    SharedPrefsUtil.putValue(MainActivity.this,"xingyun","RecyclerView","h");
                    Toast.makeText(this,"正在切换，请等待！",Toast.LENGTH_SHORT).show();
                    refreshLayout.autoRefresh();

                }
                break;
        }
    }
    private void getAdState() {
            //这里是直接查询某个表的某个objectId的记录，因此不需要写and条件语句
            BmobQuery<Setting> query = new BmobQuery<Setting>();
            // Fetches one fixed Setting record by object id. An openstate of "0" turns ads off,
            // any other value turns them on, and a query error also turns them off.
            query.getObject("r7j9aaag", new QueryListener<Setting>() {
                @Override
                public void done(Setting setting, BmobException e) {
                    if(e==null){
                        if (setting.getOpenstate().equals("0")){
                            SharedPrefsUtil.putValue(MainActivity.this,"xingyun","open_ad",false);
                        }else {
                            SharedPrefsUtil.putValue(MainActivity.this,"xingyun","open_ad",true);
                        }
                    }else{
                        SharedPrefsUtil.putValue(MainActivity.this,"xingyun","open_ad",false);
                    }
                }});
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event_msg) {
        String message = event_msg.getMessage();
        // "refresh" reloads through autoRefresh. If the user is not logged in, the list is also
        // hidden.
        if (message.equals("refresh")) {
            refreshLayout.autoRefresh();
            boolean islogin = SharedPrefsUtil.getValue(MainActivity.this, "xingyun", "islogin", false);
            if (!islogin) {
                mRecyclerView.setVisibility(View.GONE);
            }
        }else if (message.equals("refresh_theme")){
            // "refresh_theme" re-applies the theme colours without recreating the activity.
            setColor();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Unregistering stops EventBus from delivering events to a destroyed activity or keeping a
        // reference to it.
        EventBus.getDefault().unregister(this);
    }

}
