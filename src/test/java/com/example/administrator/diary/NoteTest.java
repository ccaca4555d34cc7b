/*
 * Creates notes through the publish page and edits them through the content page, checking both
 * the local diary.db table and the cloud BmobCloudDB table after each step. publish only fills the
 * two fields, so each test chooses how saving happens: the save icon or the back key. A cloud
 * row's local_id links it to its local row. The content page receives that id and the cloud fields
 * as intent extras when it is opened from the main list.
 */
package com.example.administrator.diary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.diary.Sqlite.DBHelper;
import com.example.administrator.diary.activity.ContentPage;
import com.example.administrator.diary.activity.MainActivity;
import com.example.administrator.diary.activity.PublishPage;
import com.example.administrator.diary.bmob.BmobCloudDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Write a note, then open and edit it. */
public class NoteTest extends DiaryTest {
    /**
     * findObjects answers through a callback that runs only at idle, so the list is filled only
     * after idle returns.
     */
    private List<BmobCloudDB> cloud() {
        List<BmobCloudDB> rows = new ArrayList<>();
        new BmobQuery<BmobCloudDB>().findObjects(new FindListener<BmobCloudDB>() {
            @Override
            public void done(List<BmobCloudDB> list, BmobException e) {
                rows.addAll(list);
            }
        });
        idle();
        return rows;
    }

    private List<String> local() {
        List<String> rows = new ArrayList<>();
        Cursor c = new DBHelper(app, "diary.db", null, 1).getReadableDatabase().rawQuery("SELECT * FROM diary", null);
        while (c.moveToNext()) rows.add(c.getInt(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        c.close();
        return rows;
    }

    private PublishPage publish(String title, String content) {
        PublishPage page = start(PublishPage.class);
        ((EditText) page.findViewById(R.id.publish_title)).setText(title);
        ((EditText) page.findViewById(R.id.publish_content)).setText(content);
        return page;
    }

    private static void back(Activity page) {
        // Only a key-down event is sent, and the assertions below show that the pages react to it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private ContentPage openFirstRow() {
        MainActivity main = start(MainActivity.class);
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return (ContentPage) follow(main);
    }

    @Test
    public void savedNoteGoesToDiaryDbAndCloudWithItsLocalId() {
        loggedIn("u1");
        PublishPage page = publish("walk", "rain");
        click(page, R.id.publish_iv_save);
        // The local date is stored as an ISO date, which matches LocalDate.toString.
        String today = LocalDate.now().toString();
        BmobCloudDB row = cloud().get(0);
        // The local id stored on the cloud row must equal the id of the local row.
        assertEquals(Arrays.asList(row.getLocal_id() + "|walk|rain|" + today), local());
        assertEquals("u1|walk|rain", row.getUserid() + "|" + row.getTitle() + "|" + row.getContent());
        // Saving also records today's date under fabu_riji.
        assertEquals(today, pref("fabu_riji"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void loggedOutSavesOnlyLocallyAndBackSavesOnlyText() {
        // Pressing back on an empty, logged-out page closes it without storing anything.
        PublishPage empty = start(PublishPage.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.login_alert).getVisibility());
        back(empty);
        assertTrue(empty.isFinishing());
        assertTrue(local().isEmpty());
        // An empty title with content still counts: back stores the note locally, but without
        // login the cloud save is refused with a toast.
        PublishPage page = publish("", "rain");
        back(page);
        assertEquals(1, local().size());
        assertEquals("未登录，不能同步笔记", toast());
        assertTrue(cloud().isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void rowOpensNoteAndSavedEditUpdatesDiaryDbAndCloud() {
        loggedIn("u1");
        click(publish("walk", "rain"), R.id.publish_iv_save);
        BmobCloudDB row = cloud().get(0);
        ContentPage page = openFirstRow();
        Intent in = page.getIntent();
        // The row passes the title, the content, the cloud row's updatedAt as time, its objectId
        // and its local_id.
        assertEquals(Arrays.asList("walk", "rain", row.getUpdatedAt(), row.getObjectId(), row.getLocal_id()), Arrays.asList(
                in.getStringExtra("title"), in.getStringExtra("content"), in.getStringExtra("time"),
                in.getStringExtra("object_id"), in.getStringExtra("local_id")));
        ((EditText) page.findViewById(R.id.content_content)).setText("sun");
        click(page, R.id.content_iv_save);
        // The edit rewrites the same local id with the new content and today's date.
        assertEquals(Arrays.asList(row.getLocal_id() + "|walk|sun|" + LocalDate.now()), local());
        assertEquals("sun", cloud().get(0).getContent());
    }

    @Test
    public void unchangedNoteJustClosesAndBackSavesAnEdit() {
        loggedIn("u1");
        click(publish("walk", "rain"), R.id.publish_iv_save);
        ContentPage page = openFirstRow();
        // Saving an unchanged note only closes the page.
        click(page, R.id.content_iv_save);
        assertTrue(page.isFinishing());
        // A new page built from the same intent and closed by back with no edit must not push a
        // cloud update, so no success toast is shown.
        back(start(ContentPage.class, page.getIntent()));
        idle();
        assertFalse(ShadowToast.showedToast("云端更新成功！"));
        // Changing the title and then pressing back saves the change both in the cloud and in the
        // local row.
        ContentPage edit = start(ContentPage.class, page.getIntent());
        ((EditText) edit.findViewById(R.id.content_title)).setText("run");
        back(edit);
        assertEquals("run", cloud().get(0).getTitle());
        assertTrue(local().get(0).contains("|run|rain|"));
    }
}
