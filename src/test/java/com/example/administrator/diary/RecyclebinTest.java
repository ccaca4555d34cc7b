/*
 * Exercises the recycle bin screen on rows saved directly into the BmobRecyclebin table, reading
 * that table and BmobCloudDB back from their JSON files in the app's files directory. Listing is
 * filtered by the logged-in user and fills its adapter asynchronously, so the tests wait for it. A
 * long press opens a dialog whose positive button removes a row and whose neutral button restores
 * it; restoring is allowed only with the vip preference.
 */
package com.example.administrator.diary;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.example.administrator.diary.activity.ContentPage;
import com.example.administrator.diary.activity.Recyclebin;
import com.example.administrator.diary.bmob.BmobRecyclebin;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;

import static org.junit.Assert.assertEquals;

/** The recycle bin lists, refreshes, opens, removes and restores the user's deleted notes. */
public class RecyclebinTest extends DiaryTest {
    @Test
    public void listsUserBinRowsRefreshesAndOpensReadOnly() throws Exception {
        loggedIn("u1");
        binRow("old", "u1");
        // u2's row must not be listed for u1, so exactly one row appears.
        binRow("other", "u2");
        Recyclebin bin = start(Recyclebin.class);
        RecyclerView list = bin.findViewById(R.id.recycler_view_re);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        binRow("newer", "u1");
        // onRefresh is called directly; after it the list must grow to 2 and show the refresh
        // toast.
        bin.onRefresh();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("刷新完毕！", toast());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row saved last is shown at position 0.
        assertEquals("newer", ((TextView) row.findViewById(R.id.bin_title)).getText().toString());
        row.performClick();
        ContentPage page = (ContentPage) follow(bin);
        assertEquals("newer text", ((TextView) page.findViewById(R.id.content_content)).getText().toString());
        // When opened from the bin, the content page hides its menu and its save button.
        assertEquals(View.GONE, page.findViewById(R.id.btn_menu).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.content_iv_save).getVisibility());
    }

    @Test
    public void loggedOutShowsLoginPrompt() {
        Recyclebin bin = start(Recyclebin.class);
        // Without login, the login_state prompt is shown.
        assertEquals(View.VISIBLE, bin.findViewById(R.id.login_state).getVisibility());
    }

    @Test
    public void longPressRemovesForGoodAndRestoresOnlyForVip() throws Exception {
        loggedIn("u1");
        binRow("a", "u1");
        binRow("b", "u1");
        RecyclerView list = open();
        // Without vip the restore is refused with a toast, and both rows stay in the table.
        choose(list, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("会员才能恢复日记！", toast());
        assertEquals(2, table("BmobRecyclebin").size());
        choose(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals("移除成功！", toast());
        assertEquals(1, list.getAdapter().getItemCount());
        // Position 0 held b, the later save, so a is the row that remains.
        assertEquals("a", table("BmobRecyclebin").get(0).getAsJsonObject().get("title").getAsString());
        pref("vip", true);
        // The screen is started again after vip is set.
        list = open();
        choose(list, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, table("BmobRecyclebin").size());
        JsonObject note = table("BmobCloudDB").get(0).getAsJsonObject();
        // Restoring a moves it out of the bin and into BmobCloudDB, keeping its title and owner.
        assertEquals("a u1", note.get("title").getAsString() + " " + note.get("userid").getAsString());
    }

    private RecyclerView open() throws InterruptedException {
        RecyclerView list = start(Recyclebin.class).findViewById(R.id.recycler_view_re);
        await(() -> list.getAdapter() != null);
        return list;
    }

    private void choose(RecyclerView list, int button) {
        // Acts on the row at position 0; idle lets the dialog appear before its button is read.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private void binRow(String title, String userid) {
        BmobRecyclebin row = new BmobRecyclebin();
        row.setTitle(title);
        row.setContent(title + " text");
        row.setUserid(userid);
        save(row);
    }

    private JsonArray table(String name) throws Exception {
        File f = new File(app.getFilesDir(), "bmob_" + name + ".json");
        // A table that has no file yet is treated as empty.
        return f.exists() ? new Gson().fromJson(new FileReader(f), JsonArray.class) : new JsonArray();
    }
}
