/*
 * Provides a lazily created single instance whose initUCrop opens the UCrop screen for the given
 * image. The crop is square, capped at 800 by 800 pixels, and written to a new timestamped JPEG in
 * the cache directory. The target Uri is stored in YPhotoUtils.cropImageUri before the screen
 * starts, so the result handler can find the file.
 */
package com.fennelin.jzservercord.utils;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

public class YUtils {

    private static YUtils instance;

    public static YUtils getInstance() {
        if (instance == null) {
            instance = new YUtils();
        }
        return instance;
    }

    //UCrop裁剪头像（1:1），输出到缓存目录，结果回到 UCrop.REQUEST_CROP
    public void initUCrop(Activity activity, Uri uri) {
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        YPhotoUtils.cropImageUri = destinationUri;
        UCrop.of(uri, destinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(800, 800)
                .start(activity);
    }
}
