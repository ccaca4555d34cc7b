/*
 * Runs Net's insert, update and delete against the diary web server, then reads the results back
 * over plain HTTP rather than through the app. Each step waits for the server state before going
 * on, because the calls return before the server has changed. The contentid read after the insert
 * ties the later update and delete to the same note.
 */
package com.example.administrator.diary;

import android.app.Activity;

import com.example.administrator.diary.net.Net;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** Net's calls store, update and move a note to the bin on the diary web server. */
public class NetTest extends DiaryTest {
    @Test
    public void insertUpdateAndDeleteReachTheServer() throws Exception {
        loggedIn("13800000404");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Net.insert_net("t1", "c1", activity);
        await(() -> select("select_diary").size() == 1);
        String id = select("select_diary").get(0).getAsJsonObject().get("contentid").getAsString();
        Net.update_net("t2", "c2", id, activity);
        await(() -> note("select_diary").get("title").getAsString().equals("t2"));
        assertEquals("c2", note("select_diary").get("content").getAsString());
        // After the delete, the note must leave select_diary and appear under select_recyclerbin
        // with its edited text.
        Net.delete_from_net(id, activity, "t2", "c2");
        await(() -> select("select_diary").size() == 0);
        assertEquals(0, select("select_diary").size());
        assertEquals("t2", note("select_recyclerbin").get("title").getAsString());
        assertEquals("c2", note("select_recyclerbin").get("content").getAsString());
    }

    private JsonObject note(String type) {
        return select(type).get(0).getAsJsonObject();
    }

    private JsonArray select(String type) {
        // The userid in the query must match the loggedIn id above, or the reads would see another
        // user's rows.
        try (InputStream in = new URL(BaseUrl.Diary + "?type=" + type + "&userid=13800000404").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            // A network failure becomes a test failure rather than an empty result.
            throw new AssertionError(e);
        }
    }
}
