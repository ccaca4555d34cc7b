// Stand-in for the Bmob cloud SDK's query: equality filters and a limit over a table of the local store.
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries run over the local store rather than the Bmob cloud, returning at most 10 matching rows
 * unless setLimit is called.
 */
public class BmobQuery<T> {
    private final Map<String, Object> where = new LinkedHashMap<>();
    private int limit = 10;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        final Class<?> cls = Table.rowClass(listener);
        Table.call(() -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement r : Table.rows(cls)) {
                if (list.size() >= limit) break;
                boolean match = true;
                for (Map.Entry<String, Object> w : where.entrySet()) {
                    match &= Table.GSON.toJsonTree(w.getValue()).equals(r.getAsJsonObject().get(w.getKey()));
                }
                if (match) list.add(Table.GSON.fromJson(r, cls));
            }
            return list;
        }, (r, e) -> listener.done((List<T>) r, e));
    }

    @SuppressWarnings("unchecked")
    public void getObject(final String objectId, final QueryListener<T> listener) {
        final Class<?> cls = Table.rowClass(listener);
        Table.call(() -> {
            JsonObject row = Table.row(Table.rows(cls), objectId);
            return Table.GSON.fromJson(row, cls);
        }, (r, e) -> listener.done((T) r, e));
    }
}
