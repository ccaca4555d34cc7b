// Stand-in for the analytics service: records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setDebugOn(boolean debugOn) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setStartType(boolean autoStart) {
    }

    public static void autoTrace(Context context) {
    }
}
