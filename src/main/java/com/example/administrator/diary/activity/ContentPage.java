/*
 * Shows one diary entry passed in through the launching Intent, lets the user edit it, and writes
 * any changes back when the page is left. receive() loads the extras and keeps a copy of the
 * original title and content. Both the save button and the back key compare the edited fields
 * against that copy to decide whether save() runs and a "refresh" EventMsg is posted. save()
 * enforces length limits and, only for type "main", updates the local SQLite row and the Bmob
 * record. A popup menu offers share, txt export, translate and delete. Export goes from output()
 * through a storage permission request and permissionSuccess() to writesd(), handing its data over
 * in the static filename and outputContent fields.
 */
package com.example.administrator.diary.activity;

import Utils.DiaryfunctionUtil;
import Utils.SQLiteBD;
import Utils.SharedPrefsUtil;
import Utils.TimeUtil;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.administrator.diary.MPermissionsActivity;
import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.Translate.Translate;
import com.example.administrator.diary.bean.EventMsg;
import com.example.administrator.diary.net.BmobHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class ContentPage extends MPermissionsActivity {
    private EditText textView_title;
    private EditText textView_time;
    private EditText textView_content;
    private ImageView imageView_save, imageView_back;
    /**
     * title, content and time start as the Intent extras; save() overwrites title and content with
     * the edited text, so share, export and delete see the received text unless save() has run
     * since.
     */
    private String title, content, time, type;

    /**
     * Static so the text chosen in output() is still available when permissionSuccess() runs after
     * the asynchronous permission request; filename is shared the same way.
     */
    private static String outputContent = "";
    private static String filename;
    /**
     * local_objectid falls back to "999999" when the extra is missing and is parsed as an int in
     * save().
     */
    private String objectid, local_objectid;   // bmob数据库id   和     本地数据库id
    PopupWindow popupWindow;
    String fontPath_1 = "fonts/webfont.ttf";
    Button button_menu;
    /**
     * Snapshot taken in receive(); leaving the page only triggers a save when the edited text
     * differs from it.
     */
    String odinaryContent = "", odinaryTitle = "";
    /**
     * Read once in onCreate and passed to output(), where it decides whether export is allowed at
     * all.
     */
    boolean isVIP;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_page);
        // receive() must run before settext(), which reads title, content and time; init() must
        // run before settext() and fontsize() because both use the views it looks up.
        receive();
        isVIP = SharedPrefsUtil.getValue(this, "xingyun", "vip", false);

        init();
        setColor();
        settext();
        // type comes from preferences, not the Intent, and must be set before hide(), save() or
        // the delete handler read it.
        type = SharedPrefsUtil.getValue(this, "xingyun", "type", null);
        fontsize();
        hide();      //隐藏保存按钮



    }

    private void init() {
        textView_title = findViewById(R.id.content_title);
        textView_time = findViewById(R.id.content_time);
        textView_content = findViewById(R.id.content_content);
        imageView_save = findViewById(R.id.content_iv_save);
        imageView_back = findViewById(R.id.content_back);
        button_menu = findViewById(R.id.btn_menu);

        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        imageView_save.setOnClickListener(new View.OnClickListener() {  // 点击保存按钮

            @Override
            public void onClick(View view) {
                String lastTitle = textView_title.getText().toString();
                String lastContent = textView_content.getText().toString();
                // Unchanged title and content close the page without touching either database.
                if (odinaryTitle.equals(lastTitle) && odinaryContent.equals(lastContent)) {// 不能保存数据
                        finish();
                } else {
                    // The refresh event is posted and the page closes even when save() returned
                    // early on a length limit.
                    save(true);
                    EventBus.getDefault().post(new EventMsg("refresh"));
                finish();
                }
            }
        });
    }

    /**
     * "bin" and "search" get the same treatment; only other types keep the menu and the save
     * button.
     */
    private void hide() { // type为bin或search时隐藏菜单和保存按钮
        if (type.equals("bin")) {
            button_menu.setVisibility(View.GONE);
            imageView_save.setVisibility(View.GONE);
        }else if (type.equals("search")) {
            button_menu.setVisibility(View.GONE);
            imageView_save.setVisibility(View.GONE);
        }
    }

    /**
     * Limits are exclusive: a 199-character title passes, a 200-character one is rejected. The
     * title is checked first, so when both are too long only the title toast appears. For any type
     * other than "main" nothing is written.
     */
    private void save(boolean show) {
        title = textView_title.getText().toString();
        content = textView_content.getText().toString();
        if (title.length() >= 200 || content.length() >= 5000) {
            if (title.length() >= 200) {
                Toast.makeText(ContentPage.this, "标题不能超过200字", Toast.LENGTH_SHORT).show();
            } else if (content.length() >= 5000) {
                Toast.makeText(ContentPage.this, "内容不能超过5000字", Toast.LENGTH_SHORT).show();
            }
            return;
        }
            //更新数据库
            if (type.equals("main")) {
               // 先查找 本地数据库是否存在 要更新的数据
                boolean isexist = SQLiteBD.isexists(Integer.parseInt(local_objectid));
                // The lookup uses the parsed local id, so the "999999" default from receive() is
                // what gets checked when no local id was passed.
                if (isexist) {      // 存在
                    SQLiteBD.updata_sqlite(this, local_objectid, title, content, TimeUtil.getTime());
                } else {
                    System.out.println("本地没有记录");
                }
                // The Bmob update runs whether or not the local row was found, always under the
                // category "日常"; show is handed through to BmobHandler.
                BmobHandler.updata_bmob_db(this, objectid, title, content, "日常", show);
            }
    }

    /**
     * Each call inflates a fresh menu and builds a new focusable popup anchored under btn_menu.
     */
    public void OnMenu(final View view) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.menu, null, false);
        popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(findViewById(R.id.btn_menu), 0, 0);
        // Any touch on the popup content dismisses it and clears the field; returning false lets
        // the touch still reach the menu buttons.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        Button share = popupWindow_view.findViewById(R.id.content_share);
        Button output = popupWindow_view.findViewById(R.id.content_output);
        Button translate = popupWindow_view.findViewById(R.id.content_translate);
        Button delete = popupWindow_view.findViewById(R.id.content_delete);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the title and content fields, not the live text of the edit boxes.
                DiaryfunctionUtil.share(ContentPage.this, title, content);
            }
        });

        output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                output(ContentPage.this, title, content, isVIP);
            }
        });

        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContentPage.this, Translate.class);
                startActivity(intent);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete only acts for type "main"; for other types the click does nothing.
                if (type.equals("main")) {
                    new AlertDialog.Builder(ContentPage.this)
                            .setTitle("确定删除吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    /**
                                     * 从用户的数据中移除 数据   然后    现将该数据加入到回收站中
                                     * type 为日常
                                     */

                                    BmobHandler.delete_from_bmobDB(ContentPage.this, objectid);
                                    // The recycle-bin copy is built from the title and content
                                    // fields, after the record is removed from the user's data.
                                    BmobHandler.addto_bmob_recyclebin(ContentPage.this, title, content, "日常");  // 加入到回收站中去

                                    EventBus.getDefault().post(new EventMsg("refresh"));

                                    finish();
                                }
                            }).setNegativeButton("取消", null).show();
                }

            }
        });

    }

    /**
     * Missing extras become null; only the local id gets a default.
     */
    private void receive() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        time = intent.getStringExtra("time");
        objectid = intent.getStringExtra("object_id");
        local_objectid = intent.getStringExtra("local_id");
        odinaryTitle = title;
        odinaryContent = content;
        if (local_objectid == null) {
            local_objectid = "999999";
        }
    }

    private void settext() {
        // An empty title hides the title field instead of showing a blank line.
        if (title.equals("") || title.length() == 0) {
            textView_title.setVisibility(View.GONE);
        } else {
            textView_title.setText(title);
        }
        textView_content.setText(content);
        textView_time.setText(time);

        //设置字体  类型
        {
            // "z_1" loads the bundled asset font, "z_2" a font file at Constants.fontPath, and
            // "moren" the normal default; any other stored value leaves the layout's typeface
            // unchanged.
            String font = SharedPrefsUtil.getValue(this, "xingyun", "ziti", "moren");
            if (font.equals("z_1")) {
                textView_title.setTypeface(Typeface.createFromAsset(getAssets(), fontPath_1));
                textView_content.setTypeface(Typeface.createFromAsset(getAssets(), fontPath_1));
            } else if (font.equals("z_2")) {
                Typeface typeface = Typeface.createFromFile(Constants.fontPath);
                textView_title.setTypeface(typeface);
                textView_content.setTypeface(typeface);
            } else if (font.equals("moren")) {
                textView_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    private void fontsize() {

        // Only 16, 18 and 20 are applied, in sp; any other stored size keeps the size set in the
        // layout.
        int fontsize = SharedPrefsUtil.getValue(this, "xingyun", "font_size", 16);
        switch (fontsize) {
            case 16:
                textView_title.setTextSize(16);
                textView_content.setTextSize(16);
                break;
            case 18:
                textView_title.setTextSize(18);
                textView_content.setTextSize(18);
                break;
            case 20:
                textView_title.setTextSize(20);
                textView_content.setTextSize(20);
                break;
            default:
                break;
        }
    }

    /**
     * filename is reset on every call so a choice from an earlier dialog cannot carry over.
     * Picking "txt" builds the name from the title plus the current time in milliseconds, e.g.
     * title "Hi" at 12345 ms gives "Hi12345.txt". On confirm, non-members always get a refusal
     * toast, members without a format get a reminder, and members with a format store title + "\n"
     * + content and request write permission with code 1.
     */
    public void output(final Activity activity, final String title, final String content, final boolean isVIP) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("选择导出文件格式");
        filename = null;
        final String[] items = {"请选择", "txt"};
        dialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        filename = null;
                        Toast.makeText(activity, "请选择导出格式", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        filename = title + System.currentTimeMillis() + ".txt";

                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isVIP && filename == null) {
                    Toast.makeText(activity, "请选择导出格式", Toast.LENGTH_SHORT).show();
                } else if (isVIP) {
                    outputContent = title + "\n" + content;
                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    Toast.makeText(activity, "只有会员才可以导出哦！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Code 1 matches the request made in output(); the file is written with the data stored
        // there.
        if (requestCode == 1) {
            writesd(this, outputContent, filename);
        }
    }

    /**
     * The text goes into a "xingyun" folder under the external storage root, created if absent
     * (mkdir creates only that last level). FileOutputStream replaces any file of the same name,
     * and getBytes() uses the platform's default charset. Any exception is reported by toast with
     * its message.
     */
    private void writesd(Activity activity, String content, String filename) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {         // 检测外部存储空间
            try {
                File address = Environment.getExternalStorageDirectory();
                String path = address.getPath() + "/xingyun";
                File f = new File(path);
                if (!f.exists()) {//判断文件夹是否存在
                    f.mkdir();
                }
                File file = new File(path, filename);
                //FileOutputStream写入文件,内容以覆盖的方式写入
                FileOutputStream fos = new FileOutputStream(file);
                //将内容转换为字节码写入到文件中
                fos.write(content.getBytes());
                //释放资源
                fos.close();
                // The toast shows the folder path, not the file name.
                Toast.makeText(activity, "写入文件成功:" + path, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity, "写入文件失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(activity, "此时SDcard不存在或者不能进行读写操作", Toast.LENGTH_SHORT).show();
        }
    }

    private void setColor() {
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar);
        int color = SharedPrefsUtil.getValue(this, "xingyun", "theme", 1);
        // Theme value 1 uses co_1 for the navigation bar; every other value uses black.
        if (color == 1) {
            Theme.setNavigationBarColor(this, getResources().getColor(R.color.co_1));
        } else {
            Theme.setNavigationBarColor(this, getResources().getColor(R.color.color_black));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the save button's compare-then-save logic; the method returns false
        // for every key, including after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String lastTitle = textView_title.getText().toString();
            String lastContent = textView_content.getText().toString();
            if (odinaryTitle.equals(lastTitle) && odinaryContent.equals(lastContent)) {// 不能保存数据
                finish();
            }else {
                save(true);
                EventBus.getDefault().post(new EventMsg("refresh"));
                finish();
            }

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
