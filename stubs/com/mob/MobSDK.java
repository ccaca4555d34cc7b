// Stand-in for the MobTech SDK start-up; the SMS code stand-in needs no set-up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
