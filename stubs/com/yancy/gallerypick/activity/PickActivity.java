// Stand-in for the image picker's screen: lets the user pick one image with the system picker and
// hands its file path (else the Uri text) to the config's callback.
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

public class PickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IHandlerCallBack callBack = GalleryPick.getInstance().getGalleryConfig().getIHandlerCallBack();
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            List<String> list = new ArrayList<>();
            list.add(path(data.getData()));
            callBack.onSuccess(list);
        } else {
            callBack.onCancel();
        }
        callBack.onFinish();
        finish();
    }

    private String path(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) return c.getString(0);
        } catch (RuntimeException e) {
            // no file path behind this Uri
        }
        return uri.toString();
    }
}
