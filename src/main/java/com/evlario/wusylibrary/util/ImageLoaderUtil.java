/*
 * Gives access to the Universal Image Loader singleton, initializing it with the default
 * configuration on the first getInstance call; both loadingImage overloads pass straight through
 * to ImageLoader.displayImage.
 */
package com.evlario.wusylibrary.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（Universal Image Loader），首次获取时初始化
 */
public class ImageLoaderUtil {
    private static ImageLoaderUtil imageLoaderUtil;

    private ImageLoaderUtil(Context context) {
        // The isInited check skips initialization when the loader was already set up elsewhere.
        // Passing the application context keeps the loader from holding an activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized ImageLoaderUtil getInstance(Context context) {
        if (imageLoaderUtil == null) imageLoaderUtil = new ImageLoaderUtil(context);
        return imageLoaderUtil;
    }

    /**
     * The wrapper holds no state of its own; loading and display run through the shared
     * ImageLoader.
     */
    public void loadingImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void loadingImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
