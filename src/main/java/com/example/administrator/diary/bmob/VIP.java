/*
 * Bmob record for a user's VIP level, points, start time and end date, plus static date helpers.
 * getStartdate reads today's date as a three-item list in year, month, day order. payfor_vip,
 * vip_7 and vip_15 take a start date in that same order and return the end date as a new list in
 * that order. End dates are worked out by hand with fixed month lengths, not with a calendar
 * class.
 */
package com.example.administrator.diary.bmob;

import cn.bmob.v3.BmobObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * VIP详情的数据库，主要包括VIP等级
 * 记录保存用户ID，有效时间，VIP等级
 */

public class VIP extends BmobObject {
    /**
     * The end date is split into year, month and day, each stored as a string.
     */
    private String end_year;
    private String end_mounth;
    private String end_day;
    private String userid;
    private String viplevel;
    private String level_point;
    private String start_time;
    private String point;


    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getEnd_year() {
        return end_year;
    }

    public void setEnd_year(String end_year) {
        this.end_year = end_year;
    }

    public String getEnd_mounth() {
        return end_mounth;
    }

    public void setEnd_mounth(String end_mounth) {
        this.end_mounth = end_mounth;
    }

    public String getEnd_day() {
        return end_day;
    }

    public void setEnd_day(String end_day) {
        this.end_day = end_day;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getLevel_point() {
        return level_point;
    }

    public void setLevel_point(String level_point) {
        this.level_point = level_point;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Adds mounth months to the start date. Only 1 and 3 are handled; any other value matches no
     * case and returns the start date unchanged. The day is kept, except when the start is in
     * February, where it gains 2.
     */
    public static List<Integer> payfor_vip(int mounth,int start_year,int start_mounth,int start_day) {
        int s_year = start_year;
        int s_mounth = start_mounth;
        int s_day = start_day;
        List<Integer> list = new ArrayList<>();
        switch (mounth) {
            case 1:
                if (s_mounth == 2) {
                    s_mounth++;
                    s_day = s_day + 2;
                } else if (s_mounth == 12) {
                    s_year++;
                    s_mounth = 1;
                } else {
                    s_mounth++;
                }
                break;
            case 3:
                if (s_mounth == 2) {
                    s_mounth = s_mounth + 3;
                    s_day = s_day + 2;
                } else if (s_mounth > 9) {
                    s_year++;
                    s_mounth = s_mounth - 9;
                } else {
                    s_mounth = s_mounth + 3;
                }
                break;
        }
        list.add(s_year);
        list.add(s_mounth);
        list.add(s_day);
        return list;
    }
    /**
     * Returns today's date in the device's default time zone as [year, month 1 to 12, day]. Each
     * part is parsed from its own formatter, and the list is declared raw but holds Integers.
     */
    public static List getStartdate(){
        List<Integer> list = new ArrayList<>();
        SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf_mounth= new SimpleDateFormat("MM");
        SimpleDateFormat sdf_day= new SimpleDateFormat("dd");
        int s_year = Integer.parseInt(sdf_year.format(new Date()));
        int s_mounth = Integer.parseInt(sdf_mounth.format(new Date()));
        int s_day = Integer.parseInt(sdf_day.format(new Date()));
        list.add(s_year);
        list.add(s_mounth);
        list.add(s_day);

        return list;
    }

    /**
     * Adds 7 days by hand, taking February as 28 days and every other month as 30, so a day past
     * the limit wraps into the next month. Examples: 2024-12-28 becomes 2025-1-5 (28+7-30),
     * 2024-2-25 becomes 2024-3-4 (25+7-28), and 2024-5-26 becomes 2024-6-3.
     */
    public static List<Integer>vip_7(int s_year, int s_mounth, int s_day ){
        List<Integer> list = new ArrayList<>();
            if (s_mounth==12){
                if (s_day>24){
                    s_mounth=1;
                    s_day = s_day+7-30;
                    s_year++;
                }else {
                    s_day = s_day+7;
                }
            }else if (s_mounth==2){
                if(s_day>21){
                    s_mounth++;
                    s_day = s_day+7-28;
                }else {
                    s_day = s_day+7;
                }
            }else if (s_day>23){
                s_mounth++;
                s_day = s_day+7-30;

            }else {
                s_day = s_day+7;
            }
            list.add(s_year);
            list.add(s_mounth);
            list.add(s_day);
        return list;
    }
    /**
     * Adds 15 days the same way. In December past day 15 it wraps to January of the next year,
     * e.g. 12-20 gives 1-5. In February past day 13 it moves to March with day+17-30, e.g. 2-20
     * gives 3-7. Other months past 15 subtract 30, e.g. 5-20 gives 6-5.
     */
    public static List<Integer>vip_15(int s_year, int s_mounth, int s_day ){
        List<Integer> list = new ArrayList<>();
        if (s_mounth==12){
            if (s_day>15){
                s_mounth=1;
                s_day = s_day+15-30;
                s_year++;
            }else {
                s_day = s_day+15;
            }
        }else if (s_mounth==2){
            if(s_day>13){
                s_mounth++;
                s_day = s_day+17-30;
            }else {
                s_day = s_day+15;
            }
        }else if (s_day>15){
            s_mounth++;
            s_day = s_day+15-30;

        }else {
            s_day = s_day+15;
        }
        list.add(s_year);
        list.add(s_mounth);
        list.add(s_day);
        return list;

    }


}
