/*
 * Cloud row with the same title, content, type and userid fields as BmobCloudDB, without local_id.
 * Field names serve as the stored keys, so renaming one stops it matching rows already saved.
 */
package com.example.administrator.diary.bmob;

import cn.bmob.v3.BmobObject;

public class BmobRecyclebin extends BmobObject {
    private String title;
    private String content;
    private String type;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
