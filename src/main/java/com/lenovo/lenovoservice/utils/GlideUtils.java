package com.lenovo.lenovoservice.utils;

import android.content.Context;
import android.widget.ImageView;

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

    public static void loadImage(String url, ImageView view, RequestListener<String, GlideDrawable> listener) {
        Glide.with(view.getContext()).load(url).listener(listener).into(view);
    }

    public static void loadImage(String url, ImageView view, RequestListener<String, GlideDrawable> listener, int placeholder) {
        loadImage(url, view, listener, placeholder, placeholder);
    }

    public static void loadImage(String url, ImageView view, RequestListener<String, GlideDrawable> listener, int placeholder, int error) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(error).listener(listener).into(view);
    }

    /** Stops this context's loads. */
    public static void cancelAllTasks(Context context) {
        Glide.with(context).pauseRequests();
    }
}
