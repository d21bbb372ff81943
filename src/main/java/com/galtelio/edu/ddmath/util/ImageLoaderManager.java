/*
 * One eagerly created instance forwards image loads to xUtils, which binds the picture at the URL
 * to the given ImageView.
 */
package com.galtelio.edu.ddmath.util;

import android.widget.ImageView;

import org.xutils.x;

/**
 * 图片加载，交给 xutils 的 x.image()
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager instance = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    public void loadImage(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }
}
