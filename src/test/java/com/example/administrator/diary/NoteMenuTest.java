/*
 * Opens a saved cloud note from the main list and drives the content page's popup menu: share,
 * export to a file, translate and delete. Every menu action goes through menu, which opens the
 * popup and clicks one item; export adds storage setup and answers the format dialog. Deleting is
 * checked by querying both cloud tables afterwards, and exporting is checked both with and without
 * the vip preference.
 */
package com.example.administrator.diary;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.example.administrator.diary.Translate.Translate;
import com.example.administrator.diary.activity.ContentPage;
import com.example.administrator.diary.activity.MainActivity;
import com.example.administrator.diary.bmob.BmobCloudDB;
import com.example.administrator.diary.bmob.BmobRecyclebin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The note menu: share, export, translate, delete; rule: export needs VIP. */
public class NoteMenuTest extends DiaryTest {
    /**
     * Shared setup: logs in u1, sets vip, saves one note and opens it through the first list row,
     * so the page holds the title walk and the content rain.
     */
    private ContentPage openNote(boolean vip) {
        loggedIn("u1");
        pref("vip", vip);
        BmobCloudDB note = new BmobCloudDB();
        note.setUserid("u1");
        note.setTitle("walk");
        note.setContent("rain");
        save(note);
        MainActivity main = start(MainActivity.class);
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return (ContentPage) follow(main);
    }

    private void menu(ContentPage page, int item) {
        click(page, R.id.btn_menu);
        // The popup is looked up on the application, so this takes whichever popup opened last.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
    }

    private File[] export(ContentPage page, int item) {
        // Storage is mounted and the write permission granted before the menu opens, so both are
        // in place when the export runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(page, R.id.content_output);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // item is the list index in the format dialog: index 1 writes a txt file, and index 0 is
        // answered with the choose-a-format toast.
        dialog.getListView().performItemClick(null, item, item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File[] files = new File(Environment.getExternalStorageDirectory(), "xingyun").listFiles();
        // A missing folder counts as zero files, which is what the refused case returns.
        return files == null ? new File[0] : files;
    }

    @Test
    public void menuSharesExportsTranslatesAndDeletes() throws Exception {
        ContentPage page = openNote(true);
        menu(page, R.id.content_share);
        // Sharing starts a chooser whose wrapped intent is the send intent, and its text is the
        // title, a newline, then the content.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("walk\nrain", send.getStringExtra(Intent.EXTRA_TEXT));
        File[] files = export(page, 1);
        assertEquals(1, files.length);
        // The file name is the title followed by digits and .txt, and the file holds the same text
        // as the share.
        assertTrue(files[0].getName().matches("walk\\d+\\.txt"));
        assertEquals("walk\nrain", new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
        export(page, 0);
        assertEquals("请选择导出格式", toast());
        menu(page, R.id.content_translate);
        assertEquals(Translate.class.getName(), nextScreen(page).getComponent().getClassName());
        menu(page, R.id.content_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<String> rows = new ArrayList<>();
        // Both queries report through callbacks that run only at idle, and both add to one list; a
        // leftover note would appear as note walk, so the single expected entry proves the note
        // left the cloud table and moved to the bin.
        new BmobQuery<BmobCloudDB>().findObjects(new FindListener<BmobCloudDB>() {
            @Override
            public void done(List<BmobCloudDB> list, BmobException e) {
                for (BmobCloudDB r : list) rows.add("note " + r.getTitle());
            }
        });
        new BmobQuery<BmobRecyclebin>().findObjects(new FindListener<BmobRecyclebin>() {
            @Override
            public void done(List<BmobRecyclebin> list, BmobException e) {
                for (BmobRecyclebin r : list) rows.add(r.getUserid() + " " + r.getTitle() + " " + r.getContent());
            }
        });
        idle();
        assertEquals(List.of("u1 walk rain"), rows);
        // Deleting also closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void exportIsRefusedWithoutVip() {
        ContentPage page = openNote(false);
        // Without vip, nothing reaches the export folder and the member-only toast is shown.
        assertEquals(0, export(page, 1).length);
        assertEquals("只有会员才可以导出哦！", toast());
    }
}
