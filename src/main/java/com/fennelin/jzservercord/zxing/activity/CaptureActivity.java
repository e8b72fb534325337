/*
 * Scans a code either from the live camera preview or from an image picked in the gallery, and
 * returns its text to the caller as the qr_scan_result extra with RESULT_OK. The camera opens when
 * the preview surface is created and is released when the surface is destroyed. Each preview frame
 * may start a background decode, and the decoding flag keeps only one frame in flight at a time.
 * Both paths give decode a zxing luminance source, and decode returns null when nothing is found.
 */
package com.fennelin.jzservercord.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;

/**
 * 扫一扫：识别相机预览中的二维码，或相册中选的图片；识别结果以qr_scan_result返回
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 11005;
    private Camera camera;
    //正在识别一帧
    private boolean decoding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.capture_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // This turns only the on-screen preview by 90 degrees; the frames passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure, including the case of no back camera where open returns null and the
            // next call throws, shows a toast and leaves the preview off.
            ToastUtils.showShort("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping so that no frame reaches this activity after
            // the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    //预览帧（YUV）在子线程识别，一次一帧
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive while a decode is running are dropped, not queued.
        if (decoding) {
            return;
        }
        decoding = true;
        // The preview size is read here and captured along with the frame, so the worker thread
        // never touches the camera.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread() {
            @Override
            public void run() {
                // The whole frame is scanned with no crop, and false means the image is not
                // mirrored horizontally.
                final String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A hit returns the result at once, while a miss clears the flag so the
                        // next frame is tried.
                        if (text != null) {
                            returnResult(text);
                        } else {
                            decoding = false;
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            String text = null;
            // try-with-resources closes the picked image's stream even when decoding throws.
            try (InputStream is = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    // RGBLuminanceSource expects packed ARGB ints row by row, which is exactly how
                    // getPixels fills the array with a stride of width.
                    text = decode(new RGBLuminanceSource(width, height, pixels));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An unreadable image and an image without a code both end in the same toast, while a
            // cancelled pick shows nothing.
            if (text != null) {
                returnResult(text);
            } else {
                ToastUtils.showShort("未识别到二维码");
            }
        }
    }

    private static String decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns luminance into black and white block by block. With no hints,
            // MultiFormatReader tries every format it supports, so barcodes as well as QR codes
            // can be returned.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void returnResult(String text) {
        Intent intent = new Intent();
        intent.putExtra("qr_scan_result", text);
        // The result has to be set before finish so the caller receives the extra.
        setResult(RESULT_OK, intent);
        finish();
    }
}
