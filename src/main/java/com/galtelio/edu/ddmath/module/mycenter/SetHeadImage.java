/*
 * Fills a round image view with the user's head image, or with the default head when there are no
 * details or no image address.
 */
package com.galtelio.edu.ddmath.module.mycenter;

import android.content.Context;
import android.text.TextUtils;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.util.ImageLoaderManager;
import com.galtelio.edu.ddmath.view.CircleImageView;

/**
 * 显示用户头像，没有头像时显示默认头像
 */
public class SetHeadImage {

    public static void setHeadImage(Context context, CircleImageView imageView, UserDetailinfo userDetailinfo) {
        // An empty address counts as missing, just like null.
        if (userDetailinfo == null || TextUtils.isEmpty(userDetailinfo.getHeadImage())) {
            imageView.setImageResource(R.drawable.ic_default_head);
        } else {
            ImageLoaderManager.getInstance().loadImage(imageView, userDetailinfo.getHeadImage());
        }
    }
}
