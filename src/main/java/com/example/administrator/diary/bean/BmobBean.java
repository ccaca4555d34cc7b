/*
 * Cloud row holding a feedback text, an email and a uid. FeedBackTest shows FeedBack saving one
 * with these three fields, stored under the same key names.
 */
package com.example.administrator.diary.bean;

import cn.bmob.v3.BmobObject;

public class BmobBean extends BmobObject {
    private String content;
    private String email;
    private String uid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
