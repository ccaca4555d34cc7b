// Stand-in for the Bmob cloud SDK's user row: sign-up, login and the current user, in the local store.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class BmobUser extends BmobObject {
    private static final String CURRENT = "_current_user";
    private String username;
    private String password;
    private String mobilePhoneNumber;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    @SuppressWarnings("unchecked")
    public <T> void signUp(final SaveListener<T> listener) {
        Table.call(() -> {
            for (JsonElement r : Table.rows(getClass())) {
                if (username != null && username.equals(Table.str(r.getAsJsonObject(), "username"))) {
                    throw new BmobException("username '" + username + "' already taken.");
                }
            }
            Table.insert(this);
            Table.write(CURRENT, new JsonPrimitive(getObjectId()));
            return this;
        }, (r, e) -> listener.done((T) r, e));
    }

    @SuppressWarnings("unchecked")
    public static <T> void loginByAccount(final String account, final String password, final LogInListener<T> listener) {
        final Class<?> cls = Table.rowClass(listener);
        Table.call(() -> {
            for (JsonElement r : Table.rows(cls)) {
                JsonObject row = r.getAsJsonObject();
                // Only the username column is matched as the account here. The real SDK's account
                // login also accepts an email or phone number.
                if (account.equals(Table.str(row, "username")) && password.equals(Table.str(row, "password"))) {
                    Table.write(CURRENT, row.get("objectId"));
                    return Table.GSON.fromJson(row, cls);
                }
            }
            throw new BmobException("username or password incorrect.");
        }, (r, e) -> listener.done((T) r, e));
    }

    public static <T> T getCurrentUser(Class<T> cls) {
        try {
            JsonElement id = Table.read(CURRENT);
            return id == null ? null : Table.GSON.fromJson(Table.row(Table.rows(cls), id.getAsString()), cls);
        } catch (BmobException e) {
            return null;
        }
    }
}
