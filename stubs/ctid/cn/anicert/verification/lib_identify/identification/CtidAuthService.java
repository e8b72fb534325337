// Stand-in for the CTID SDK's service. Its data steps need the device's CTID secure element and the SDK's
// keys, which are not here, so they answer failure; the QR image is drawn for real with zxing.
package cn.anicert.verification.lib_identify.identification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.anicert.verification.lib_identify.third.CtidNum;
import cn.anicert.verification.lib_identify.third.Result;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class CtidAuthService implements IctidAuthService {
    public static final int ERROR_NO_SECURE_ELEMENT = -1;
    public static final int ERROR_QR_CODE = -2;
    private static final String NO_SECURE_ELEMENT = "CTID secure element not available on this device";

    public CtidAuthService(Context context) {
    }

    private static Result<String> noSecureElement() {
        return new Result<>(ERROR_NO_SECURE_ELEMENT, NO_SECURE_ELEMENT, "");
    }

    @Override
    public Result<String> getApplyData(ApplyData data) {
        return noSecureElement();
    }

    @Override
    public Result<String> getAuthQRCodeData(String randomNum, QRCodeData data) {
        return noSecureElement();
    }

    @Override
    public Result<String> getAuthIDCardData(String randomNum, IdCardData data) {
        return noSecureElement();
    }

    @Override
    public Result<String> getAuthIDCardDataVer() {
        return noSecureElement();
    }

    @Override
    public Result<String> getReqQRCodeData(String randomNum, ReqCodeData data) {
        return noSecureElement();
    }

    /** Draws content as a QR code, size pixels square, with a quiet zone of margin modules. */
    @Override
    public Result<Bitmap> createQRCodeImage(String content, float size, int margin) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        int side = Math.round(size);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return new Result<>(0, "success", Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException | IllegalArgumentException e) {
            return new Result<>(ERROR_QR_CODE, String.valueOf(e.getMessage()), null);
        }
    }

    /** The network-ID data is sealed with the SDK's keys, which are not here: nothing can be read from it. */
    public static Result<CtidNum> getCtidNum(String ctidData) {
        return new Result<>(ERROR_NO_SECURE_ELEMENT, NO_SECURE_ELEMENT, new CtidNum("", ""));
    }
}
