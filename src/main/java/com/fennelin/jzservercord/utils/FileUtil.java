/*
 * Compresses a bitmap to JPEG at quality 100 and returns it as single-line base64; a null bitmap
 * gives an empty string. Transparency is lost because JPEG has no alpha channel.
 */
package com.fennelin.jzservercord.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class FileUtil {

    //图片转base64（JPEG）
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
