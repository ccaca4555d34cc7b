/*
 * Holds one translated string, dst, which starts empty instead of null.
 */
package com.example.administrator.diary.bean;

public class Tans_result {
    public String dst = "";

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }
}
