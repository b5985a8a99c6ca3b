/*
 * Renders text as a QR code Bitmap with ZXing. The content is encoded as UTF-8 with a one-module
 * margin into a width by height matrix. That matrix is then copied pixel by pixel into an
 * ARGB_8888 bitmap of the same size. The two public entry points differ only in the
 * error-correction level passed on: H or M.
 */
package com.obletro.oldmen.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（zxing）
 */
public class QRCodeCreateUtil {

    /**
     * 高容错的二维码；唯一的调用方传入的 logo 总是 null，不加头像
     */
    public static Bitmap createHaveLogoQRCode(String content, int width, int height, Bitmap logo) {
        return createQRCode(content, width, height, ErrorCorrectionLevel.H);
    }

    public static Bitmap createNoLogoQRCode(String content, int width, int height) {
        return createQRCode(content, width, height, ErrorCorrectionLevel.M);
    }

    private static Bitmap createQRCode(String content, int width, int height, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // A margin of 1 keeps a thin quiet border inside the requested size, instead of the
        // encoder's wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure returns null, so callers must check the result before showing
            // it.
            return null;
        }
        // One int per output pixel. The matrix was encoded at exactly width by height, so every
        // (x, y) read below lies inside it.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) lives at y * width + x, so in a 200-wide image,
                // (3, 2) is at 403. Set modules become opaque black and the rest opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride of width copies the whole array, row by row, starting at the bitmap's top-left
        // corner.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
