/*
 * Shows a profile screen: the nickname and avatar come from shared preferences, the diary counts
 * come from the launching intent, and the VIP level, points and expiry come from a Bmob query.
 * onCreate finds the views, builds the picker callback before the picker config that captures it,
 * fills in local data, then starts the cloud query. A pull-to-refresh, or an EventBus message
 * "refresh_vip", re-runs that query after a short delay. Tapping the avatar opens a bottom sheet
 * whose entry checks storage permission before opening GalleryPick, and the cropped photo then
 * replaces the avatar.
 */
package com.example.administrator.diary.activity;

import Utils.ImageProsess;
import Utils.SharedPrefsUtil;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bumptech.glide.Glide;
import com.example.administrator.diary.GlideCircleTransform;
import com.example.administrator.diary.GlideImageLoader;
import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bean.EventMsg;
import com.example.administrator.diary.bmob.VIP;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfo extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
    private ImageView imageView_head;
    /**
     * Set by getvipinfo to whether today's date is on or before the VIP expiry date; it stays
     * false until a query succeeds.
     */
    private boolean Isvip=false;
    private TextView textView_name,textView_jifen,textView_size,textView_word,textView_state;
    /**
     * These defaults only last until a successful getvipinfo overwrites them with the values
     * stored on the VIP record.
     */
    private String Level="1";
    private String Vip_Point="30";
    private String Point="15";
    /**
     * Expiry date in the unpadded form year-month-day, shown as-is in textView_state.
     */
    private String Data="";
    /**
     * Zero-padded yyyyMMdd form of the expiry date, built so it can be parsed as an int and
     * compared with today's date.
     */
    String outoffdate = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textView_level;
    private ImageView imageView_vip;
    private View view_enter_qiandao,view_enter_payfor;
    TextView vip_state;
    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    /**
     * The same list is given to GalleryConfig.pathList and rewritten by the picker's onSuccess
     * callback, so the picker and this activity share one selection.
     */
    private List<String> path = new ArrayList<>();
    /**
     * Request code that ties requestPermissions in SelectImage to the matching case in
     * onRequestPermissionsResult.
     */
    private final int PERMISSIONS_REQUEST_WRITE_STORAGE = 8;//读取SD卡返回值

  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        // Registration is paired with unregister in onDestroy; without the pair, Event would not
        // receive "refresh_vip" messages.
        EventBus.getDefault().register(this);
        initView();
        // initGallery must run before initImagePicker, because the builder reads iHandlerCallBack
        // when it is called; in the reverse order the config would hold null.
        initGallery();
        initImagePicker();
        receive();
        setColor();//设置刷新控件的样式和按钮颜色
        setText();//从系统中获取个人信息
        getvipinfo();//从云端获取VIP信息
    }
    private void  initView(){
        imageView_head = findViewById(R.id.user_head_info);
        textView_level =findViewById(R.id.vip_level);
        imageView_vip=findViewById(R.id.vip_icon_info);
        textView_state=findViewById(R.id.info_state);
        textView_name = findViewById(R.id.uinfo_nickname);
        textView_jifen = findViewById(R.id.tv_jifen);
        textView_size = findViewById(R.id.diary_size);
        textView_word= findViewById(R.id.word);
        view_enter_payfor=findViewById(R.id.enter_payforvip);
        view_enter_qiandao=findViewById(R.id.view_qiandao);
        vip_state=findViewById(R.id.tv_state);
        //签到
        view_enter_qiandao.setOnClickListener(this);
        //购买VIP
        view_enter_payfor.setOnClickListener(this);
        //更改头像
        imageView_head.setOnClickListener(this);
    }
    //图片选择器
    private void initImagePicker() {
        // The later multiSelect(false, 1) and crop(true, 1, 1, 500, 500) calls follow the simpler
        // ones, so the result is a single photo cropped square to 500 by 500.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架（必填）
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口（必填）
                .provider("com.example.administrator.diary.fileprovider")   // provider(必填)
                .pathList(path)                         // 记录已选的图片
                .multiSelect(false)                      // 是否多选   默认：false
                .multiSelect(false, 1)                   // 配置是否多选的同时 配置多选数量   默认：false ， 9
                .maxSize(1)                             // 配置多选时 的多选数量。    默认：9
                .crop(true)                             // 快捷开启裁剪功能，仅当单选 或直接开启相机时有效
                .crop(true, 1, 1, 500, 500)          // 配置裁剪功能的参数，   默认裁剪比例 1:1
                .isShowCamera(true)                    // 是否现实相机按钮  默认：false
                .filePath("/Gallery/Pictures")          // 图片存放还径；默认 ：/Gallery/Pictures
                .build();
    }
    private void setColor(){
        swipeRefreshLayout=findViewById(R.id.my_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);//设置小圆点颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);//设置背景色
        swipeRefreshLayout.setOnRefreshListener(this);//设置监听
        //设置顶部通知栏和导航栏
        Theme.setBarColor(getResources().getColor(R.color.colorMeiTuan),this);
        Theme.setNavigationBarColor(this,getResources().getColor(R.color.colorMeiTuan));
    }

    private void setText(){
        // "nodata" marks a missing head URL, and the branch below then falls back to the bundled
        // drawable; both images go through the same circle transform.
        String headurl=SharedPrefsUtil.getValue(this,"xingyun","headurl","nodata");
        String username=SharedPrefsUtil.getValue(this,"xingyun","username","星云笔记");
        if(!headurl.equals("nodata")){
            Glide.with(this).load(headurl).transform(new GlideCircleTransform(this)).into(imageView_head);
        }else{
            Glide.with(this).load(R.drawable.rb3).transform(new GlideCircleTransform(this)).into(imageView_head);
        }
        textView_name.setText(username);
    }

    //获取VIP信息
    private void getvipinfo(){
        BmobQuery<VIP> bmobQuery=new BmobQuery<>();
        // The VIP record id is read from the "xingyun" preferences, the same file setText uses,
        // and the query fetches that one object by id.
        String vipid=SharedPrefsUtil.getValue(this,"xingyun","vipuid",null);
        bmobQuery.getObject(vipid, new QueryListener<VIP>() {
            @Override
            public void done(VIP object, BmobException e) {
                // Every field and view update below happens only on success; a failure just shows
                // a toast and keeps the previous values.
                if(e==null){
                    Level=object.getViplevel();
                    Vip_Point=object.getLevel_point();
                    Point=object.getPoint();
                    textView_jifen.setText(Point);
                    Data=object.getEnd_year()+"-"+object.getEnd_mounth()+"-"+object.getEnd_day();
                    //判断日期是否小于10，如果小于10则补0，格式为  20180103
                    //判断月份
                    if((Integer.parseInt(object.getEnd_mounth())<10) && (Integer.parseInt(object.getEnd_day())<10)){
                        String m="0"+object.getEnd_mounth();
                        String d="0"+object.getEnd_day();
                        outoffdate=object.getEnd_year()+m+d;
                    }else if((Integer.parseInt(object.getEnd_mounth())<10) && (Integer.parseInt(object.getEnd_day())>=10)){
                        String m="0"+object.getEnd_mounth();
                        outoffdate=object.getEnd_year()+m+object.getEnd_day();
                    }else if((Integer.parseInt(object.getEnd_mounth())>=10) && (Integer.parseInt(object.getEnd_day())<10)){
                        String d="0"+object.getEnd_day();
                        outoffdate=object.getEnd_year()+object.getEnd_mounth()+d;
                    }else if((Integer.parseInt(object.getEnd_mounth())>=10) && (Integer.parseInt(object.getEnd_day())>=10)){
                        outoffdate=object.getEnd_year()+object.getEnd_mounth()+object.getEnd_day();
                    }
                    // Today is formatted the same way, so both sides are eight-digit ints such as
                    // 20180307 and a plain <= comparison orders them by date.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");//设置日期格式
                    int i_outoff_date=Integer.parseInt(outoffdate);
                    int i_nowdate=Integer.parseInt(dateFormat.format(new Date()));// new Date()为获取当前系统时间
                    // The comparison includes the expiry day itself, so a membership ending today
                    // still counts as active.
                    if(i_nowdate<=i_outoff_date){
                        Isvip=true;
                        imageView_vip.setVisibility(View.VISIBLE);
                        textView_level.setText("Lv "+Level);
                        textView_state.setText(""+Data);
                        vip_state.setText("黄金会员");
                    }else{
                        Isvip=false;
                        imageView_vip.setVisibility(View.GONE);
                        vip_state.setText("已到期");
                        textView_state.setText(""+Data);
                    }
                }else {
                    Toast.makeText(UserInfo.this,"查询失败！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void receive(){
        Intent intent=getIntent();
        // "size" and "word" are whatever the launching activity put in the intent, and they are
        // shown without any conversion.
        String size=intent.getStringExtra("size");
        String word=intent.getStringExtra("word");
        textView_size.setText(size);
        textView_word.setText(word);
    }
    //显示底部菜单
    public void show() {
        // Only txt2 in the inflated sheet gets a listener, and it leads to SelectImage.
        View  bottom = getLayoutInflater().inflate(R.layout.bottom_tanchu_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(bottom);
        // The translucent-status flag is added before show() so that the dialog window opens with
        // it.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.show();
        LinearLayout txt2=bottom.findViewById(R.id.txt2);
        txt2.setOnClickListener(new MineOnClick(dialog));
    }

    /**
     * Handles taps inside the bottom sheet; any id other than txt2 is ignored.
     */
    class MineOnClick implements View.OnClickListener {
        private BottomSheetDialog dialog;
        public MineOnClick(BottomSheetDialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt2:
                    SelectImage();
                    break;
                default:
                    break;
            }
        }

    }

    //进行加载数据的方法
    @Override
    public void onRefresh() {
        // The 1500 ms sleep runs off the UI thread so the spinner can animate. The UI work after
        // it, stopping the spinner and re-querying, is posted back with runOnUiThread because
        // views must only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //刷新时间
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Event also calls onRefresh when no pull gesture is in progress, so the
                        // spinner is only stopped if it is actually showing.
                        if(swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The "done" toast appears as soon as the query is started, not when its
                        // result arrives.
                        getvipinfo();//从云端获取VIP信息
                        Toast.makeText(UserInfo.this,"刷新完毕！",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //下面代码是跳转到签到界面
            case  R.id.view_qiandao:
                // The sign-in entry opens VideoAd and the buy-VIP entry opens PublishPage; neither
                // one waits for a result.
                Intent intent=new Intent(this,VideoAd.class);
                startActivity(intent);
                break;
            case R.id.enter_payforvip:
                Intent intent1=new Intent(this,PublishPage.class);
                startActivity(intent1);
                break;
            //点击头像弹出底部菜单
            case R.id.user_head_info:
                show();
                break;
            default:
                break;
        }
    }

    //从相册中选择图像
    private void SelectImage() {
        // There are three paths here. If permission is already granted, the gallery opens at once.
        // If the user refused before, only a toast pointing to settings is shown and nothing is
        // requested. Otherwise a request is made, and its answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i("image","需要授权 ");
            // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale（）返回true
            // 向用户解释为什么需要这个权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.i("image","拒绝过了" );
                //提示过了 允许返回true --->  不允许 返回false.弹出提示进行提醒
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                //进行权限申请 //
                Log.i("image","进行授权" );
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_STORAGE);
            }
        } else {
            //有权限，直接打开图库选择头像
            Log.i("image","不需要授权 ");
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_STORAGE://读写存储
                // The length check covers an empty result array, which the system can deliver when
                // the request is interrupted; the gallery opens only on an explicit grant.
                if (grantResults.length>0&&grantResults[0] ==PackageManager.PERMISSION_GRANTED) {
                    //通过申请 就打开图库
                    Log.i("image","同意授权" );
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
                } else {
                    //申请被拒绝
                    Log.i("image","拒绝授权" );
                }
                break;
        }
    }

    //图片选择回调接口
    private void initGallery() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i("image", "onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Log.i("image", "onSuccess: 返回数据");
                // The list is cleared first so the shared pathList holds only the latest selection
                // and does not build up across picks.
                path.clear();
                for (String s : photoList) {
                    Log.i("image", s);
                    path.add(s);
                    // imagePath is always the first path, so with maxSize 1 each new pick loads
                    // the chosen photo into the avatar and hands it to ImageProsess.
                    String imagePath=path.get(0);
                    Glide.with(UserInfo.this).load(imagePath).transform(new GlideCircleTransform(UserInfo.this)).into(imageView_head);
                    new ImageProsess(UserInfo.this,imagePath);
                }

            }

            @Override
            public void onCancel() {
                Log.i("image", "onCancel: 取消");
            }

            @Override
            public void onFinish() {
                Log.i("image", "onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i("image", "onError: 出错");
            }
        };

    }
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void Event(EventMsg eventMsg){
        // Only the exact message "refresh_vip" triggers a refresh; because the subscriber runs on
        // MAIN, the call to onRefresh comes from the UI thread.
        if(eventMsg.getMessage().equals("refresh_vip"))
            onRefresh();
    }
    @Override
    protected void onDestroy(){
        // Unregistering here stops EventBus from keeping this destroyed activity as a subscriber.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
