/*
 * Lets the gallery picker load each image through Glide, center-cropped into the given ImageView.
 */
package com.example.administrator.diary;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
