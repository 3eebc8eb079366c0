package com.lenovo.lenovoservice.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for Universal Image Loader: the given image while loading, when empty and on
 * failure; cached in memory and on disk.
 */
public class ImageLoaderUtils {
    public static DisplayImageOptions getOption(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
