/*
 * Shows the alert view when ConnectivityManager reports no active network and hides it otherwise;
 * each call checks only once and does not watch for changes.
 */
package Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class NetUtils {

    public static void getNetworkState(Activity activity, View alert) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            alert.setVisibility(View.VISIBLE);
        } else {
            alert.setVisibility(View.GONE);
        }
    }
}
