/*
 * Tracks two daily tasks by storing the TimeUtil.getTime() string in the xingyun preferences and
 * comparing the stored value with the current one; a task counts as done only while the two
 * strings are equal. qiandao and get_point_diary each add points through addpoint, mark their own
 * button done and set the finish label when the other task also matches today. addpoint reads the
 * current point string from the cloud, adds to it and writes the sum back.
 */
package Utils;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.example.administrator.diary.bmob.VIP;

/**
 * The daily tasks: check-in and publishing a note, each paying its points once a day into the
 * user's VIP row.
 */
public class DutyUtil {
    private static final int QIANDAO_POINT = 5;   //签到积分
    private static final int RIJI_POINT = 10;     //发布日记积分

    public static boolean isqiandao(Activity activity) {
        // True only when the value stored under qiandao equals the current TimeUtil.getTime()
        // string.
        return TimeUtil.getTime().equals(SharedPrefsUtil.getValue(activity, "xingyun", "qiandao", ""));
    }

    public static boolean fabu_riji(Activity activity) {
        // The same comparison for the fabu_riji key, which this class reads but does not write.
        return TimeUtil.getTime().equals(SharedPrefsUtil.getValue(activity, "xingyun", "fabu_riji", ""));
    }

    public static boolean get_riji_point(Activity activity) {
        // The same comparison for the riji_point key, which get_point_diary writes when the note
        // points are claimed.
        return TimeUtil.getTime().equals(SharedPrefsUtil.getValue(activity, "xingyun", "riji_point", ""));
    }

    /**
     * Adds QIANDAO_POINT and disables the check-in button; the finish label is set only when the
     * note points were also claimed today.
     */
    public static void qiandao(Activity activity, TextView textView_qiandao, TextView textView_point, TextView textView_finish) {
        addpoint(activity, QIANDAO_POINT, textView_point);
        textView_qiandao.setText("已完成");
        textView_qiandao.setClickable(false);
        if (get_riji_point(activity)) {
            textView_finish.setText("已完成");
        }
    }

    /**
     * Stores today's date under riji_point first, then adds RIJI_POINT and disables the button;
     * the finish label is set if check-in also matches today.
     */
    public static void get_point_diary(Activity activity, TextView textView_riji, TextView textView_point, TextView textView_finish) {
        SharedPrefsUtil.putValue(activity, "xingyun", "riji_point", TimeUtil.getTime());
        addpoint(activity, RIJI_POINT, textView_point);
        textView_riji.setText("已完成");
        textView_riji.setClickable(false);
        if (isqiandao(activity)) {
            textView_finish.setText("已完成");
        }
    }

    /**
     * Fetches the VIP row named by the stored vipuid, parses its point string, adds add and
     * updates the row with a new VIP that carries only the point; for example, a stored 20 plus 5
     * writes 25 and shows 25 in textView_point.
     */
    private static void addpoint(final Activity activity, final int add, final TextView textView_point) {
        final String vipid = SharedPrefsUtil.getValue(activity, "xingyun", "vipuid", null);
        BmobQuery<VIP> bmobQuery = new BmobQuery<VIP>();
        bmobQuery.getObject(vipid, new QueryListener<VIP>() {
            @Override
            public void done(VIP object, BmobException e) {
                if (e == null) {
                    // Points are kept as a string on the row, so the value is parsed before adding
                    // and turned back into a string for the update.
                    final int new_point = Integer.parseInt(object.getPoint()) + add;
                    VIP vip = new VIP();
                    vip.setPoint(String.valueOf(new_point));
                    vip.update(vipid, new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e == null) {
                                textView_point.setText("" + new_point);
                            } else {
                                Toast.makeText(activity, "积分更新失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, "查询失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
