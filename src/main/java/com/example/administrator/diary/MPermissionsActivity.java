/*
 * Base activity for permission requests. requestPermission calls permissionSuccess at once when
 * every listed permission is already granted, and otherwise asks the system.
 * onRequestPermissionsResult calls permissionSuccess only when every returned result is granted,
 * and shows a toast otherwise. Subclasses override permissionSuccess and branch on requestCode.
 */
package com.example.administrator.diary;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class MPermissionsActivity extends AppCompatActivity {

    public void requestPermission(String[] permissions, int requestCode) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system returns when the request is interrupted, counts
        // as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permissionSuccess(requestCode);
        } else {
            Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing here; a subclass overrides it to act once the permissions for requestCode are
     * held.
     */
    public void permissionSuccess(int requestCode) {
    }
}
