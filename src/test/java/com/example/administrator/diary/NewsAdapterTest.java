/*
 * Renders NewsAdapter in a real RecyclerView and checks its layout of header, note rows and
 * footer, along with the intent a row click sends. The adapter's count and type rules are then
 * checked without any views. SQLiteBD's save, exists and read calls are checked as a round trip on
 * two new rows.
 */
package com.example.administrator.diary;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.diary.activity.ContentPage;
import com.example.administrator.diary.bean.DiaryBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import Utils.SQLiteBD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The local notes list; rules: its row types and SQLiteBD's id round trip. */
public class NewsAdapterTest extends DiaryTest {
    /**
     * Two notes in order; the second has an empty title, which the list displays differently.
     */
    private static List<DiaryBean> beans() {
        DiaryBean a = new DiaryBean("walk", "rain", "2024-05-01");
        DiaryBean b = new DiaryBean("", "sun", "2024-05-02");
        a.setObjectid("1");
        b.setObjectid("2");
        return Arrays.asList(a, b);
    }

    @Test
    public void showsHeaderRowsFooterAndRowOpensNote() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NewsAdapter(beans(), activity, 2));
        activity.setContentView(list);
        // Lets layout run so that the child views exist before they are read.
        idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.news_image).getVisibility());
        assertEquals("walk", ((TextView) list.getChildAt(1).findViewById(R.id.news_title)).getText().toString());
        // With an empty title, the row shows the date in the title view and the content in the
        // publishtime view.
        assertEquals("2024-05-02", ((TextView) list.getChildAt(2).findViewById(R.id.news_title)).getText().toString());
        assertEquals("sun", ((TextView) list.getChildAt(2).findViewById(R.id.news_publishtime)).getText().toString());
        assertEquals(R.id.tv_footer, list.getChildAt(3).getId());
        list.getChildAt(2).performClick();
        Intent next = nextScreen(activity);
        assertEquals(ContentPage.class.getName(), next.getComponent().getClassName());
        // Child 2 is bean b, so its content, its date and objectid 2 travel as extras.
        assertEquals("sun 2024-05-02 2", next.getStringExtra("content") + " " + next.getStringExtra("time") + " "
                + next.getStringExtra("object_id"));
    }

    @Test
    public void rowTypesAreHeaderRowsThenFooter() {
        // A null context is enough here, because only counts and types are read and no views are
        // made.
        NewsAdapter adapter = new NewsAdapter(beans(), null, 2);
        // The count is the number of notes plus two, one header and one footer: 2 notes give 4,
        // and a null list gives 2.
        assertEquals(4, adapter.getItemCount());
        // The header is type 0, each note row is type 1, and the footer is type -1.
        int[] types = {0, 1, 1, -1};
        for (int i = 0; i < types.length; i++) assertEquals(types[i], adapter.getItemViewType(i));
        assertEquals(2, new NewsAdapter(null, null, 0).getItemCount());
    }

    @Test
    public void savedIdFindsItsOwnRowOnly() {
        int first = SQLiteBD.save_and_return_id("a", "b", "2024-01-01");
        int second = SQLiteBD.save_and_return_id("c", "d", "2024-01-02");
        assertNotEquals(first, second);
        assertTrue(SQLiteBD.isexists(first));
        assertEquals(Arrays.asList("a", "b"), SQLiteBD.get_onerow_from_local(first));
        assertEquals(Arrays.asList("c", "d"), SQLiteBD.get_onerow_from_local(second));
        // second + 1 is taken as unused because the two saves above are the latest; it must report
        // absent and read back as an empty list.
        assertFalse(SQLiteBD.isexists(second + 1));
        assertTrue(SQLiteBD.get_onerow_from_local(second + 1).isEmpty());
    }
}
