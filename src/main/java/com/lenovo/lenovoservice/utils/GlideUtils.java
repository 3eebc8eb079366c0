package com.lenovo.lenovoservice.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads images into views, with a placeholder while loading and on error.
 */
public class GlideUtils {

    public static void loadImage(int resId, ImageView view, RequestListener<Integer, GlideDrawable> listener) {
        Glide.with(view.getContext()).load(resId).listener(listener).into(view);
    }

    /** placeholders: the image while loading, then (if given, else the same) the one on error. */
    public static void loadImage(String url, ImageView view, RequestListener<String, GlideDrawable> listener, int... placeholders) {
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url).listener(listener);
        if (placeholders.length > 0) {
            request = request.placeholder(placeholders[0]).error(placeholders.length > 1 ? placeholders[1] : placeholders[0]);
        }
        request.into(view);
    }

    /** Stops this context's loads. */
    public static void cancelAllTasks(Context context) {
        Glide.with(context).pauseRequests();
    }
}
