/*
 * Checks FeedBack in two cases. With content and email filled in and a user signed in, submitting
 * saves one row carrying both plus the user's id, and confirms in a toast and on the button. With
 * empty content it only warns.
 */
package com.example.administrator.diary;

import android.widget.Button;
import android.widget.EditText;

import com.example.administrator.diary.activity.FeedBack;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Feedback is saved as a BmobBean row with email and uid; empty content is refused. */
public class FeedBackTest extends DiaryTest {
    @Test
    public void feedbackIsSavedWithEmailAndUid() throws Exception {
        // The saved uid comes from the "userid" pref that loggedIn writes.
        loggedIn("u1");
        FeedBack feedBack = start(FeedBack.class);
        ((EditText) feedBack.findViewById(R.id.feed_back_content)).setText("Nice app");
        ((EditText) feedBack.findViewById(R.id.feed_back_email)).setText("a@b.c");
        click(feedBack, R.id.feed_back_btn);
        assertEquals("提交成功！", toast());
        assertEquals("提交成功", ((Button) feedBack.findViewById(R.id.feed_back_btn)).getText().toString());
        // Saved rows of each class land in a JSON array file named after the class in the app's
        // files folder.
        File f = new File(app.getFilesDir(), "bmob_BmobBean.json");
        JsonObject row = new Gson().fromJson(new FileReader(f), JsonArray.class).get(0).getAsJsonObject();
        assertEquals("Nice app", row.get("content").getAsString());
        assertEquals("a@b.c", row.get("email").getAsString());
        assertEquals("u1", row.get("uid").getAsString());
    }

    @Test
    public void emptyContentIsRefused() {
        FeedBack feedBack = start(FeedBack.class);
        ((EditText) feedBack.findViewById(R.id.feed_back_email)).setText("a@b.c");
        click(feedBack, R.id.feed_back_btn);
        assertEquals("填写反馈内容再提交！", toast());
        // No file at all means nothing was saved, not even an empty row.
        assertFalse(new File(app.getFilesDir(), "bmob_BmobBean.json").exists());
    }
}
