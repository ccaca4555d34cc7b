// Stand-in for the image picker's entry point: opens PickActivity with the set config.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.content.Intent;

import com.yancy.gallerypick.activity.PickActivity;

/**
 * Unlike the real library, which opens its own gallery screen, open here hands the pick to the
 * system image picker.
 */
public class GalleryPick {
    private static final GalleryPick instance = new GalleryPick();
    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return instance;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public GalleryConfig getGalleryConfig() {
        return galleryConfig;
    }

    public void open(Activity activity) {
        galleryConfig.getIHandlerCallBack().onStart();
        activity.startActivity(new Intent(activity, PickActivity.class));
    }
}
