// Stand-in for the Bmob cloud SDK entry point: keeps the application context the local store works in.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static Context context;

    public static void initialize(Context c, String applicationId) {
        context = c.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return context;
    }
}
