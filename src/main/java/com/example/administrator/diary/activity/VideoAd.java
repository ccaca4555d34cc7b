/*
 * Shows the user's points and membership expiry date, and lets them finish two daily tasks:
 * checking in, and claiming points for a published diary entry. It also lets them trade points for
 * 7 or 15 more days of membership. onCreate first reads task state locally through DutyUtil, then
 * fetches the VIP record from Bmob using the stored "vipuid". That asynchronous reply fills Point,
 * the end-date fields and Isvip, which the exchange handlers read later. A Timer ticks every 40 ms
 * and grows the progress bar toward a target derived from Point. An exchange writes the extended
 * date and the reduced points to the remote record, then posts "refresh_vip" on EventBus and
 * fetches the record again.
 */
package com.example.administrator.diary.activity;

import Utils.DutyUtil;
import Utils.SharedPrefsUtil;
import Utils.TimeUtil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.bumptech.glide.Glide;
import com.example.administrator.diary.GlideCircleTransform;
import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bean.EventMsg;
import com.example.administrator.diary.bmob.VIP;
import com.example.administrator.diary.view.QianDaoDialog;
import com.example.administrator.diary.view.VipDialog;
import com.example.administrator.diary.view.VipDialog_15;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class VideoAd extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageView_back;
    ImageView imageView_head;
    private TextView textView_outoff_date;
    private TextView textView_name;
    private TextView textView_day_7;
    private TextView textView_day_15;
    private ImageView imageView_vip_icon;
    private TextView textView_jifen;
    private TextView textView_qiandao;
    private TextView textView_fabu_riji;
    private TextView textView_is_finish;
    private View view_ad;
    /**
     * True only after getvipinfo finds that today is not past the expiry date. It decides whether
     * an exchange extends from the current end date or from VIP.getStartdate().
     */
    private boolean Isvip = false;
    ProgressBar progressBar;
    /**
     * Starts as "15" so the progress timer has a number to parse before the server reply arrives;
     * getvipinfo then replaces it with the record's points.
     */
    public String Point = "15";
    /**
     * Expiry date as "year-month-day" without zero padding, used only for display in
     * textView_outoff_date.
     */
    private String Data = "";
    /**
     * The three end fields keep the raw server strings and are the base date when an active
     * membership is extended.
     */
    private String end_year;
    private String end_mounth;
    private String end_day;
    /**
     * Cancelled in onDestroy so the ticks stop with the activity.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ad);

        // Must run before the Bmob query that getvipinfo issues.
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");//初始化bmob sdk
        initView();
        initOnclick();
        getstate();
        getvipinfo();
        // Starts with the default Point, so the bar first heads toward 45 until the server value
        // arrives.
        setprogressBar();
        // Reloads the head image that initView loaded, using the rb3 drawable when the user is not
        // logged in or the stored URL is "nodata".
        loginState();
        Theme.setNavigationBarColor(this,getResources().getColor(R.color.color_b));
        Theme.setBarColor(getResources().getColor(R.color.color_n),this);
    }

    private void initView() {
        imageView_head = findViewById(R.id.head_renwu);
        textView_name = findViewById(R.id.name_become_vip);
        imageView_vip_icon = findViewById(R.id.vip_icon_become);
        textView_outoff_date = findViewById(R.id.outofftime_date);
        textView_jifen = findViewById(R.id.tv_renwu_jifen);
        textView_is_finish = findViewById(R.id.is_finish);
        textView_qiandao = findViewById(R.id.tv_renwu_qiandao);
        textView_fabu_riji = findViewById(R.id.tv_rj);
        imageView_back = findViewById(R.id.iv_back);
        view_ad = findViewById(R.id.v_k);
        textView_day_7 = findViewById(R.id.day_7);
        textView_day_15 = findViewById(R.id.day_15);
        String username=  SharedPrefsUtil.getValue(this,"xingyun","username","星云笔记");
        String headurl = SharedPrefsUtil.getValue(this, "xingyun", "headurl", "");
        Glide.with(this)
                .load(headurl)
                .transform(new GlideCircleTransform(this))
                .into(imageView_head);
        textView_name.setText(username);
    }

    private void loginState() {
        boolean isLogin = SharedPrefsUtil.getValue(this, "xingyun", "islogin", false);
        if (isLogin) {
            String headurl = SharedPrefsUtil.getValue(this, "xingyun", "headurl", "");
            if (!headurl.equals("nodata")) {
                Glide.with(this)
                        .load(headurl)
                        .transform(new GlideCircleTransform(this))
                        .into(imageView_head);
            } else {
                Glide.with(this)
                        .load(R.drawable.rb3)
                        .transform(new GlideCircleTransform(this))
                        .into(imageView_head);
            }
        } else {
            Glide.with(this)
                    .load(R.drawable.rb3)
                    .transform(new GlideCircleTransform(this))
                    .into(imageView_head);
        }
    }

    private void initOnclick() {
        textView_qiandao.setOnClickListener(this);
        textView_fabu_riji.setOnClickListener(this);
        textView_day_7.setOnClickListener(this);
        textView_day_15.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
    }

    /**
     * Looks up the VIP record by the "vipuid" preference. On success it copies points and end date
     * into fields, builds a zero-padded yyyyMMdd string in outoffdate, and compares it with today
     * to set Isvip and the icon. Each branch below pads only what is shorter than 10; for example,
     * month 3 and day 7 become year+"03"+"07".
     */
    private void getvipinfo() {
        BmobQuery<VIP> bmobQuery = new BmobQuery<VIP>();
        String vipid = SharedPrefsUtil.getValue(this, "xingyun", "vipuid", null);
        bmobQuery.getObject(vipid, new QueryListener<VIP>() {
            @Override
            public void done(VIP object, BmobException e) {
                if (e == null) {
                    Point = object.getPoint();
                    textView_jifen.setText(Point);
                    end_year = object.getEnd_year();
                    end_mounth = object.getEnd_mounth();
                    end_day = object.getEnd_day();
                    Data = end_year + "-" + end_mounth + "-" + end_day;
                    // 拼成 yyyyMMdd 形式，月、日不足两位补 0
                    if (Integer.parseInt(object.getEnd_mounth()) < 10 && Integer.parseInt(object.getEnd_day()) < 10) {
                        String m = "0" + object.getEnd_mounth();
                        String d = "0" + object.getEnd_day();
                        outoffdate = object.getEnd_year() + m + d;
                    } else if (Integer.parseInt(object.getEnd_mounth()) < 10 && Integer.parseInt(object.getEnd_day()) >= 10) {
                        String m = "0" + object.getEnd_mounth();
                        outoffdate = object.getEnd_year() + m + object.getEnd_day();
                    } else if (Integer.parseInt(object.getEnd_mounth()) >= 10 && Integer.parseInt(object.getEnd_day()) < 10) {
                        String d = "0" + object.getEnd_day();
                        outoffdate = object.getEnd_year() + object.getEnd_mounth() + d;
                    } else if (Integer.parseInt(object.getEnd_mounth()) >= 10 && Integer.parseInt(object.getEnd_day()) >= 10) {
                        outoffdate = object.getEnd_year() + object.getEnd_mounth() + object.getEnd_day();
                    }
                    // yyyyMMdd numbers order the same way as the dates they encode, so an integer
                    // compare suffices, and the expiry day itself still counts as a member day.
                    SimpleDateFormat y = new SimpleDateFormat("yyyyMMdd");

                    int i_outoff_date = Integer.parseInt(outoffdate);
                    int i_nowdate = Integer.parseInt(y.format(new Date()));
                    if (i_nowdate <= i_outoff_date) {
                        Isvip = true;
                        imageView_vip_icon.setVisibility(View.VISIBLE);
                        textView_outoff_date.setText("" + Data);
                    } else {
                        // The icon is hidden only if Isvip was already false before this reply;
                        // the flag ends up false in either case.
                        if (!Isvip) {
                            imageView_vip_icon.setVisibility(View.GONE);
                        }
                        Isvip = false;
                        textView_outoff_date.setText("" + Data);
                    }

                } else {
                    // On failure Point, the end fields and Isvip keep their old values, so a later
                    // exchange starts from VIP.getStartdate().
                    Toast.makeText(VideoAd.this, "查询失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    boolean qiandao=false; //签到任务是否完成
    boolean fabu=false;   //发布日记任务是否完成
    /**
     * Zero-padded yyyyMMdd form of the expiry date, filled by getvipinfo.
     */
    String outoffdate="";
    /**
     * Reads task completion from DutyUtil and sets each task label and whether it can be clicked.
     * It is called again after each task click to refresh the labels. The overall label is set to
     * done only when both flags are true, and nothing here resets it.
     */
    private void getstate() {
        //获取签到任务完成情况
        if (DutyUtil.isqiandao(this)) {
            textView_qiandao.setText("已完成");
            textView_qiandao.setClickable(false);
            qiandao=true;
        } else {
            textView_qiandao.setText("签到");
        }

        //获取发布日记任务完成情况
        boolean fabu_riji = DutyUtil.fabu_riji(this);

        if (fabu_riji) {
            boolean hasget_point = DutyUtil.get_riji_point(this);
            // The entry is published but its points are not yet claimed, so the label offers "领取"
            // and stays clickable.
            if (!hasget_point) {
                textView_fabu_riji.setText("领取");
            } else {
                textView_fabu_riji.setText("已完成");
                fabu=true;
                textView_fabu_riji.setClickable(false);
            }
        } else {
            // Nothing has been published yet, so there is nothing to claim and the label is made
            // unclickable.
            textView_fabu_riji.setText("未完成");
            textView_fabu_riji.setClickable(false);
        }
        if(qiandao&&fabu){
            textView_is_finish.setText("已完成");
        }
    }

    //签到提示弹框
    private void qiandao() {
        QianDaoDialog qianDaoDialog = new QianDaoDialog(this, R.style.my_Dialog);
        qianDaoDialog.show();
    }

    /**
     * Every 40 ms the bar advances by 1 until it reaches a target. The target is point*3 when
     * points are under 30 and 100 otherwise. With Point "15" the target is 45, reached after 45
     * ticks, about 1.8 s. The bar only grows, so a lower later value never shrinks it.
     */
    private void setprogressBar() {
        progressBar = findViewById(R.id.progress);
        progressBar.setProgress(0);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // TimerTask runs on a background thread, so the views are touched only inside
                // runOnUiThread.
                runOnUiThread(new Runnable() {  // UI thread
                    @Override
                    public void run() {
                        int progress = progressBar.getProgress();
                        // Point is re-read on every tick, so the server value from getvipinfo
                        // changes the target while the bar is still moving.
                        int point = Integer.parseInt(Point);
                        if (point < 30) {
                            if (progress < (point * 3)) {
                                progress++;
                                progressBar.setProgress(progress);
                            }
                        } else if (point >= 30) {
                            if (progress < 100) {
                                progress++;
                                progressBar.setProgress(progress);
                            }
                        }
                    }
                });
            }
        }, 0, 40);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.day_15:
                // Points come from the displayed text rather than Point, so any deduction or
                // reward already shown on the label is honoured.
                String point1 = textView_jifen.getText().toString();
                if (Integer.parseInt(point1) >= 60) {
                    // An active member extends from the current end date; otherwise the extension
                    // starts from the year, month and day list that VIP.getStartdate() returns.
                    if (Isvip) {
                        vip_15(end_year, end_mounth, end_day, point1, textView_jifen);
                    } else {
                        List<Integer> list = VIP.getStartdate();
                        vip_15(list.get(0) + "", list.get(1) + "", list.get(2) + "", point1, textView_jifen);
                    }
                } else {
                    Toast.makeText(VideoAd.this, "积分不够！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.day_7:
                String point = textView_jifen.getText().toString();
                if (Integer.parseInt(point) >= 30) {
                    if (Isvip) {
                        vip_7(Integer.parseInt(end_year), Integer.parseInt(end_mounth), Integer.parseInt(end_day), point, textView_jifen);
                    } else {
                        List<Integer> list = VIP.getStartdate();
                        vip_7(list.get(0), list.get(1), list.get(2), point, textView_jifen);
                    }
                } else {
                    Toast.makeText(VideoAd.this, "积分不够！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_renwu_qiandao:
                // DutyUtil performs the check-in and updates the labels. The check-in time is then
                // stored under "qiandao", other screens are told to refresh through "refresh_vip",
                // and getstate re-reads the task state.
                DutyUtil.qiandao(this, textView_qiandao, textView_jifen, textView_is_finish);
                qiandao = true;
                qiandao();
                SharedPrefsUtil.putValue(this, "xingyun", "qiandao", TimeUtil.getTime());
                EventBus.getDefault().post(new EventMsg("refresh_vip"));
                getstate();
                break;
            case R.id.tv_rj: {
                fabu = true;
                // Claims the diary-publishing points through DutyUtil, which updates the labels
                // passed in.
                DutyUtil.get_point_diary(this, textView_fabu_riji, textView_jifen, textView_is_finish);
                EventBus.getDefault().post(new EventMsg("refresh_vip"));//通知个人信息页面更新
                getstate();
            }
            break;
        }
    }

    /**
     * Builds a VIP object carrying only the new end date and points, and updates the record with
     * id "vipuid". The labels change before the server answers and keep the new values if the
     * update fails. On success a dialog is shown and getvipinfo refetches, so Point and Isvip
     * match the server.
     */
    private void vip_7(int end_y, int end_m, int end_d, String point, TextView textView) {
        final VIP vip = new VIP();

        // VIP.vip_7 returns the extended date as [year, month, day].
        List<Integer> list = VIP.vip_7(end_y, end_m, end_d);
        vip.setEnd_year(String.valueOf(list.get(0)));
        vip.setEnd_mounth(String.valueOf(list.get(1)));
        vip.setEnd_day(String.valueOf(list.get(2)));
        // Costs 30 points; onClick only calls this when at least 30 are shown, so the result is
        // not negative.
        int new_point = Integer.parseInt(point) - 30;
        textView.setText("" + new_point);
        Data = String.valueOf(list.get(0)) + "-" + String.valueOf(list.get(1)) + "-" + String.valueOf(list.get(2));
        textView_outoff_date.setText(Data);
        vip.setPoint(String.valueOf(new_point));

        String vipid = SharedPrefsUtil.getValue(this, "xingyun", "vipuid", null);
        vip.update(vipid, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    VipDialog vipDialog = new VipDialog(VideoAd.this, R.style.my_Dialog);
                    vipDialog.show();
                    Toast.makeText(VideoAd.this, "会员兑换成功！", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventMsg("refresh_vip"));
                    getvipinfo();
                } else {
                    Toast.makeText(VideoAd.this, "兑换失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as vip_7 but takes the date as strings, which are parsed here, and costs 60
     * points. onClick checks that at least 60 are shown before calling it.
     */
    private void vip_15(String end_y, String end_m, String end_d, String point, TextView textView) {
        final VIP vip = new VIP();

        List<Integer> list = VIP.vip_15(Integer.parseInt(end_y), Integer.parseInt(end_m), Integer.parseInt(end_d));
        vip.setEnd_year(String.valueOf(list.get(0)));
        vip.setEnd_mounth(String.valueOf(list.get(1)));
        vip.setEnd_day(String.valueOf(list.get(2)));
        int new_point = Integer.parseInt(point) - 60;
        textView.setText("" + new_point);
        Data = String.valueOf(list.get(0)) + "-" + String.valueOf(list.get(1)) + "-" + String.valueOf(list.get(2));
        textView_outoff_date.setText(Data);
        vip.setPoint(String.valueOf(new_point));

        String vipid = SharedPrefsUtil.getValue(this, "xingyun", "vipuid", null);
        vip.update(vipid, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    VipDialog_15 vipDialog = new VipDialog_15(VideoAd.this, R.style.my_Dialog);
                    vipDialog.show();
                    Toast.makeText(VideoAd.this, "会员兑换成功！", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventMsg("refresh_vip"));
                    getvipinfo();
                } else {
                    Toast.makeText(VideoAd.this, "兑换失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer posts progress updates to a finished activity.
        timer.cancel();
        EventBus.getDefault().unregister(this);//解除注册
    }
}
