/*
 * Sends diary inserts, updates and moves to the recycle bin to the HTTP endpoint BaseUrl.Diary
 * through xUtils. Each method wraps one diary in a JSON array holding a single object and stamps
 * it with today's date from getTime. It then posts a type value naming the operation, plus the
 * JSON text in a body parameter. Replies are not read: the callbacks only print success or the
 * error message to standard output.
 */
package com.example.administrator.diary.net;

import Utils.SharedPrefsUtil;

import android.app.Activity;

import com.example.administrator.diary.BaseUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Net {

    /**
     * 该方法适用于将本地数据直接保存到云端
     *
     * @param title   日记标题
     * @param content 日记内容
     */
    public static void insert_net(String title, String content, Activity activity) {
        // Falls back to the text "null" when no user id is saved, so the row is still sent under
        // that id.
        String userid = SharedPrefsUtil.getValue(activity, "xingyun", "userid", "null");

        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();

        jsonObject.addProperty("userid", userid);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("time", getTime());
        jsonArray.add(jsonObject);

        String body;
        // Example body: [{"userid":"u1","title":"Hi","content":"Text","time":"today as
        // yyyy-MM-dd"}].
        body = jsonArray.toString();

        RequestParams request = new RequestParams(BaseUrl.Diary);
        request.addBodyParameter("type", "insert_diary");
        request.addParameter("body", body);

        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("腾讯云服务器连接成功！数据保存成功！");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                System.out.println("腾讯服务器云端保存失败！" + ex.getMessage());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Identifies the diary by contentid rather than by user id, and sends the new title, content
     * and today's date.
     */
    public static void update_net(String title, String content, String objectid, Activity activity) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();

        jsonObject.addProperty("contentid", objectid);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("time", getTime());
        jsonArray.add(jsonObject);

        String body;
        body = jsonArray.toString();

        RequestParams request = new RequestParams(BaseUrl.Diary);
        request.addBodyParameter("type", "update_diary");
        request.addParameter("body", body);

        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("腾讯服务器云端更新成功！");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("腾讯服务器云端更新失败！" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 该方法将数据转移到云端回收站
     * （保存title，content，time和userid）
     *
     * @param title   日记标题
     * @param content 日记内容
     */

    public static void delete_from_net(String objectid, Activity activity, String title, String content) {
        // Uses "nullid" as the fallback here, unlike the "null" used elsewhere, so a missing login
        // sends that text.
        String userid = SharedPrefsUtil.getValue(activity, "xingyun", "userid", "nullid");
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        RequestParams request = new RequestParams(BaseUrl.Diary);

        // One request carries both operations: delete_diary with contentid through addParameter,
        // and insert_recyclerbin with the copied diary in body through addBodyParameter. Both type
        // values end up in the same request.
        request.addParameter("type", "delete_diary");
        request.addParameter("contentid", objectid);

        jsonObject.addProperty("userid", userid);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("time", getTime());
        jsonArray.add(jsonObject);

        String body;
        body = jsonArray.toString();

        request.addBodyParameter("type", "insert_recyclerbin");
        request.addParameter("body", body);

        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("腾讯服务器云端删除成功！请到回收站查看");

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("腾讯云端删除失败!" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 返回当前日期（yyyy-MM-dd）
     */

    public static String getTime() {
        // Only the date is kept, so rows saved on the same day share one time value, and the
        // device's default time zone decides the day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dateFormat.format(new Date());
        return time;
    }
}
