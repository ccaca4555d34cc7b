/*
 * Bmob table record that stores only a user id, apart from inherited Bmob fields.
 */
package com.example.administrator.diary.bmob;

import cn.bmob.v3.BmobObject;

public class AdListener extends BmobObject {
    String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
