/*
 * Initializes the Baidu statistics service, the xUtils framework and MobSDK when the application
 * process starts, with xUtils debug output turned on.
 */
package com.example.administrator.diary;

import android.app.Application;

import com.baidu.mobstat.StatService;
import com.mob.MobSDK;

import org.xutils.x;

public class MyApplication extends Application{

    @Override
    public void onCreate() {
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        super.onCreate();
        x.Ext.init(this);
        x.Ext.setDebug(true);
        MobSDK.init(this);
    }

}
