package com.dratetra.mall.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（ZXing）
 */
public class QRCodeUtil {

    /**
     * 生成二维码图片
     *
     * @param content              内容
     * @param width                宽（px）
     * @param height               高（px）
     * @param characterSet         字符集，如 "UTF-8"
     * @param errorCorrectionLevel 容错级别 "L" "M" "Q" "H"
     * @param margin               空白边距（模块数）
     * @param colorBlack           黑块颜色
     * @param colorWhite           白块颜色
     * @return 内容为空或生成失败时返回 null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrectionLevel, String margin, int colorBlack, int colorWhite) {
        if (StringUtils.isEmptyAndNull(content) || width < 0 || height < 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (!StringUtils.isEmptyAndNull(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!StringUtils.isEmptyAndNull(errorCorrectionLevel)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrectionLevel));
        }
        if (!StringUtils.isEmptyAndNull(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            return toBitmap(matrix, colorBlack, colorWhite);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成中间带 logo 的码图（黑白，高容错）
     *
     * @param logo     logo 图，为 null 时不加
     * @param logoSize logo 边长（px）
     */
    public static Bitmap createCodeLogo(String content, Bitmap logo, BarcodeFormat format, int logoSize,
                                        int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        Bitmap bitmap = toBitmap(matrix, Color.BLACK, Color.WHITE);
        if (logo != null) {
            Canvas canvas = new Canvas(bitmap);
            float left = (bitmap.getWidth() - logoSize) / 2f;
            float top = (bitmap.getHeight() - logoSize) / 2f;
            canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                    new RectF(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }

    /**
     * 从网络地址下载图片（须在子线程调用），失败返回 null
     */
    public static Bitmap decodeUriAsBitmapFromNet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
                return BitmapFactory.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix, int colorBlack, int colorWhite) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
