/*
 * Path on external storage where Ziti copies the font it offers.
 */
package com.example.administrator.diary.activity;

import android.os.Environment;

public class Constants {
    public static final String fontPath = Environment.getExternalStorageDirectory() + "/xingyun/fonts/z_2.ttf";
}
