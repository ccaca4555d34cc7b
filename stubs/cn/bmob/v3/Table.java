// Stand-in for the Bmob cloud store: each table (row class simple name) is a JSON array in the
// app's private files dir; answers come on the main thread after the call returns.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

final class Table {
    static final Gson GSON = new Gson();

    interface Op {
        Object run() throws BmobException;
    }

    interface Done {
        void done(Object result, BmobException e);
    }

    /**
     * The work runs at once on the caller's thread, and only the answer is posted to the main
     * looper. The real SDK does its network request off the calling thread.
     */
    static void call(Op op, final Done done) {
        Object r = null;
        BmobException ex = null;
        try {
            r = op.run();
        } catch (BmobException e) {
            ex = e;
        }
        final Object result = r;
        final BmobException error = ex;
        new Handler(Looper.getMainLooper()).post(() -> done.done(result, error));
    }

    // The row class is the type argument of the caller's anonymous listener.
    static Class<?> rowClass(Object listener) {
        return (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    static File file(String name) throws BmobException {
        Context c = Bmob.getApplicationContext();
        if (c == null) throw new BmobException("Bmob is not initialized");
        return new File(c.getFilesDir(), "bmob_" + name + ".json");
    }

    static JsonElement read(String name) throws BmobException {
        File f = file(name);
        if (!f.exists()) return null;
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonElement.class);
        } catch (IOException | JsonParseException e) {
            throw new BmobException(e.getMessage());
        }
    }

    static void write(String name, JsonElement data) throws BmobException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file(name)), StandardCharsets.UTF_8)) {
            GSON.toJson(data, w);
        } catch (IOException e) {
            throw new BmobException(e.getMessage());
        }
    }

    static JsonArray rows(Class<?> cls) throws BmobException {
        JsonElement e = read(cls.getSimpleName());
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static JsonObject row(JsonArray rows, String id) throws BmobException {
        for (JsonElement r : rows) {
            if (id != null && id.equals(str(r.getAsJsonObject(), "objectId"))) return r.getAsJsonObject();
        }
        throw new BmobException("object not found for objectId: " + id);
    }

    static String now() {
        // Timestamps come from the device clock and time zone here. The real service stamps rows
        // with its own server time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String insert(BmobObject o) throws BmobException {
        JsonArray rows = rows(o.getClass());
        o.setObjectId(UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        o.createdAt = o.updatedAt = now();
        rows.add(GSON.toJsonTree(o));
        write(o.getClass().getSimpleName(), rows);
        return o.getObjectId();
    }

    // Merges the fields that are set (Gson leaves out nulls) into the stored row.
    static void update(BmobObject o, String id) throws BmobException {
        JsonArray rows = rows(o.getClass());
        JsonObject row = row(rows, id);
        JsonObject patch = GSON.toJsonTree(o).getAsJsonObject();
        patch.remove("objectId");
        patch.remove("createdAt");
        patch.addProperty("updatedAt", now());
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) row.add(e.getKey(), e.getValue());
        write(o.getClass().getSimpleName(), rows);
    }

    static void delete(BmobObject o) throws BmobException {
        JsonArray rows = rows(o.getClass());
        rows.remove(row(rows, o.getObjectId()));
        write(o.getClass().getSimpleName(), rows);
    }
}
