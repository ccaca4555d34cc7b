/*
 * Cloud user account that adds profile fields to BmobUser's username, password and phone.
 * LoginTest signs up one with nickname, headurl and vipid set. It then expects a login to copy
 * them into the "username", "headurl" and "vipuid" prefs, and MainListTest reads "vipuid" to find
 * the VIP row.
 */
package com.example.administrator.diary.bmob;

import cn.bmob.v3.BmobUser;

public class User extends BmobUser {
    private String nickname;
    private String headurl;
    private String vipid;
    private String birthday;
    private String sex;
    private String text;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getVipid() {
        return vipid;
    }

    public void setVipid(String vipid) {
        this.vipid = vipid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
