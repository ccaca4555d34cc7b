/*
 * Cloud row for one note: title, content, type, local_id and the owning userid. MainListTest shows
 * the main list keeping only rows whose userid matches the signed-in user. Field names serve as
 * the stored keys, as FeedBackTest shows for BmobBean, so renaming one changes the saved column.
 */
package com.example.administrator.diary.bmob;

import cn.bmob.v3.BmobObject;

public class BmobCloudDB extends BmobObject {
    private String title;
    private String content;
    private String type;
    private String local_id;
    private String userid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
