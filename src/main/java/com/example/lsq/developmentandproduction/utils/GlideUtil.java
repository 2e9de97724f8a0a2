/*
 * Wraps a Glide load of a URL into an ImageView behind a lazily created singleton; getInstance is
 * synchronized, so concurrent first calls share one instance.
 */
package com.example.lsq.developmentandproduction.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {
    private static GlideUtil instance;

    public static synchronized GlideUtil getInstance() {
        if (instance == null) {
            instance = new GlideUtil();
        }
        return instance;
    }

    public void setPic(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
