/*
 * Plain holder of one diary entry. Title, content and time are fixed by the constructor, while
 * objectid has only a setter and stays null until one is given.
 */
package com.example.administrator.diary.bean;

public class DiaryBean {
    private String title;
    private String content;
    private String time;
    private String objectid;

    public DiaryBean(String title, String content, String time) {
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }
}
