/*
 * Loads a bitmap or a properties file that ships with the app. On an IOException, both methods log
 * it and return what they have: a null bitmap, or a Properties object holding whatever was read
 * before the failure.
 */
package com.galtelio.edu.ddmath.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssertUtils {

    /**
     * 根据文件名获取位图
     */
    public static Bitmap getImageFromAssetsFile(Resources res, String imagePath) {
        Bitmap image = null;
        AssetManager am = res.getAssets();
        try {
            // The path is relative to the assets root, for example "images/a.png", and is opened
            // through the AssetManager of the given Resources.
            InputStream is = am.open(imagePath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            AppLog.i("in asserts not found " + imagePath, e);
        }
        return image;
    }

    /**
     * 读取资源属性文件
     */
    public static Properties getNetConfigProperties() {
        Properties props = new Properties();
        // The file is read as a classpath resource rather than through AssetManager, so no
        // Resources object is needed. Try-with-resources closes the stream.
        try (InputStream in = AppUtils.class.getResourceAsStream("/assets/netconfig.properties")) {
            props.load(in);
        } catch (IOException e) {
            AppLog.i("读取服务器地址配置" , e);
        }
        return props;
    }
}
