/*
 * Data holder for a translation reply: an array of Tans_result entries, each with one translated
 * string, plus the from field; both fields start null.
 */
package com.example.administrator.diary.bean;

public class TranslateBean {
    public Tans_result[] tans_results;
    public String from;

    public Tans_result[] getTans_results() {
        return tans_results;
    }

    public void setTans_results(Tans_result[] tans_results) {
        this.tans_results = tans_results;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
