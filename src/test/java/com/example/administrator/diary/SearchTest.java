/*
 * Searches the logged-in user's cloud notes by keyword through the search screen and opens a
 * result. find types a keyword, presses the search button and returns the result list, so one
 * screen can be searched several times.
 */
package com.example.administrator.diary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.example.administrator.diary.Search.SearchDiary;
import com.example.administrator.diary.activity.ContentPage;
import com.example.administrator.diary.bmob.BmobCloudDB;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A keyword lists the user's cloud notes holding it; a row opens read-only. */
public class SearchTest extends DiaryTest {
    @Test
    public void keywordListsMatchingNotesAndRowOpensReadOnly() throws Exception {
        loggedIn("u1");
        // Only Walk contains a lowercase park, in its content; Park day has the word capitalized
        // in its title, and the park row belongs to u2.
        note("Walk", "to the park", "u1");
        note("Park day", "sun", "u1");
        note("Shop", "milk", "u1");
        note("park", "park", "u2");
        SearchDiary search = start(SearchDiary.class);
        RecyclerView list = find(search, "park");
        // park matches Walk only, so matching is case-sensitive and limited to u1's notes.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Walk", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        row.performClick();
        ContentPage page = (ContentPage) follow(search);
        assertEquals("to the park", ((TextView) page.findViewById(R.id.content_content)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btn_menu).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.content_iv_save).getVisibility());
        // Park finds Park day through its title.
        assertEquals(1, find(search, "Park").getAdapter().getItemCount());
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchToasts() throws Exception {
        loggedIn("u1");
        note("Walk", "to the park", "u1");
        SearchDiary search = start(SearchDiary.class);
        // An empty keyword gives a toast, and no adapter is set.
        RecyclerView list = find(search, "");
        assertEquals("请输入关键字！", toast());
        assertNull(list.getAdapter());
        // A keyword with no match sets an empty adapter and shows a toast.
        assertEquals(0, find(search, "lake").getAdapter().getItemCount());
        assertEquals("没有找到相关日记！", toast());
    }

    private RecyclerView find(SearchDiary search, String keyword) {
        ((EditText) search.findViewById(R.id.search_keyword)).setText(keyword);
        click(search, R.id.search_btn);
        return search.findViewById(R.id.search_recycler_view);
    }

    private void note(String title, String content, String userid) {
        BmobCloudDB row = new BmobCloudDB();
        row.setTitle(title);
        row.setContent(content);
        row.setUserid(userid);
        save(row);
    }
}
