// Stand-in for the Bmob cloud SDK's row base class; rows live in the local store (Table).
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Only the object id and update time have getters here; the SDK's own class also offers
 * getCreatedAt.
 */
public class BmobObject {
    private String objectId;
    String createdAt;
    String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void save(final SaveListener<String> listener) {
        Table.call(() -> Table.insert(this), (r, e) -> listener.done((String) r, e));
    }

    public void update(final String objectId, final UpdateListener listener) {
        Table.call(() -> {
            Table.update(this, objectId);
            return null;
        }, (r, e) -> listener.done(e));
    }

    public void update(UpdateListener listener) {
        update(getObjectId(), listener);
    }

    public void delete(final UpdateListener listener) {
        Table.call(() -> {
            Table.delete(this);
            return null;
        }, (r, e) -> listener.done(e));
    }
}
