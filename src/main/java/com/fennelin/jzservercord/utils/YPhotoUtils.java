/*
 * Starts the camera or the gallery from a given activity and turns the returned Uri into a file
 * path. Results come back to that activity's onActivityResult, with 5001 for the camera and 5002
 * for the gallery. The camera path writes to a file whose Uri is kept in the static
 * imageUriFromCamera, so the caller reads the photo from there after result 5001.
 * getImageAbsolutePath then maps a file or content Uri to a path.
 */
package com.fennelin.jzservercord.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照、相册选图，结果回到 onActivityResult（拍照 5001，相册 5002）
 */
public class YPhotoUtils {

    public static final int GET_IMAGE_BY_CAMERA = 5001;
    public static final int GET_IMAGE_FROM_PHONE = 5002;

    //拍照保存的图片
    public static Uri imageUriFromCamera;
    //裁剪后的图片
    public static Uri cropImageUri;

    //拍照（没有相机权限时先申请）
    public static void openCameraImage(Activity activity) {
        // Without the permission nothing opens: the request reuses 5001 as its code, so the
        // permission answer arrives in onRequestPermissionsResult with that number, and the camera
        // is not reopened here.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, GET_IMAGE_BY_CAMERA);
            return;
        }
        // A new name per shot, IMG_<millis>.jpg, in the app's own external pictures folder, so
        // earlier photos are not overwritten.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUriFromCamera = FileProvider.getUriForFile(activity, "com.fennelin.jzservercord.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUriFromCamera = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
    }

    //从相册选择
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
    }

    //由Uri得到图片的文件路径
    public static String getImageAbsolutePath(Activity context, Uri imageUri) {
        if (imageUri == null) {
            return null;
        }
        // Only the file and content schemes give a path; null or any other scheme returns null.
        if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            return getDataColumn(context, imageUri);
        }
        return null;
    }

    private static String getDataColumn(Activity context, Uri uri) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            // An empty result, a missing DATA column or any query error gives null, and the cursor
            // is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
