/*
 * Applies the color theme stored under the theme key in the "xingyun" preferences to an activity's
 * toolbar, status bar and navigation bar. setColor picks one of three colors for themes 1 to 3,
 * defaulting to 1 when nothing is stored, and passes it to setBarColor; setNavigationBarColor
 * instead uses the color its caller supplies.
 */
package com.example.administrator.diary;

import Utils.SharedPrefsUtil;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

public class Theme {
    /**
     * Theme values other than 1, 2 or 3 leave both the toolbar and the status bar unchanged.
     */
    public static void setColor(Activity activity, Toolbar toolbar){
        int i= SharedPrefsUtil.getValue(activity,"xingyun","theme",1);
        switch (i){
            case 1:
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.co_1));
                setBarColor(activity.getResources().getColor(R.color.co_1),activity);
                break;
            case 2:
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorMeiTuan));
                setBarColor(activity.getResources().getColor(R.color.colorMeiTuan),activity);
                break;
            case 3:
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.co_3));
                setBarColor(activity.getResources().getColor(R.color.co_3),activity);
                break;
            default:
                break;
        }
    }

    /**
     * Below API 21 nothing changes. The draw-system-bar-backgrounds flag is needed for
     * setStatusBarColor to take effect, and resetting system UI visibility to 0 clears flags such
     * as a light status bar.
     */
    public static void setBarColor(int color, Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * All three cases do the same thing: a stored theme from 1 to 3 applies the caller's color,
     * and any other value leaves the navigation bar unchanged.
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        int i=SharedPrefsUtil.getValue(activity,"xingyun","theme",1);
        switch (i){
            case 1:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setNavigationBarColor(color);
                }
                break;
            case 2:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setNavigationBarColor(color);
                }
                break;
            case 3:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setNavigationBarColor(color);
                }
                break;
            default:
                break;
        }
    }
}
