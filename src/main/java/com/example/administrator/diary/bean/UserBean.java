/*
 * Read-only holder of a username and a head image URL, with no setters.
 */
package com.example.administrator.diary.bean;

public class UserBean {
    private String username;
    private String headurl;

    public String getUsername() {
        return username;
    }

    public String getHeadurl() {
        return headurl;
    }
}
