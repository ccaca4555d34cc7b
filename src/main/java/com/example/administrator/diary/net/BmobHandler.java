/*
 * Reads and writes a user's diary rows and recycle-bin rows in Bmob tables, and shows query
 * results in a RecyclerView. The user id comes from the xingyun shared-preferences file; it
 * filters queries and tags saved rows. Query results go into static lists shared by every caller,
 * with one set for diaries and one for the bin, and the two select methods hand those lists to an
 * adapter. The diary select also records the row count and total character count in the public
 * static counters. addto_bmob_recyclebin only saves a copy into the bin table and
 * delete_from_bmobDB only removes a diary row, so neither call alone moves a diary into the bin.
 */
package com.example.administrator.diary.net;

import Utils.Adapter;
import Utils.BinAdapter;
import Utils.SharedPrefsUtil;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.example.administrator.diary.bmob.BmobCloudDB;
import com.example.administrator.diary.bmob.BmobRecyclebin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//主要负责调用cloudDB中的数据（数据库读写）

public class BmobHandler {
    /**
     * Parallel lists: index i in each list belongs to the same diary row, so they must be cleared,
     * filled and reversed together.
     */
    static private List<String> list_title = new ArrayList<>();   //用于显示界面的列表
    static private List<String> list_content = new ArrayList<>();
    static private List<String> list_id = new ArrayList<>();
    static private List<String> list_time = new ArrayList<>();
    static private List<String> list_local_id = new ArrayList<>();

    /**
     * The recycle-bin rows use the same parallel layout, without a local id.
     */
    static private List<String> list_title_bin = new ArrayList<>();//用于回收站的列表
    static private List<String> list_content_bin = new ArrayList<>();
    static private List<String> list_id_bin = new ArrayList<>();
    static private List<String> list_time_bin = new ArrayList<>();

    /**
     * Set only by a successful select_from_bmob: the number of rows returned, and the summed
     * length of their titles and contents.
     */
    public static int diary_size = 0;
    public static int diary_word = 0;

    /**
     * @param show_Recyclerview 是否将数据显示在recycleview上
     */

    public static void select_from_bmob(final Context context,
                                        final boolean show_Recyclerview,
                                        final RecyclerView mRecyclerView,
                                        final boolean needclear, final boolean visible) {


        // Queries the diary table for this user's rows, at most 200 of them. The shared lists and
        // counters are filled only when the listener's done method runs.
        BmobQuery<BmobCloudDB> categoryBmobQuery
                = new BmobQuery<BmobCloudDB>();

        // The fallback is the four-letter string "null", not a null reference, so a missing login
        // still runs a query filtered on that text.
        String userid = SharedPrefsUtil.getValue(context, "xingyun", "userid", "null");

        categoryBmobQuery.addWhereEqualTo("userid", userid);

        // Without needclear, new rows are appended after whatever the lists hold from earlier
        // calls; two calls without clearing list each diary twice.
        if (needclear) {
            list_title.clear();
            list_content.clear();
            list_time.clear();
            list_id.clear();
            list_local_id.clear();
        }

        categoryBmobQuery.setLimit(200);

        categoryBmobQuery.findObjects(new FindListener<BmobCloudDB>() {
            @Override
            public void done(List<BmobCloudDB> object, BmobException e) {
                if (e == null) {

                    int size = object.size();

                    // Counts only this query's rows, even when the lists also hold earlier ones.
                    diary_size = size;

                    int content_word = 0;
                    int title_word = 0;

                    for (int i = 0; i < size; i++) {
                        list_content.add(object.get(i).getContent());
                        list_title.add(object.get(i).getTitle());
                        list_time.add(object.get(i).getUpdatedAt());
                        list_id.add(object.get(i).getObjectId());
                        list_local_id.add(object.get(i).getLocal_id());

                        // Expects a non-null content and title on every row. Lengths are Java char
                        // counts, so the totals are characters, not words: title "Day" and content
                        // "Rain all day" add 3 + 12 = 15 to diary_word.
                        int cword = object.get(i).getContent().length();
                        int tword = object.get(i).getTitle().length();

                        content_word = content_word + cword;
                        title_word = title_word + tword;

                    }

                    diary_word = content_word + title_word;


                    // The five lists are reversed in place and together, which keeps their indexes
                    // aligned. Because the shared lists themselves are reversed, a later call
                    // without clearing appends to the reversed order and then reverses the whole
                    // list again.
                    if (show_Recyclerview) {
                        Collections.reverse(list_title);
                        Collections.reverse(list_content);
                        Collections.reverse(list_time);
                        Collections.reverse(list_id);
                        Collections.reverse(list_local_id);
                        // The adapter receives the static lists themselves, and visible is passed
                        // straight through.
                        Adapter lAdapter = new Adapter(context,
                                list_title,
                                list_content,
                                list_time,
                                list_id,
                                list_local_id,
                                visible
                        );


                        mRecyclerView.setAdapter(lAdapter);
                    }

                } else {
                    // A failed query leaves the lists and counters as they were, apart from any
                    // clearing already done above.
                    Toast.makeText(context, "服务器开小差了，请重新打开App！", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * 直接将本地数据保存到数据库中
     */
    public static void bmobsave(final Context context, String title, String content, String type, String local) {
        // Saves a new diary row tagged with the user id and the local record id. The fallback here
        // is a real null, so nothing is sent when no user id is stored.
        BmobCloudDB db = new BmobCloudDB();
        String userid = SharedPrefsUtil.getValue(context, "xingyun", "userid", null);
        if (userid != null) {
            db.setTitle(title);
            db.setContent(content);
            db.setType(type);
            db.setLocal_id(local);
            db.setUserid(userid);
            db.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if (e == null) {
                        Toast.makeText(context, "云端保存成功！", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "云端保存未成功！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(context, "本地数据不存在，请重新登录！", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * @param objectid 根据云上的ID进行删除，这里就不会根据用户的不同而发生变化。
     */

    public static void delete_from_bmobDB(final Context context, String objectid) {

        // Only the object id is set, which is all the delete needs. Both outcomes show a toast and
        // print to standard output.
        BmobCloudDB cloudDB = new BmobCloudDB();

        cloudDB.setObjectId(objectid);

        cloudDB.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Toast.makeText(context, "云端删除成功！", Toast.LENGTH_SHORT).show();
                    System.out.println("云端删除成功！");

                } else {
                    Toast.makeText(context, "云端删除未成功！", Toast.LENGTH_SHORT).show();
                    System.out.println("云端删除未成功！" + e.getMessage());
                }
            }
        });
    }

    /**
     * Overwrites the title, content and type of the diary row with objectId. show controls only
     * the toasts; the console line is always printed.
     */
    public static void updata_bmob_db(final Context context, String objectId, String title, String content, String type, final boolean show) {

        BmobCloudDB cloudDB = new BmobCloudDB();

        cloudDB.setTitle(title);
        cloudDB.setContent(content);
        cloudDB.setType(type);

        cloudDB.update(objectId, new UpdateListener() {
            @Override
            public void done(final BmobException e) {
                if (e == null) {
                    if (show) {
                        Toast.makeText(context, "云端更新成功！", Toast.LENGTH_SHORT).show();
                    }
                    System.out.println("云端更新成功！");

                } else {

                    if (show) {
                        Toast.makeText(context, "云端更新未成功！", Toast.LENGTH_SHORT).show();

                    }
                    System.out.println("云端更新未成功！" + e.getMessage());
                }
            }
        });

    }

    /**
     * Saves a copy of a diary into the recycle-bin table, tagged with the user id, or with the
     * string "null" if none is stored. The diary row itself is not removed here.
     */
    public static void addto_bmob_recyclebin(final Context context, String title, String content, String type) {
        BmobRecyclebin bmobRecyclebin = new BmobRecyclebin();
        String userid = SharedPrefsUtil.getValue(context, "xingyun", "userid", "null");

        bmobRecyclebin.setTitle(title);
        bmobRecyclebin.setContent(content);
        bmobRecyclebin.setType(type);
        bmobRecyclebin.setUserid(userid);

        bmobRecyclebin.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if (e == null) {
                    Toast.makeText(context, "云端删除成功，可到回收站查询。", Toast.LENGTH_SHORT).show();

                    System.out.println("云端删除成功！");

                } else {
                    Toast.makeText(context, "云端删除未成功！", Toast.LENGTH_SHORT).show();
                    System.out.println("云端删除未成功！" + e.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as select_from_bmob, but for the recycle-bin table. Here the RecyclerView comes
     * before show_Recyclerview in the arguments, isvip goes to the bin adapter, and the counters
     * are not touched.
     */
    public static void select_from_bmob_recyclebin(final Context context,
                                                   final RecyclerView mRecyclerView,
                                                   final boolean show_Recyclerview,
                                                   final boolean needclear, final boolean isvip) {


        BmobQuery<BmobRecyclebin> categoryBmobQuery
                = new BmobQuery<BmobRecyclebin>();

        String userid = SharedPrefsUtil.getValue(context, "xingyun", "userid", "null");

        categoryBmobQuery.addWhereEqualTo("userid", userid);
        if (needclear) {
            list_title_bin.clear();
            list_content_bin.clear();
            list_time_bin.clear();
            list_id_bin.clear();
        }

        categoryBmobQuery.setLimit(200);

        categoryBmobQuery.findObjects(new FindListener<BmobRecyclebin>() {
            @Override
            public void done(List<BmobRecyclebin> object, BmobException e) {
                if (e == null) {
                    int size = object.size();

                    for (int i = 0; i < size; i++) {
                        list_content_bin.add(object.get(i).getContent());
                        list_title_bin.add(object.get(i).getTitle());
                        list_time_bin.add(object.get(i).getUpdatedAt());
                        list_id_bin.add(object.get(i).getObjectId());
                    }
                    if (show_Recyclerview) {
                        Collections.reverse(list_title_bin);
                        Collections.reverse(list_content_bin);
                        Collections.reverse(list_time_bin);
                        Collections.reverse(list_id_bin);

                        BinAdapter binAdapter = new BinAdapter(context,
                                list_title_bin,
                                list_content_bin,
                                list_time_bin,
                                list_id_bin,
                                isvip
                        );

                        mRecyclerView.setAdapter(binAdapter);
                        // A default item animator is set on each display, replacing any earlier
                        // one.
                        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    }

                } else {
                    Toast.makeText(context, "云数据查询未成功！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Removes a row from the recycle-bin table by object id for good; the diary table is not
     * touched.
     */
    public static void delete_from_recyclebin(final Context context, String objectid) {

        BmobRecyclebin cloudDB = new BmobRecyclebin();
        cloudDB.setObjectId(objectid);
        cloudDB.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Toast.makeText(context, "移除成功！", Toast.LENGTH_SHORT).show();
                    System.out.println("删除成功！");

                } else {
                    Toast.makeText(context, "移除未成功！", Toast.LENGTH_SHORT).show();
                    System.out.println("删除未成功！" + e.getMessage());
                }
            }
        });
    }
}
