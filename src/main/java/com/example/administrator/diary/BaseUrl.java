/*
 * Builds the two server endpoint URLs from the diary.server system property, falling back to a
 * fixed host when the property is unset.
 */
package com.example.administrator.diary;

public class BaseUrl {
    public static String Diary= System.getProperty("diary.server", "http://203.0.113.10:8080") + "/web/Diary";
    public static String Translate= System.getProperty("diary.server", "http://203.0.113.10:8080") + "/web/Translate";
    String url="http://203.0.113.10:8080/web/Diary?type=select_diary&userid=10000000000";

}
