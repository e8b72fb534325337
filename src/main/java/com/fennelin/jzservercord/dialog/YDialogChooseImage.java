/*
 * A dialog pinned to the bottom of the screen that offers camera, gallery or cancel. The camera
 * and gallery rows pass the constructor's activity to YPhotoUtils, so the picture comes back to
 * that activity's onActivityResult. Each row closes the dialog with cancel() after its action.
 */
package com.fennelin.jzservercord.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.utils.YPhotoUtils;

/**
 * 选择图片：拍照 / 从相册选择 / 取消，结果回到传入Activity的 onActivityResult（5001 / 5002）
 */
public class YDialogChooseImage extends YDialog {

    public enum LayoutType {
        TITLE
    }

    public YDialogChooseImage(Activity activity, LayoutType layoutType) {
        super(activity);
        initView(activity);
    }

    private void initView(final Activity activity) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_image, null);
        dialogView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera, or only asks for the camera permission when it is missing; the
                // dialog closes either way.
                YPhotoUtils.openCameraImage(activity);
                cancel();
            }
        });
        dialogView.findViewById(R.id.tv_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the gallery picker, which answers with request code 5002.
                YPhotoUtils.openLocalImage(activity);
                cancel();
            }
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setContentView(dialogView);
        mLayoutParams.gravity = Gravity.BOTTOM;// 显示在底部
    }
}
