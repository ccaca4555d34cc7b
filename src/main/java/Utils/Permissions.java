/*
 * Asks the user at runtime for storage read and write and phone-state permissions, and does
 * nothing below API 23, where these are granted at install.
 */
package Utils;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class Permissions {


    //6.0 权限处理
    public static void getpermisstion(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= 23) {

            //这是6.0需要动态申请的权限
            String[] mPermissionList = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};

            // The answer arrives in the activity's permission-result callback, tagged with request
            // code 123.
            ActivityCompat.requestPermissions(activity,mPermissionList,123);

        }

    }
}
