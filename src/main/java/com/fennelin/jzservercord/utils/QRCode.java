/*
 * Draws QR codes and CODE_128 barcodes as bitmaps. Every path goes through encode, which asks the
 * zxing writer for a bit matrix using UTF-8 text and a one-module margin. It then maps set bits to
 * black pixels and the rest to white. createBarcode can add a caption by shrinking the bars and
 * drawing the text beneath them on a white canvas. Encoding errors produce null rather than an
 * exception.
 */
package com.fennelin.jzservercord.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码、条形码（zxing）
 */
public class QRCode {

    /**
     * QR codes are always requested at 500 by 500 pixels.
     */
    private static final int QR_SIZE = 500;

    public static Bitmap createQRCode(String content) {
        return encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
    }

    //条形码（CODE_128），displayCode 为 true 时在下方显示内容
    public static Bitmap createBarcode(String content, int width, int height, boolean displayCode) {
        if (!displayCode) {
            return encode(content, BarcodeFormat.CODE_128, width, height);
        }
        // The bottom fifth holds the caption. For a height of 100, textSize is 20, the bars get 80
        // pixels, the font is 16 and the text baseline sits at 96.
        int textSize = height / 5;
        Bitmap barcode = encode(content, BarcodeFormat.CODE_128, width, height - textSize);
        // A failed encode is passed on as null before any canvas is allocated.
        if (barcode == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(content, width / 2f, height - textSize * 0.2f, paint);
        return bitmap;
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The size is read back from the matrix because the writer can return a larger matrix
            // when the requested size is smaller than the code needs.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
