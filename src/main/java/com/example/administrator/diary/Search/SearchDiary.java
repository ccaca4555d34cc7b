/*
 * A search screen: the button passes a non-empty keyword to search, which fetches up to 200 of the
 * user's cloud notes and filters them on the device by substring match on title or content. The
 * matches fill five parallel lists that a new Adapter shows with content visible. While the screen
 * is open it stores search under the type preference, and onDestroy writes main back.
 */
package com.example.administrator.diary.Search;

import Utils.Adapter;
import Utils.SharedPrefsUtil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bmob.BmobCloudDB;

import java.util.ArrayList;
import java.util.List;

public class SearchDiary extends AppCompatActivity {
    private EditText editText_keyword;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_diary);
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //标识
        SharedPrefsUtil.putValue(this, "xingyun", "type", "search");

        editText_keyword = findViewById(R.id.search_keyword);
        mRecyclerView = findViewById(R.id.search_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Button button = findViewById(R.id.search_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = editText_keyword.getText().toString();
                // Only the empty string is rejected; a keyword made of spaces is searched as it
                // is.
                if (keyword.isEmpty()) {
                    Toast.makeText(SearchDiary.this, "请输入关键字！", Toast.LENGTH_SHORT).show();
                } else {
                    search(keyword);
                }
            }
        });
    }

    private void search(final String keyword) {
        BmobQuery<BmobCloudDB> query = new BmobQuery<BmobCloudDB>();
        // The server returns only rows whose userid equals the id stored in preferences.
        query.addWhereEqualTo("userid", SharedPrefsUtil.getValue(this, "xingyun", "userid", "null"));
        // Filtering happens after the fetch, so only the rows in this batch of at most 200 are
        // searched, and a match outside them is not found.
        query.setLimit(200);
        query.findObjects(new FindListener<BmobCloudDB>() {
            @Override
            public void done(List<BmobCloudDB> object, BmobException e) {
                if (e != null) {
                    Toast.makeText(SearchDiary.this, "服务器开小差了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> titles = new ArrayList<>();
                List<String> contents = new ArrayList<>();
                List<String> times = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                List<String> local_ids = new ArrayList<>();
                for (BmobCloudDB db : object) {
                    // contains is case-sensitive; the keyword Rain does not match a title rain
                    // day.
                    if (db.getTitle().contains(keyword) || db.getContent().contains(keyword)) {
                        titles.add(db.getTitle());
                        contents.add(db.getContent());
                        // The cloud update time fills the time list, so an untitled row shows when
                        // it was last changed.
                        times.add(db.getUpdatedAt());
                        ids.add(db.getObjectId());
                        local_ids.add(db.getLocal_id());
                    }
                }
                if (titles.isEmpty()) {
                    Toast.makeText(SearchDiary.this, "没有找到相关日记！", Toast.LENGTH_SHORT).show();
                }
                // The adapter is replaced even when nothing matches, which clears any earlier
                // results from the list.
                mRecyclerView.setAdapter(new Adapter(SearchDiary.this, titles, contents, times, ids, local_ids, true));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPrefsUtil.putValue(this, "xingyun", "type", "main");
    }
}
