/*
 * All the work happens in the constructor. It stores path under headurl first, then sends an
 * update to the user row named by the stored userobjectid, and reports the outcome in a toast.
 */
package Utils;

import android.app.Activity;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.example.administrator.diary.bmob.User;

/**
 * Makes the picked image the user's avatar: "headurl" locally and on the user's cloud row.
 */
public class ImageProsess {

    public ImageProsess(final Activity activity, String path) {
        // The local value is written before the cloud call, so it holds the new path whatever the
        // update returns.
        SharedPrefsUtil.putValue(activity, "xingyun", "headurl", path);
        User user = new User();
        user.setHeadurl(path);
        String objectid = SharedPrefsUtil.getValue(activity, "xingyun", "userobjectid", null);
        user.update(objectid, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Toast.makeText(activity, "头像更新成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "头像更新未成功！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
